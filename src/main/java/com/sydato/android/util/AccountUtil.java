/*
 * Loads, stores and clears the signed-in user's data, and loads user images. Sign-in stores the
 * session, profile, provider accounts and connections refresh, then starts schedule and to-do
 * sync. Sign-out cancels pending requests and push first, then wipes each per-user store, the
 * connection table, provider accounts and sync data. The remaining helpers are stateless:
 * provider-account lookups, connection counts by state, avatar and cover loading through Picasso
 * with fallback drawables, device email suggestions and name validation.
 */
package com.sydato.android.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.sydato.android.ConnectionDao;
import com.sydato.android.CurrentUser;
import com.sydato.android.ProviderAccount;
import com.sydato.android.ProviderAccountDao;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Push;
import com.sydato.android.controller.TwitterClient;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.UserProfileResponse;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.LogoutUser;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.network.RefreshConnections;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.CurrentUserAccountsState;
import com.sydato.android.persistence.CurrentUserCardsState;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.ProviderAccountsPersistence;
import com.sydato.android.persistence.SessionState;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AccountUtil {

    /**
     * Linear scan that returns the first account whose provider string equals the argument exactly
     * (case-sensitive). It returns null when nothing matches or the list is empty.
     */
    public static ProviderAccount findProviderAccount(String provider, List<ProviderAccount> accounts) {
        for (ProviderAccount account: accounts) {
            if (account.getProvider().equals(provider)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Returns true only if every requested type has a matching account. With no types passed the
     * loop never runs and the result is true. Example: accounts "a" and "b", checking "a" and "c":
     * "c" finds no account, so the result is false.
     */
    public static boolean hasAllAccountTypes(List<ProviderAccount> accounts, String... checkTypes) {
        for (String type : checkTypes) {
            if (findProviderAccount(type, accounts) == null) return false;
        }

        return true;
    }

    /**
     * Returns the provider names of every stored account in load order. Duplicates are kept.
     */
    public static List<String> createCurrentAccountTypes(ProviderAccountDao accountDao) {
        return createCurrentAccountTypes(accountDao.loadAll());
    }
    private static List<String> createCurrentAccountTypes(List<ProviderAccount> accounts) {
        ArrayList<String> currentAccounts = new ArrayList<String>();
        for (ProviderAccount account : accounts) {
            currentAccounts.add(account.getProvider());
        }
        return currentAccounts;
    }

    /**
     * Counts rows whose State column is exactly "inbound". The outbound and active counts below
     * differ only in the literal, so stored state values must match these strings exactly to be
     * counted.
     */
    public static long getInboundConnectionCount(ConnectionDao connectionDao){
        return connectionDao.queryBuilder().where(
                ConnectionDao.Properties.State.eq("inbound")).count();
    }

    public static long getOutboundConnectionCount(ConnectionDao connectionDao){
        return connectionDao.queryBuilder().where(
                ConnectionDao.Properties.State.eq("outbound")).count();
    }

    public static long getActiveConnectionCount(ConnectionDao connectionDao){
        return connectionDao.queryBuilder().where(
                ConnectionDao.Properties.State.eq("active")).count();
    }

    /**
     * Pending network requests are dropped and the push channel is left before any stored data is
     * cleared, so no late response or push lands in a half-cleared session.
     */
    public static void setUserSignedOut(Context context){
        // Clear http requests so these calls do not continue after signing out
        RequestQueue.getInstance().clear();
        Push.get(context).subscribeToUserChannel(context, false);

        LogoutUser.logout(context);
        // The id must be read here, before CurrentUserState is cleared, because the cards state is
        // looked up by this id.
        String userId = CurrentUserState.getUserId(context);
        SessionState.getInstance(context).clearData();
        CurrentUserState.getInstance(context).clearData();
        CurrentUserCardsState.getInstance(userId, context).clearData();
        CurrentUserAccountsState.getInstance(context).clearData();
        // the user's connections, pending requests among them, go with the user
        new GuidebookDatabase(context).newAppSession().getConnectionDao().deleteAll();
        ConnectionState.getInstance(context).clear();
        CurrentUserAttendingEvents.getInstance(context).clearData();

        // Provider logins, provider accounts and the to-do and schedule sync data are removed
        // next. Alarms are then cancelled, and the setup state is reset to 0.
        TwitterClient.logout(context);

        new ProviderAccountsPersistence(context).clearProviders();
        clearSyncData(context);

        ScheduleUtil.cancelAllAlarms(context);
        TodoUtil.createTodoListIfNull(context, false);
        MysSessionState mysSessionState = new MysSessionState(context);
        mysSessionState.setSetupState(0);
    }

    /**
     * Mirror of sign-out. The session data is stored before the profile, provider accounts and
     * connection refresh, and sync runs last, after the push subscription.
     */
    public static void setUserSignedIn(UserSignInResponse.Data data, Context context){
        SessionState.getInstance(context).setData(data.getGbst());
        // The sign-in data is passed where UserProfileResponse.Data is expected, so the user,
        // cards and accounts stores are filled from the same response.
        setUserProfile(data, context);
        new ProviderAccountsPersistence(context).updateProviders(data.getAccounts());
        RefreshConnections.queue(context);

        Push.get(context).subscribeToUserChannel(context, true);
        TodoUtil.createTodoListIfNull(context, false);
        sync(context);
    }

    public static void setUserProfile(UserProfileResponse.Data data, Context context) {
        CurrentUser currentUser = data.getUser();
        CurrentUserState.getInstance(context).setData(currentUser);
        // Cards are stored under the id of the user from this same response, so the user and the
        // cards stay paired.
        CurrentUserCardsState.getInstance(currentUser.getId(), context).setData(data.getCards());
        CurrentUserAccountsState.getInstance(context).setData(data.getAccounts());
    }

    /**
     * Only the exact lowercase "female" gives the female drawable. Null, empty, "Female" or any
     * other value gives the male one.
     */
    public static int getDefaultAvatar(String gender) {
        return "female".equals(gender) ? R.drawable.avatar_female : R.drawable.avatar_male;
    }
    public static String addHttpToUrl(String url) {
        return !url.startsWith("http") ? "https:" + url : url;
    }
    /**
     * For the small size, "-60" is inserted before the last dot of the URL, e.g. "host/u/12.jpg"
     * becomes "host/u/12-60.jpg". A URL with no dot is left unchanged. Empty URLs skip this step,
     * so the gender default is used.
     */
    public static void setAvatarThumbnail(Context context, ImageView imageView, String url, String gender, boolean isSmallSize, boolean rounded) {
        if (!TextUtils.isEmpty(url) && isSmallSize) {
            int indexOfDot = url.lastIndexOf(".");
            if (indexOfDot != -1) {
                url = url.substring(0, indexOfDot) + "-60" + url.substring(indexOfDot, url.length());
            }
        }
        if (rounded) {
            setAvatarRounded(context, imageView, url, gender);
        } else {
            setAvatar(context, imageView, url, gender);
        }
    }
    /**
     * A non-empty URL is loaded with the gender default as placeholder and is fitted and
     * center-cropped to the view. Null or empty sets the default drawable directly, without
     * Picasso.
     */
    public static void setAvatar(Context context, ImageView imageView, String url, String gender) {
        if (!TextUtils.isEmpty(url)) {
            PicassoWithFixedSSL.with(context)
                    .load(addHttpToUrl(url))
                    .placeholder(getDefaultAvatar(gender))
                    .fit().centerCrop()
                    .into(imageView);
        } else {
            imageView.setImageResource(getDefaultAvatar(gender));
        }
    }
    public static void setAvatarRounded(Context context, ImageView imageView, String url, String gender) {
        RequestCreator creator = getPicassoRoundedCreator(context, gender, url);
        creator.fit().centerCrop().into(imageView);
    }
    /**
     * Picasso's fit() needs an ImageView to measure, so this Target variant leaves it and the crop
     * out.
     */
    public static void setAvatarRounded(Context context, Target target, String url, String gender) {
        RequestCreator creator = getPicassoRoundedCreator(context, gender, url);
        creator.into(target);
    }
    private static RequestCreator getPicassoRoundedCreator(Context context, String gender, String url) {
        // The dimension is read in pixels and truncated to an int radius.
        int radiusAvatar = (int) context.getResources().getDimension(R.dimen.corner_radius_avatar_action_bar);
        int defaultAvatarResId = getDefaultAvatar(gender);
        return getPicassoCreator(context, defaultAvatarResId, url, radiusAvatar);
    }
    /**
     * With an empty URL the default drawable itself is loaded, so it still gets the rounded
     * transformation. A placeholder is set only when the resource id is above 0, so passing 0
     * gives none.
     */
    public static RequestCreator getPicassoCreator(Context context, int defaultAvatarResId, String url, int radiusAvatar) {
        final Picasso with = PicassoWithFixedSSL.with(context);
        RequestCreator creator;
        if (TextUtils.isEmpty(url)) {
            creator = with.load(defaultAvatarResId);
        } else {
            creator = with.load(addHttpToUrl(url));
        }
        creator.transform(new RoundedTransformation(radiusAvatar, 0));
        if (defaultAvatarResId > 0) {
            creator.placeholder(defaultAvatarResId);
        }
        return creator;
    }

    /**
     * Same pattern as the avatar, with the cover placeholder used both while loading and when
     * there is no URL.
     */
    public static void setCover(Context context, ImageView imageView, String url){
        if (!TextUtils.isEmpty(url)){
            PicassoWithFixedSSL.with(context)
                    .load(addHttpToUrl(url))
                    .placeholder(R.drawable.cover_placeholder)
                    .fit().centerCrop()
                    .into(imageView);
        } else imageView.setImageResource(R.drawable.cover_placeholder);
    }

    /**
     * File-based variant: a null file shows the gender default without a load.
     */
    public static void setAvatar(Context context, ImageView imageView, File file, String gender){
        if (file != null){
            PicassoWithFixedSSL.with(context)
                    .load(file)
                    .placeholder(getDefaultAvatar(gender))
                    .fit().centerCrop()
                    .into(imageView);
        } else imageView.setImageResource(getDefaultAvatar(gender));
    }

    public static void setCover(Context context, ImageView imageView, File file){
        if (file != null){
            PicassoWithFixedSSL.with(context)
                    .load(file)
                    .placeholder(R.drawable.cover_placeholder)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        } else imageView.setImageResource(R.drawable.cover_placeholder);
    }

    /**
     * Collects device account names that match Android's email pattern. Repeats are dropped while
     * first-seen order is kept. The result is empty when no account name looks like an email.
     */
    public static List<String> getUserEmails(Context context) {
        List<String> emails = new ArrayList<String>();
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;

        AccountManager manager = AccountManager.get(context);
        Account[] accounts = manager.getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                String possibleEmail = account.name;
                if (!emails.contains(possibleEmail)) {
                    emails.add(possibleEmail);
                }
            }
        }

        return emails;
    }

    public static void attachEmailAutoCompleter(AutoCompleteTextView emailAutoCompleteTextView) {
        // The suggestion list is read once here, so accounts added after this call do not appear.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(emailAutoCompleteTextView.getContext(), R.layout.auto_complete_textview_dropdown, getUserEmails(emailAutoCompleteTextView.getContext()));
        emailAutoCompleteTextView.setThreshold(0);
        emailAutoCompleteTextView.setAdapter(adapter);
    }

    /**
     * Checks run in order and only the first failure shows a toast: either name blank, then first
     * name too long, then last name too long. The method returns true only when all checks pass. A
     * null name is caught as blank before the length checks call length().
     */
    public static boolean validateName(Context context, final String firstName, final String lastName) {

        boolean isValidName = false;

        if (isNameEmpty(firstName) | isNameEmpty(lastName)) {
            ToastUtil.showToastCenter(context, R.string.FULL_NAME_REQUIRED);
        } else if (isNameTooLong(firstName)) {
            ToastUtil.showToastCenter(context, R.string.FIRST_NAME_LENGTH);
        } else if (isNameTooLong(lastName)) {
            ToastUtil.showToastCenter(context, R.string.LAST_NAME_LENGTH);
        } else {
            isValidName = true;
        }

        return isValidName;
    }

    /**
     * Only space characters are stripped, so a name of spaces counts as empty while one holding
     * tabs does not.
     */
    private static boolean isNameEmpty(final String name) {
        return (name == null || TextUtils.isEmpty(name.replaceAll(" ", "")));
    }

    /**
     * Over 50 characters is too long; exactly 50 passes.
     */
    private static boolean isNameTooLong(final String name) {
        return (name.length() > 50);
    }

    private static void sync(Context context)
    {
        // Both download calls are made before the two upload calls.
        ScheduleUtil.syncDown(context);
        TodoUtil.syncDown(context);
        ScheduleUtil.syncUp(context);
        TodoUtil.syncUp(context);
    }
    private static void clearSyncData(Context context)
    {
        // Each store is cleared together with both of its sync markers, so a later sign-in starts
        // with no remembered sync position.
        TodoUtil.clearTodoDb(context);
        TodoUtil.clearLastSyncedUp(context);
        TodoUtil.clearLstSyncedDown(context);
        ScheduleUtil.clearMyScheduleItemSyncDb(context);
        ScheduleUtil.clearLastSyncedUp(context);
        ScheduleUtil.clearLastSyncedDown(context);
    }
}
