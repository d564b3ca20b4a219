package com.sydato.android.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A job that runs execute() on a background thread between onPreExecute() and onPostExecute(),
 * which both run on the main thread. queue() starts it once the main thread has finished its
 * current work. A cancelled task calls onCancelled() instead of onPostExecute().
 */
public abstract class Task<T> {

    /** Thrown from execute() when the task stops because it was cancelled. */
    public static class Cancelled extends Exception {
    }

    /**
     * A cached pool gives each task its own thread, so tasks run in parallel and in no set order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * volatile because cancel() and the worker thread both write the flag, and the main thread
     * reads it.
     */
    private volatile boolean cancelled;
    private T result;

    protected abstract T execute() throws Cancelled;

    protected void onPreExecute() {
    }

    protected void onPostExecute() {
    }

    protected void onCancelled() {
    }

    public void queue() {
        // Posted, so onPreExecute runs on the main thread even when queue() is called from another
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onPreExecute();
                start();
            }
        });
    }

    private void start() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Written on the worker thread; it is read only on the main thread after the
                    // post below.
                    result = execute();
                } catch (Cancelled e) {
                    cancelled = true;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancel() that comes before this runs also leads to onCancelled, even
                        // when execute() returned normally.
                        if (cancelled) {
                            onCancelled();
                        } else {
                            onPostExecute();
                        }
                    }
                });
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }

    protected boolean isCancelled() {
        return cancelled;
    }

    protected T getResult() {
        return result;
    }

    protected boolean hasResult() {
        // A null result counts as no result.
        return result != null;
    }
}
