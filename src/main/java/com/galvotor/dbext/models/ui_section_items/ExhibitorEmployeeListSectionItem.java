package com.galvotor.dbext.models.ui_section_items;

import com.galvotor.R;
import com.galvotor.db.models.User;
import com.galvotor.dbext.models.ui_sections.UiSection;

import java.util.List;

/**
 * Lists an exhibitor's employees; same rows as the contact list, own view type.
 */
public class ExhibitorEmployeeListSectionItem extends ExhibitorContactListSectionItem {

    public ExhibitorEmployeeListSectionItem(UiSection section, long exhibitorId, List<User> users) {
        // Rows, title, icon and the one-past-count limit all come from the contact list. Only the
        // view type differs.
        super(section, exhibitorId, users);
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_exhibitor_employee_list;
    }
}
