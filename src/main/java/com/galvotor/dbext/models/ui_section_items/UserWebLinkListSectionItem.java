/*
 * Variant of the web link list section item that hands its section and links to the parent class,
 * turns dividers off and reports its own view type id for layout selection.
 */
package com.galvotor.dbext.models.ui_section_items;

import com.galvotor.R;
import com.galvotor.db.models.WebLink;
import com.galvotor.dbext.models.ui_sections.UiSection;

import java.util.List;

public class UserWebLinkListSectionItem extends WebLinkListSectionItem {
    public UserWebLinkListSectionItem(UiSection section, List<WebLink> webLinks) {
        super(section, webLinks);
    }

    @Override
    public boolean showDividers() {
        return false;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_user_web_link_list;
    }
}
