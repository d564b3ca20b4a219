/*
 * Reads build-time resources that decide how the app behaves and looks, and picks the matching
 * Build subclass. Most methods are static lookups of string, boolean or integer resources. The
 * build type integer selects normal, standalone or enterprise behaviour, and getBuild maps it to a
 * subclass that supplies initializeBuild and launchApp. Password checks compare a SHA-256 hex
 * digest of the input with a stored hash resource, and package info is cached in a static field
 * after the first successful lookup.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sydato.android.appcore.R;
import com.sydato.android.persistence.GuideBundleFactory;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

public abstract class Build {

    private Context context;

    public static PackageInfo packageInfo;


    /**
     * Initialize the guide associated with this standalone build
     */
    public static void initializeStandalone(Context context) {
        // Standalone builds ship one guide; this loads it if it already exists or creates it from
        // the bundled assets under the configured product identifier.
        String productIdentifier = context.getString(R.string.standalone_product_identifier);
        GuideBundleFactory.getExistingOrCreateFromAssets(productIdentifier, context);
    }

    public static String getStringModNotSupported(Context context) {
        return context.getString(R.string.MOD_NOT_SUPPORTED, getAppNameInSentence(context));
    }

    public static String getStringLinkUnsupported(Context context) {
        return context.getString(R.string.UNSUPPORTED_LINK, getAppNameInSentence(context));
    }

    public static String getStringUpdateNeeded(Context context) {
        return context.getString(R.string.NEED_UPDATE, getAppNameInSentence(context));
    }

    public static String getAppNameInSentence(Context context) {
        String appName = getAppName(context);
        // Only the one literal app name is used bare; any other name is wrapped in the
        // APP_NAME_PHRASE template before going into a sentence.
        if (!appName.equals("Guidebook")) {
            appName = context.getString(R.string.APP_NAME_PHRASE, appName);
        }
        return appName;
    }

    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    public static boolean isStandalone(Context context) {
        return getBuildType(context) == STANDALONE;
    }

    public static boolean isEnterprise(Context context) {
        return getBuildType(context) == ENTERPRISE;
    }

    public static boolean isNormal(Context context) {
        return getBuildType(context) == NORMAL;
    }

    public static boolean isNativeGooglePlusLogin(Context context) {
        return context.getResources().getBoolean(R.bool.google_plus_native_login);
    }

    public static boolean isNativeGooglePlusURL(Context context) {
        return context.getResources().getBoolean(R.bool.google_plus_native_url);
    }

    public static boolean isUseGoogleMaps(Context context) {
        return context.getResources().getBoolean(R.bool.google_maps);
    }

    /**
     * Holds the expected password as a hex SHA-256 digest, not plain text; an empty value means no
     * password is set, as hasPassword checks.
     */
    private static String getPassword(Context context) {
        return context.getString(R.string.hashed_password);
    }

    public static boolean hasAgreementSplash(Context context) {
        return !TextUtils.isEmpty(context.getString(R.string.agreement_url));
    }

    public static String getCommitHash(Context context) {
        return context.getString(R.string.commit_hash);
    }

    private static String byteArrayToHexString(byte[] b) {
        Formatter f = new Formatter();
        for (byte t : b) {
            // Each byte becomes exactly two lowercase hex digits, negative bytes included: -1
            // gives ff and 10 gives 0a, so a 32-byte SHA-256 digest yields 64 characters.
            f.format("%02x", t);
        }
        return f.toString();
    }

    private static String stringToSHA256HexString(String s) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(s.getBytes("UTF-8"));
        byte[] b = md.digest();
        return byteArrayToHexString(b);
    }

    public static boolean isPasswordCorrect(Context context, String password) {
        boolean passwordCorrect = false;
        try {
            // Both strings must match character for character, so the stored hash has to be
            // lowercase hex; either exception leaves the result false.
            passwordCorrect = TextUtils.equals(getPassword(context), stringToSHA256HexString(password));
        } catch (NoSuchAlgorithmException nsae) {
        } catch (UnsupportedEncodingException uee) {
        }
        return passwordCorrect;
    }

    public static boolean hasPassword(Context context) {
        return !TextUtils.isEmpty(getPassword(context));
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            // The static cache is set only after a successful lookup; after NameNotFoundException
            // it stays null and the next call tries again.
            if (packageInfo == null) {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            }
            return packageInfo;
        } catch (PackageManager.NameNotFoundException nnfe) {
            nnfe.printStackTrace();
            return null;
        }
    }

    protected Build(Context context) {
        this.context = context;
    }

    public abstract void initializeBuild();

    public abstract void launchApp();

    public static Build getBuild(Context context) {
        int buildType = getBuildType(context);
        // The range check runs only with assertions enabled; otherwise an out-of-range type falls
        // through the switch to InvalidBuild.
        assert (buildType >= NORMAL &&
                buildType <= ENTERPRISE) : "Invalid build type: " + buildType;
        switch (buildType) {
            case NORMAL:
                return new NormalBuild(context);
            case STANDALONE:
                return new StandaloneBuild(context);
            case ENTERPRISE:
                return new EnterpriseBuild(context);
        }
        return new InvalidBuild(context);
    }

    public static int getBuildType(Context context) {
        // IMPORTANT: These values need to stay in sync with the build_type integer resource
        return context.getResources().getInteger(R.integer.build_type);
    }

    /**
     * Subclasses reach the Context given at construction through this, since the field is private.
     */
    protected Context getContext() {
        return context;
    }

    public static final int NORMAL = 0;
    public static final int STANDALONE = 1;
    public static final int ENTERPRISE = 2;
}
