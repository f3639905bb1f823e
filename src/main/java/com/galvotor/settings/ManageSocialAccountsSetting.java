package com.galvotor.settings;

import com.galvotor.fragments.JalnozaProviderListFragment;

/**
 * Opens the list of social accounts that can be linked or unlinked.
 */
public class ManageSocialAccountsSetting extends Setting {
    @Override
    public void launch() {
        // The router hosts the fragment named by class, with no arguments and the label passed
        // along.
        getActivity().getRouter().startActivity(getActivity().getRouter().getIntent(
                JalnozaProviderListFragment.class.getName(), null, getLabel()));
    }
}
