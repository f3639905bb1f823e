/*
 * Chooses the section's items from the config on each load. An anonymous user gets one
 * LoginSectionItem built from the config and the section title; any other user gets none.
 */
package com.galvotor.dbext.models.ui_sections;

import android.support.v4.app.LoaderManager;

import com.galvotor.dbext.models.ui_section_items.LoginSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;

import java.util.Collections;

/**
 * Invites anonymous users to log in; signed-in users get an empty section.
 */
public class LoginSection extends UiSection {

    @Override
    public void loadData(LoaderManager loaderManager) {
        if (getConfig().isAnonymousUser()) {
            setItems(Collections.<UiSectionItem>singletonList(new LoginSectionItem(getConfig(), getTitle())));
        } else {
            // Because the user state is checked on every load, a load after sign-in replaces the
            // login item with an empty list.
            setItems(Collections.<UiSectionItem>emptyList());
        }
    }
}
