package com.galvotor.dbext.models.ui_sections;

import android.support.v4.app.LoaderManager;

import com.galvotor.dbext.models.ui_section_items.PostCreatorSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;

import java.util.Collections;

/**
 * Offers signed-in users a bar for writing a status post about the conference (about type 1, the
 * activity feed's default subject); anonymous users get an empty section.
 */
public class PostCreatorSection extends UiSection {

    @Override
    public void loadData(LoaderManager loaderManager) {
        if (getConfig().isAnonymousUser()) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // The conference id from the config is the post's subject, with about type 1. The item
            // is rebuilt on each load.
            UiSectionItem item = new PostCreatorSectionItem(getConfig(), getConfig().getConferenceId(), 1);
            setItems(Collections.singletonList(item));
        }
    }
}
