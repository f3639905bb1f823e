/*
 * Variant of the custom data list section item that hands its section and JSON strings to the
 * parent class, turns dividers off and reports its own view type id.
 */
package com.galvotor.dbext.models.ui_section_items;

import com.galvotor.R;
import com.galvotor.dbext.models.ui_sections.UiSection;

import java.util.ArrayList;

public class UserCustomDataListSectionItem extends CustomDataListSectionItem {

    public UserCustomDataListSectionItem(UiSection section, ArrayList<String> jsonItems) {
        super(section, jsonItems);
    }

    @Override
    public boolean showDividers() {
        return false;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_user_custom_data_list;
    }
}
