/*
 * Exhibitor carousel variant that reuses the shared exhibitor-list behaviour of its base class and
 * only supplies its own view type id and the action type string DISCOVER_EXHIBITORS_VIEW.
 */
package com.galvotor.dbext.models.ui_section_items;

import com.galvotor.R;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.dbext.models.ui_sections.UiSection;

import java.util.List;

public class DiscoverExhibitorListSectionItem extends BaseDiscoverExhibitorListSectionItem {
    public DiscoverExhibitorListSectionItem(UiSection section, List<Exhibitor> exhibitors) {
        super(section, exhibitors);
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_discover_exhibitor_list;
    }

    @Override
    public String getActionType() {
        return "DISCOVER_EXHIBITORS_VIEW";
    }
}
