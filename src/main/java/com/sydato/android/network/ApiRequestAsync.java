/*
 * Runs an ApiRequest off the main thread through a queued Task. onStart is called first, then the
 * request runs against a fresh AccountApi. When it finishes, onSuccess or onError is called, or
 * onCancel if the task is cancelled. A Failed raised in the background is handed over as the
 * result and told apart from success by its type.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.model.ErrorResponse;

/**
 * Runs an ApiRequest in the background and reports its result on the main thread.
 */
public abstract class ApiRequestAsync<T> {

    protected abstract ApiRequest<T> getRequest();

    protected abstract void onStart();

    protected abstract void onSuccess(T response);

    protected abstract void onError(ErrorResponse error);

    protected abstract void onCancel();

    public void execute(final Context context) {
        onStart();
        new Task<Object>() {
            @Override
            protected Object execute() {
                try {
                    return getRequest().execute(ApiUtil.newApi(context));
                } catch (ApiRequest.Failed e) {
                    // Returned rather than thrown, so that onPostExecute can see it. This is why
                    // the Task's result type is Object. Other exceptions are not caught here.
                    return e;
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void onPostExecute() {
                if (getResult() instanceof ApiRequest.Failed) {
                    onError(((ApiRequest.Failed) getResult()).error);
                } else {
                    onSuccess((T) getResult());
                }
            }

            @Override
            protected void onCancelled() {
                onCancel();
            }
        }.queue();
    }
}
