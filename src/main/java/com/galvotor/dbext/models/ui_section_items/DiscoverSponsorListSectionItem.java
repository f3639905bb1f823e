/*
 * Sponsor carousel variant built on the same exhibitor-list base class as the exhibitor list; it
 * differs only in its view type id and the action type string DISCOVER_SPONSORS_VIEW.
 */
package com.galvotor.dbext.models.ui_section_items;

import com.galvotor.R;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.dbext.models.ui_sections.UiSection;

import java.util.List;

public class DiscoverSponsorListSectionItem extends BaseDiscoverExhibitorListSectionItem {
    public DiscoverSponsorListSectionItem(UiSection section, List<Exhibitor> exhibitors) {
        super(section, exhibitors);
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_discover_sponsor_list;
    }

    @Override
    public String getActionType() {
        return "DISCOVER_SPONSORS_VIEW";
    }
}
