package com.sydato.android.network;

import retrofit.RetrofitError;

/**
 * An ApiRequest whose Retrofit failures become the server's error.
 */
public abstract class ApiRequestImpl<T> implements ApiRequest<T> {

    protected abstract T executeRequest(AccountApi api);

    @Override
    public T execute(AccountApi api) throws Failed {
        try {
            return executeRequest(api);
        } catch (RetrofitError e) {
            throw new Failed(ApiUtil.parseError(e));
        }
    }
}
