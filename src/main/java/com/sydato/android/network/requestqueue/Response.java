package com.sydato.android.network.requestqueue;

/**
 * The outcome of a request: data, an error, or a wish to be run again.
 */
public class Response<T, E> {

    enum Kind { SUCCESS, ERROR, RETRY }

    final Kind kind;
    final T data;
    final E error;

    /**
     * Private, so kind always matches the fields: data is set only for SUCCESS and error only for
     * ERROR.
     */
    private Response(Kind kind, T data, E error) {
        this.kind = kind;
        this.data = data;
        this.error = error;
    }

    public static <T, E> Response<T, E> success(T data) {
        return new Response<T, E>(Kind.SUCCESS, data, null);
    }

    public static <T, E> Response<T, E> error(E error) {
        return new Response<T, E>(Kind.ERROR, null, error);
    }

    /**
     * Both data and error are null here, so callers must check kind before reading either.
     */
    public static <T, E> Response<T, E> retry() {
        return new Response<T, E>(Kind.RETRY, null, null);
    }
}
