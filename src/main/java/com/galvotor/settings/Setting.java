/*
 * Holds a label and the SettingsFragment the entry belongs to. Subclasses implement launch and
 * reach the activity and Config through that fragment, so setFragment must be called before
 * getActivity or getConfig.
 */
package com.galvotor.settings;

import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.fragments.SettingsFragment;

/**
 * One entry of the settings list: a label and what happens when it is tapped.
 */
public abstract class Setting {
    private String mLabel;
    private SettingsFragment mFragment;

    public abstract void launch();

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public SettingsFragment getFragment() {
        return mFragment;
    }

    public void setFragment(SettingsFragment fragment) {
        mFragment = fragment;
    }

    public BaseActivity getActivity() {
        return mFragment.getBaseActivity();
    }

    public Config getConfig() {
        return mFragment.getConfig();
    }
}
