/*
 * Builds two fixed lists of label–value rows for a diagnostics screen, one for the app and one for
 * the system. The labels come from string resources and the values from a DiagnosticsModel. Both
 * lists are filled once in the constructor and returned as they are.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.appcore.R;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticsViewModel {
    private final Context context;
    private final DiagnosticsModel model;
    private List<DiagnosticsItemViewModel> appInfo;
    private List<DiagnosticsItemViewModel> sysInfo;

    public DiagnosticsViewModel(Context context) {
        this.context = context;
        this.model = new DiagnosticsModel(context);
        this.appInfo = new ArrayList<>();
        this.sysInfo = new ArrayList<>();
        initializeData();
    }

    /**
     * The rows are added in the order they appear: version, commit hash and version code, then OS,
     * model, manufacturer and screen density.
     */
    private void initializeData() {
        appInfo.add(new DiagnosticsItemViewModel(context.getString(R.string.VERSION), model.getVersionNumber()));
        appInfo.add(new DiagnosticsItemViewModel(context.getString(R.string.COMMIT_HASH), model.getCommitHash()));
        appInfo.add(new DiagnosticsItemViewModel(context.getString(R.string.VERSION_CODE), model.getVersionCode()));

        sysInfo.add(new DiagnosticsItemViewModel(context.getString(R.string.ANDROID_OS), model.getOsVersion()));
        sysInfo.add(new DiagnosticsItemViewModel(context.getString(R.string.MODEL), model.getDeviceModel()));
        sysInfo.add(new DiagnosticsItemViewModel(context.getString(R.string.MANUFACTURER), model.getManufacturer()));
        sysInfo.add(new DiagnosticsItemViewModel(context.getString(R.string.SCREEN_DENSITY), model.getScreenDensityName()));
    }

    /**
     * This returns the internal list itself, so changes made by the caller change what later
     * callers see.
     */
    public List<DiagnosticsItemViewModel> getAppInfo() {
        return appInfo;
    }

    public List<DiagnosticsItemViewModel> getSysInfo() {
        return sysInfo;
    }
}
