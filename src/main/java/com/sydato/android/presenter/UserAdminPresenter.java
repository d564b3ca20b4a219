/*
 * Assembles the view data for the signed-in user's account header: name, a rounded avatar, an
 * optional cover background and an inbound connection count. Avatar and cover are returned as
 * setters that load their images through Picasso when applied to a view. The cover gets a
 * RenderScript gradient, and the caller's listener is told when the cover image has loaded.
 * Returns null when no user is signed in.
 */
package com.sydato.android.presenter;

import android.content.Context;
import android.net.Uri;
import android.support.v8.renderscript.RenderScript;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sydato.android.CurrentUser;
import com.sydato.android.appcore.R;
import com.sydato.android.folderview.view.ImageSource;
import com.sydato.android.model.UserAdminViewItem;
import com.sydato.android.persistence.UserPersistence;
import com.sydato.android.ui.picasso.GradientTransformation;
import com.sydato.android.ui.renderscript.Renderer;
import com.sydato.android.ui.renderscript.Util;
import com.sydato.android.ui.view.SetBackground;
import com.sydato.android.util.AccountUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;

public class UserAdminPresenter {

    private final UserPersistence userPersistence;

    public UserAdminViewItem getItem(final Context context, final Listener listener) {
        CurrentUser currentUser = userPersistence.getCurrentUser();
        if (currentUser == null) {
            return null;
        }

        String userName = currentUser.getName();
        final String gender = currentUser.getGender();

        // Emptiness is tested on the raw URL, but the http-prefixed form is what gets loaded.
        final String avatarUrl = currentUser.getAvatarUrl();
        final String avatarUrlWithHttp = AccountUtil.addHttpToUrl(avatarUrl);

        final ImageSource<ImageView> avatar;

        // With no avatar URL, a gender-based default drawable goes through the same rounded
        // Picasso path, with a null URL.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatar = new ImageSource<ImageView>() {
                @Override
                public void set(ImageView imageView) {
                    int defaultAvatar = AccountUtil.getDefaultAvatar(gender);
                    roundAvatar(context, imageView, null, defaultAvatar);
                }
            };
        } else {
            avatar = new ImageSource<ImageView>() {
                @Override
                public void set(ImageView imageView) {
                    roundAvatar(context, imageView, avatarUrlWithHttp, 0);
                }
            };
        }

        String coverUrl = currentUser.getCoverUrl();
        coverUrl = AccountUtil.addHttpToUrl(coverUrl);

        SetBackground cover = null;
        // The cover is built only when RenderScript is usable, since Modifier depends on it for
        // the gradient. Otherwise cover stays null, as it does for an empty cover URL.
        if (Util.isRenderScriptAvailable(context)) {
            if (TextUtils.isEmpty(coverUrl)) {
                cover = null;
            } else {
                cover = SetBackground.Factory.fromUri(Uri.parse(coverUrl), new Modifier(context), new ListenerCallback(listener));
            }
        }

        long numInboundConnections = userPersistence.getCurrentConnectionCount();
        // A count of 3 shows "3", while a count of 0 gives null text, so nothing is shown.
        String connectionText = numInboundConnections > 0 ? String.valueOf(numInboundConnections) : null;

        return new UserAdminViewItem(userName, cover, avatar, connectionText);
    }

    /**
     * The radius comes from a dimension resource, truncated to whole pixels. fit().centerCrop()
     * scales the image to the ImageView's measured size, so Picasso waits until the view has been
     * laid out.
     */
    private void roundAvatar(Context context, ImageView imageView, String avatarUrl, int defaultAvatar) {
        int radius = (int) context.getResources().getDimension(R.dimen.corner_radius_avatar);
        RequestCreator creator = AccountUtil.getPicassoCreator(context, defaultAvatar, avatarUrl, radius);
        creator.fit().centerCrop().into(imageView);
    }

    public UserAdminPresenter(UserPersistence userPersistence) {
        this.userPersistence = userPersistence;
    }

    public interface Listener {
        void onCoverImageLoaded();

    }

    /**
     * Forwards a successful cover load to the optional listener; load errors are ignored.
     */
    private static class ListenerCallback implements Callback {

        @Override
        public void onSuccess() {
            if (listener != null) {
                listener.onCoverImageLoaded();
            }
        }

        @Override
        public void onError() {

        }
        private final Listener listener;

        private ListenerCallback(Listener listener) {
            this.listener = listener;
        }
    }
    /**
     * Adds a gradient transformation to the cover request that fades toward the cover_fade_to
     * color. The context is held weakly so a pending image request does not keep it alive. If it
     * has already been collected, the request is returned unchanged.
     */
    private static class Modifier implements SetBackground.Modifier {

        @Override
        public RequestCreator modify(RequestCreator requestCreator) {
            Context context = contextRef.get();

            if (context != null) {
                // A new RenderScript context is created on every modify call.
                RenderScript renderScript = RenderScript.create(context);
                Renderer renderer = new Renderer(renderScript);
                int fadeTo = context.getResources().getColor(R.color.cover_fade_to);
                requestCreator.transform(new GradientTransformation(renderer, fadeTo, false, true));
            }

            return requestCreator;
        }

        private final WeakReference<Context> contextRef;

        private Modifier(Context context) {
            this.contextRef = new WeakReference<>(context);
        }
    }
}
