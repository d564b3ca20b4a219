/*
 * Builds the account screen in code as a single column: the user's name, then buttons in the order
 * onCreate adds them. onCreate also queues a profile fetch from the server. Name, photo and cover
 * changes all end in send, which runs an UpdateProfileRequest in a Task and then stores the
 * returned profile and refreshes the name label, or shows the error. Image picking and cropping
 * live in a headless PhotosFragment looked up by tag, whose editor the avatar and cover buttons
 * call directly. Password change and unlink buttons are made per stored provider account.
 */
package com.sydato.android.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydato.android.CurrentUser;
import com.sydato.android.ProviderAccount;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.ProfileImagesEditor;
import com.sydato.android.model.UpdateProfileResponse;
import com.sydato.android.network.ApiRequest;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.ChangeGuidebookCredentialsRequest;
import com.sydato.android.network.DeleteMyProfileRequest;
import com.sydato.android.network.EmailSignInRequest;
import com.sydato.android.network.GetMyProfileRequest;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.network.Task;
import com.sydato.android.network.UnlinkAccountRequest;
import com.sydato.android.network.UpdateProfileRequest;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.ProviderAccountsPersistence;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;

import java.io.File;

/**
 * The signed-in user's account: the profile with its photo and cover, the e-mail password, linked
 * accounts, signing out and deleting the profile.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Tag under which the headless PhotosFragment is added and later looked up by the avatar and
     * cover buttons.
     */
    private static final String PHOTOS = "photos";

    /**
     * Filled from the stored user in onCreate, and rewritten by send after a successful profile
     * update.
     */
    private TextView name;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Queued before the layout is built. The name shown below comes from the locally stored
        // CurrentUserState, not from this request's result.
        RequestQueue.getInstance().queue(new GetMyProfileRequest(this));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        CurrentUser user = CurrentUserState.getInstance(this).getData();
        name = new TextView(this);
        // With no stored user the label starts blank.
        name.setText(user == null ? null : user.getName());
        layout.addView(name);
        addButton(layout, getString(R.string.EDIT_NAME), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editName();
            }
        });
        // After recreation the fragment manager restores the fragment under the same tag, so it is
        // added only when missing, which keeps a second copy from being added.
        if (getSupportFragmentManager().findFragmentByTag(PHOTOS) == null) {
            getSupportFragmentManager().beginTransaction().add(new PhotosFragment(), PHOTOS).commit();
            // Runs the add now, so the fragment's onCreate has made its editor and
            // findFragmentByTag in the button handlers finds it.
            getSupportFragmentManager().executePendingTransactions();
        }
        // The handler reaches the fragment's private editor field, which is visible to
        // SettingsActivity because PhotosFragment is nested in it.
        addButton(layout, getString(R.string.CHANGE_AVATAR), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PhotosFragment) getSupportFragmentManager().findFragmentByTag(PHOTOS)).editor.onAvatarClicked();
            }
        });
        addButton(layout, getString(R.string.CHANGE_COVER), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PhotosFragment) getSupportFragmentManager().findFragmentByTag(PHOTOS)).editor.onCoverClicked();
            }
        });
        // Accounts are read once here, so the buttons match the accounts stored when the screen
        // opened. The e-mail account gets a password button, and every other provider gets an
        // unlink button labelled with the account's name.
        for (final ProviderAccount account : new GuidebookDatabase(this).newAppSession().getProviderAccountDao().loadAll()) {
            if (EmailSignInRequest.PROVIDER.equals(account.getProvider())) {
                addButton(layout, getString(R.string.CHANGE_PASSWORD), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changePassword(account);
                    }
                });
            } else {
                addButton(layout, getString(R.string.UNLINK) + " " + account.getName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestQueue.getInstance().queue(new UnlinkAccountRequest(account,
                            ApiUtil.newLinkedAccountsApi(SettingsActivity.this), new ProviderAccountsPersistence(SettingsActivity.this)));
                        // The button hides as soon as the request is queued, without waiting for
                        // the server's answer.
                        v.setVisibility(View.GONE);
                    }
                });
            }
        }
        addButton(layout, getString(R.string.LOG_OUT), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signs out locally and closes the screen; no request is queued here.
                AccountUtil.setUserSignedOut(SettingsActivity.this);
                finish();
            }
        });
        addButton(layout, getString(R.string.DELETE_PROFILE), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only queues the request; the screen stays open.
                RequestQueue.getInstance().queue(new DeleteMyProfileRequest(SettingsActivity.this));
            }
        });
        setContentView(layout);
    }

    /**
     * Each button is appended below the last, so the order of calls in onCreate sets the order on
     * screen.
     */
    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    /** Asks for the first and last name and sends them to the server. */
    private void editName() {
        // The two unlabelled fields are read in order: the first as the first name, the second as
        // the last name, both trimmed.
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText first = new EditText(this);
        final EditText last = new EditText(this);
        form.addView(first);
        form.addView(last);
        new AlertDialog.Builder(this)
            .setTitle(R.string.EDIT_NAME)
            .setView(form)
            .setPositiveButton(R.string.CONFIRM, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveName(first.getText().toString().trim(), last.getText().toString().trim());
                }
            })
            .setNegativeButton(R.string.CANCEL, null)
            .show();
    }

    private void saveName(String firstName, String lastName) {
        // When validateName rejects the pair, nothing is sent.
        if (!AccountUtil.validateName(this, firstName, lastName)) {
            return;
        }
        // Built from the stored SessionState value, with only the two names set on it here.
        UpdateProfileRequest request = new UpdateProfileRequest(SessionState.getInstance(this).getData());
        request.setFirstName(firstName);
        request.setLastName(lastName);
        send(request);
    }

    /** Sends the profile's changes and shows the profile the server gives back. */
    private void send(final UpdateProfileRequest request) {
        // Typed as Object because execute returns either the server's UpdateProfileResponse or the
        // caught ApiRequest.Failed, and onPostExecute tells them apart with instanceof.
        new Task<Object>() {
            @Override
            protected Object execute() {
                try {
                    return request.execute(ApiUtil.newApi(SettingsActivity.this));
                } catch (ApiRequest.Failed e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute() {
                if (getResult() instanceof UpdateProfileResponse) {
                    // The returned profile is stored first, and the label is then read back from
                    // CurrentUserState, so it shows the name as stored.
                    AccountUtil.setUserProfile(((UpdateProfileResponse) getResult()).getData(), SettingsActivity.this);
                    name.setText(CurrentUserState.getInstance(SettingsActivity.this).getData().getName());
                } else {
                    // Any result other than a response is cast to ApiRequest.Failed, and the
                    // string resource of its error is shown.
                    Toast.makeText(SettingsActivity.this, ((ApiRequest.Failed) getResult()).error.getStringId(), Toast.LENGTH_SHORT).show();
                }
            }
        }.queue();
    }

    private void changePassword(final ProviderAccount account) {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        // The first field is read as the current password and the second as the new one; unlike
        // the name fields, neither is trimmed.
        final EditText current = passwordField(form);
        final EditText next = passwordField(form);
        new AlertDialog.Builder(this)
            .setTitle(R.string.CHANGE_PASSWORD)
            .setView(form)
            .setPositiveButton(R.string.CONFIRM, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RequestQueue.getInstance().queue(new ChangeGuidebookCredentialsRequest(SettingsActivity.this, account,
                        current.getText().toString(), null, next.getText().toString()));
                }
            })
            .setNegativeButton(R.string.CANCEL, null)
            .show();
    }

    private EditText passwordField(LinearLayout form) {
        EditText field = new EditText(this);
        // The password variation masks the typed characters.
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        form.addView(field);
        return field;
    }

    /** Picks and crops the profile photo or cover for the screen, and sends what it gets. */
    public static class PhotosFragment extends Fragment implements ProfileImagesEditor.Listener {

        /**
         * Made in onCreate, so it is null until then; the activity's avatar and cover buttons call
         * it directly.
         */
        private ProfileImagesEditor editor;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The editor is built with this fragment, and the results of its pick and crop steps
            // arrive in this fragment's onActivityResult.
            editor = new ProfileImagesEditor(this);
            editor.setListener(this);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The editor reports whether it consumed the result; only the rest go to the default
            // handling.
            if (!editor.onActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

        /**
         * The pick and crop progress callbacks do nothing on this screen.
         */
        @Override
        public void onPickStarted() {
        }

        @Override
        public void onPickDone() {
        }

        @Override
        public void onAvatarSet(File file) {
            // Each image goes out as its own request through the host's send, so the stored
            // profile and the name label are refreshed as after a name change.
            UpdateProfileRequest request = new UpdateProfileRequest(SessionState.getInstance(getActivity()).getData());
            request.setAvatar(file);
            ((SettingsActivity) getActivity()).send(request);
        }

        @Override
        public void onCoverSet(File file) {
            UpdateProfileRequest request = new UpdateProfileRequest(SessionState.getInstance(getActivity()).getData());
            request.setCover(file);
            ((SettingsActivity) getActivity()).send(request);
        }

        @Override
        public void onCropStarted() {
        }

        @Override
        public void onCropDone() {
        }
    }
}
