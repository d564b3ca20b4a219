package com.sydato.android.app.fragment;

/**
 * A module of a guide shown as a fragment: in the guide's home, or on a screen of its own.
 */
public class ModuleFragment extends GuideFragment {
}
