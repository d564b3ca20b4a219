package com.sydato.android.network.requestqueue;

/**
 * A request for a RequestQueue: onPreExecute() on the caller's thread, execute() in the
 * background, then onSuccess() or onError() on the main thread.
 */
public interface Request<T, E> {
    /**
     * Called once, on the thread that calls queue(), even when the request waits on standby. A
     * retry does not call it again.
     */
    void onPreExecute();

    Response<T, E> execute();

    void onSuccess(T data);

    void onError(E error);
}
