/*
 * Variant of the custom data map section item that hands its section, JSON entries and item
 * template to the parent class unchanged, turns dividers off and reports its own view type id for
 * layout selection.
 */
package com.galvotor.dbext.models.ui_section_items;

import com.google.gson.JsonElement;
import com.galvotor.R;
import com.galvotor.dbext.models.ui_sections.UiSection;

import java.util.Map;
import java.util.Set;

public class UserCustomDataMapSectionItem extends CustomDataMapSectionItem {

    public UserCustomDataMapSectionItem(UiSection section, Set<Map.Entry<String, JsonElement>> jsonItems, String itemTemplate) {
        super(section, jsonItems, itemTemplate);
    }

    @Override
    public boolean showDividers() {
        return false;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_user_custom_data_map;
    }
}
