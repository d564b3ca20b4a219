package com.sydato.android.network.requestqueue;

/**
 * Use this if you want to have a RequestQueue that stops if a retry limit is exceeded
 * This request queue retries requests that fail until the retry limit threshold is reached
 */
public class RetryLimitRequestQueue extends RequestQueue {

    public interface Listener {
        void onRetryLimitReached();
    }

    private final int retryLimit;
    private int retryCount;
    private Listener listener;

    /**
     * A limit of zero or less is reached on the first retry, because the count is already at least
     * 1 there.
     */
    public RetryLimitRequestQueue(int limit) {
        retryCount = 0;
        retryLimit = limit;
    }

    public RetryLimitRequestQueue(int limit, Runner runner) {
        super(runner);
        retryCount = 0;
        retryLimit = limit;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void resetRetryCount() {
        this.retryCount = 0;
    }

    @Override
    protected void retry(Request request) {
        // Retries while stopped are parked on standby and do not count toward the limit.
        if (isRunning()) {
            ++retryCount;
            // The request that hits the limit is still executed once more after the queue is
            // stopped; later failures then go to standby. With a limit of 3, the third retry
            // notifies the listener and stops the queue.
            if (retryCount >= retryLimit) {
                onRetryLimitReached();
                stop();
            }
            execute(request);
        }
        else {
            addToStandby(request);
        }
    }

    /**
     * Called when the retry limit is reached; notifies the listener if one is set
     */
    protected void onRetryLimitReached() {
        if (listener != null) {
            listener.onRetryLimitReached();
        }
    }
}
