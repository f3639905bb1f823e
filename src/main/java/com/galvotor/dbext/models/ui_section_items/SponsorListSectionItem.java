package com.galvotor.dbext.models.ui_section_items;

import com.galvotor.R;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.dbext.models.ui_sections.UiSection;

import java.util.List;

/**
 * Lists sponsors; rows open with the sponsor title and the footer opens the sponsor list.
 */
public class SponsorListSectionItem extends ExhibitorListSectionItem {

    public SponsorListSectionItem(UiSection section, List<Exhibitor> exhibitors) {
        super(section, exhibitors);
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_sponsor_list;
    }

    @Override
    public int getSponsorFlag(Exhibitor exhibitor) {
        // This returns 1 for every exhibitor, so each row is treated as a sponsor whatever the
        // exhibitor's own data says.
        return 1;
    }

    @Override
    public String getActionType() {
        return "SPONSORS_VIEW";
    }
}
