/*
 * Variant of the tags section item that passes its section, short tag names and full tag names to
 * the parent class and reports its own view type id.
 */
package com.galvotor.dbext.models.ui_section_items;

import com.galvotor.R;
import com.galvotor.dbext.models.ui_sections.UiSection;

import java.util.List;

public class UserTagsSectionItem extends TagsSectionItem {
    public UserTagsSectionItem(UiSection section, List<String> tagNames, List<String> fullTagNames) {
        super(section, tagNames, fullTagNames);
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_user_tags;
    }
}
