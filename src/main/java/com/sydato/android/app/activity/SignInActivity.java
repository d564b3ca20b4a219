/*
 * Shows an e-mail sign-in form whose sub-header can be replaced by text given to start. The done
 * button runs an EmailSignInRequest in a Task. A UserSignInResponse stores the signed-in user and
 * closes the screen, while a failure leaves the form open with a toast. The other button queues a
 * password reset for the typed e-mail and reports the outcome by toast.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.ApiRequest;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.EmailSignInRequest;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.network.ResetPasswordRequest;
import com.sydato.android.network.Task;
import com.sydato.android.util.AccountUtil;

/**
 * Signs the user in with e-mail and password, or asks for a password reset.
 */
public class SignInActivity extends BaseActivity {

    /**
     * Extra key for the sub-header text; start(context, null) stores null, and onCreate then keeps
     * the layout's own text.
     */
    private static final String EXTRA_TEXT = "text";

    public static void start(Context context, String text) {
        context.startActivity(new Intent(context, SignInActivity.class).putExtra(EXTRA_TEXT, text));
    }

    private String getEmail() {
        // The e-mail is trimmed. The password at the done button comes from the field with id
        // displayName and is not trimmed.
        return ((EditText) findViewById(R.id.editText)).getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        setTitle(R.string.SIGN_IN);
        String text = getIntent().getStringExtra(EXTRA_TEXT);
        if (text != null) {
            ((TextView) findViewById(R.id.subHeader)).setText(text);
        }
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn(getEmail(), ((EditText) findViewById(R.id.displayName)).getText().toString());
            }
        });
        findViewById(R.id.option1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset uses whatever is in the e-mail field at tap time; this code does no
                // check for an empty address before queueing.
                RequestQueue.getInstance().queue(new ResetPasswordRequest(SignInActivity.this, getEmail(),
                    new ResetPasswordRequest.Listener() {
                        @Override
                        public void onResetSuccess() {
                            Toast.makeText(SignInActivity.this, R.string.PASSWORD_RESET_SENT, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onResetFailed(int errorTextResourceId) {
                            Toast.makeText(SignInActivity.this, errorTextResourceId, Toast.LENGTH_LONG).show();
                        }
                    }));
            }
        });
    }

    private void signIn(String email, String password) {
        final EmailSignInRequest request = new EmailSignInRequest(this, email, password);
        // Typed as Object because execute returns either the sign-in response or the caught
        // ApiRequest.Failed, and onPostExecute tells them apart with instanceof.
        new Task<Object>() {
            @Override
            protected Object execute() {
                try {
                    return request.execute(ApiUtil.newApi(SignInActivity.this));
                } catch (ApiRequest.Failed e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute() {
                if (getResult() instanceof UserSignInResponse) {
                    AccountUtil.setUserSignedIn(((UserSignInResponse) getResult()).getData(), SignInActivity.this);
                    // The screen closes only after the user has been stored as signed in; on
                    // failure it stays for another try.
                    finish();
                } else {
                    Toast.makeText(SignInActivity.this, ((ApiRequest.Failed) getResult()).error.getStringId(),
                        Toast.LENGTH_LONG).show();
                }
            }
        }.queue();
    }
}
