/*
 * Turns app and device facts into display strings: the package info is read once in the
 * constructor and reused, while the other getters read the system or resources on each call.
 */
package com.sydato.android.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

import com.sydato.android.controller.Build;

/**
 * What the diagnostics tell of the app and the device.
 */
public class DiagnosticsModel {

    private final Context context;
    private final PackageInfo packageInfo;

    public DiagnosticsModel(Context context) {
        this.context = context;
        this.packageInfo = Build.getPackageInfo(context);
    }

    public String getVersionNumber() {
        return packageInfo.versionName;
    }

    public String getCommitHash() {
        return Build.getCommitHash(context);
    }

    public String getVersionCode() {
        return String.valueOf(packageInfo.versionCode);
    }

    public String getOsVersion() {
        // For example, release 13 at SDK level 33 gives "13 (33)".
        return android.os.Build.VERSION.RELEASE + " (" + android.os.Build.VERSION.SDK_INT + ")";
    }

    public String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public String getScreenDensityName() {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // Checks upper bounds from lowest up, so a dpi between two buckets takes the higher one:
        // 200 dpi is above medium (160) and at most high (240), giving hdpi; anything above xxhigh
        // is xxxhdpi.
        if (dpi <= DisplayMetrics.DENSITY_LOW) {
            return "ldpi";
        } else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return "hdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "xhdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }
}
