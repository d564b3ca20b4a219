package com.sydato.android.network;

/**
 * The app's queue for requests to the server. A request that fails for want of a network is
 * retried up to RETRY_LIMIT times; then the queue stops and keeps the requests on standby, until
 * the next request comes and all are tried again.
 */
public class RequestQueue extends com.sydato.android.network.requestqueue.RetryLimitRequestQueue {

    /**
     * Network failures per request before the queue stops.
     */
    private static final int RETRY_LIMIT = 3;
    private static RequestQueue instance;

    public static synchronized RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    private RequestQueue() {
        super(RETRY_LIMIT);
    }

    @Override
    public void queue(com.sydato.android.network.requestqueue.Request request) {
        // A stopped queue is restarted with a fresh retry count. start() runs the requests on
        // standby before the new one is queued.
        if (!isRunning()) {
            resetRetryCount();
            start();
        }
        super.queue(request);
    }
}
