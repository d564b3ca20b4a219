package com.sydato.android.network.requestqueue;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests one after another in the background. A request that asks for a retry is run
 * again; while the queue is stopped, new and retried requests wait on standby.
 */
public class RequestQueue {

    /** Runs a request's background part; the default runs it on one background thread. */
    public static class Runner {
        /**
         * One thread, so requests run one at a time in the order they reach it.
         */
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public void run(Runnable runnable) {
            executor.execute(runnable);
        }
    }

    private final Runner runner;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Request> standby = new ArrayList<Request>();
    /**
     * A new queue runs at once; only stop() puts requests on standby.
     */
    private boolean running = true;

    public RequestQueue() {
        this(new Runner());
    }

    public RequestQueue(Runner runner) {
        this.runner = runner;
    }

    public void queue(Request request) {
        // Runs before the request runs or waits, and is not repeated on a retry.
        request.onPreExecute();
        if (isRunning()) {
            execute(request);
        } else {
            addToStandby(request);
        }
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized void stop() {
        running = false;
    }

    /** Starts the queue again and runs what waited on standby. */
    public void start() {
        // The standby list is copied under the lock and run outside it, so no request runs while
        // the lock is held.
        List<Request> waiting;
        synchronized (this) {
            running = true;
            waiting = new ArrayList<Request>(standby);
            standby.clear();
        }
        for (Request request : waiting) {
            execute(request);
        }
    }

    /** Drops every request that waits on standby. */
    public synchronized void clear() {
        // Dropped requests never get onSuccess or onError.
        standby.clear();
    }

    protected synchronized void addToStandby(Request request) {
        standby.add(request);
    }

    protected void retry(Request request) {
        if (isRunning()) {
            execute(request);
        } else {
            addToStandby(request);
        }
    }

    @SuppressWarnings("unchecked")
    protected void execute(final Request request) {
        runner.run(new Runnable() {
            @Override
            public void run() {
                final Response response = request.execute();
                if (response.kind == Response.Kind.RETRY) {
                    // Called on the worker thread. A retried request goes behind the ones already
                    // waiting, or to standby if the queue stopped meanwhile.
                    retry(request);
                    return;
                }
                // onSuccess and onError always run on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Anything but SUCCESS goes to onError.
                        if (response.kind == Response.Kind.SUCCESS) {
                            request.onSuccess(response.data);
                        } else {
                            request.onError(response.error);
                        }
                    }
                });
            }
        });
    }
}
