/*
 * Sends a credential change for a provider account: the current password is wrapped with the
 * account's uuid, and it is sent with the new email and password. Observers see a Boolean that is
 * true while the request is outstanding. execute turns the API call into a success or error
 * Response. onSuccess and onError both clear the flag and detach observers. Success also copies
 * the server's account details into the local account, saves it and closes the activity.
 */
package com.sydato.android.network;

import android.app.Activity;

import com.sydato.android.ProviderAccount;
import com.sydato.android.appcore.R;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.GuidebookCredentials;
import com.sydato.android.model.ProviderAccountObjectResponse;
import com.sydato.android.model.SmartObservable;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.ProviderAccountsPersistence;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.ToastUtil;

import retrofit.RetrofitError;
import retrofit.mime.TypedString;

/**
 * Changes Guidebook email and password using gbst and current password
 */
public class ChangeGuidebookCredentialsRequest extends SmartObservable<Boolean> implements Request<ProviderAccountObjectResponse, ErrorResponse> {

    private final Activity activity;
    private final ProviderAccount providerAccount;
    private final String gbst;
    private final TypedString bundle;
    private final TypedString providerName ;
    private final TypedString credentials;
    private final TypedString newEmail;
    private final TypedString newPassword;
    private final AccountApi api;

    public ChangeGuidebookCredentialsRequest(Activity activity, ProviderAccount providerAccount, String currentPassword, String newEmail, String newPassword) {

        // Set true at construction, so observers see the request as in progress before it runs;
        // both callbacks set it back to false.
        setData(true);
        this.activity = activity;
        // The session token is read once here, so a token that changes later is not picked up by
        // this request.
        this.gbst = SessionState.getInstance(activity).getData();
        this.providerAccount = providerAccount;
        this.bundle = new TypedString(activity.getPackageName());
        this.credentials = new TypedString(new GuidebookCredentials(providerAccount.getUuid(), currentPassword).toQuery());
        this.providerName = new TypedString(providerAccount.getProvider());
        // A null email or password is sent as an empty part rather than being left out.
        this.newEmail = newEmail == null ? new TypedString("") : new TypedString(newEmail);
        this.newPassword = newPassword == null ? new TypedString("") : new TypedString(newPassword);

        api = ApiUtil.newApi(activity);
    }

    @Override
    public Response<ProviderAccountObjectResponse, ErrorResponse> execute() {

        Response<ProviderAccountObjectResponse, ErrorResponse> response;

        try {

            ProviderAccountObjectResponse ret = api.changeCredentials(gbst, providerName, bundle, credentials, newEmail, newPassword);
            response = Response.success(ret);

        } catch (RetrofitError e) {

            // Network and server failures alike become an error response; no retry is requested.
            response = Response.error(ApiUtil.parseError(e));
        }

        return response;
    }

    @Override
    public void onPreExecute() {
        // nop
    }

    @Override
    public void onSuccess(ProviderAccountObjectResponse data) {

        ToastUtil.showToastCenter(activity, R.string.SUCCESS);
        setData(false);
        // Observers are detached after the final false value, so this request notifies nothing
        // further.
        deleteObservers();
        ProviderAccount prov = data.getData();
        // Local fields are overwritten and saved only when the response carries an account; the
        // activity is closed in either case.
        if (prov != null) {

            providerAccount.setUuid(prov.getUuid());
            providerAccount.setName(prov.getName());
            providerAccount.setUrl(prov.getUrl());
            new ProviderAccountsPersistence(activity).insertOrReplace(providerAccount);
        }
        activity.finish();
    }

    @Override
    public void onError(ErrorResponse error) {

        ToastUtil.showToastCenter(activity, activity.getString(error.getStringId()));
        setData(false);
        deleteObservers();
    }
}
