package com.galvotor.dbext.models.ui_section_items;

import com.galvotor.R;
import com.galvotor.db.models.Item;
import com.galvotor.dbext.models.ui_sections.UiSection;

/**
 * Description variant for pages without cards; only the view type (and so the layout) differs.
 */
public class UserDescriptionSectionItem extends ItemDescriptionSectionItem {

    public UserDescriptionSectionItem(UiSection section, Item item) {
        super(section, item);
    }

    @Override
    public int getViewTypeId() {
        // Only the view type, and so the layout, differs. Everything else comes from
        // ItemDescriptionSectionItem.
        return R.id.section_item_user_description;
    }
}
