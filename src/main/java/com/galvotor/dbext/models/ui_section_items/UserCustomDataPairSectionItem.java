/*
 * Variant of the custom data pair section item that keeps the parent's key and value but reports
 * its own view type id.
 */
package com.galvotor.dbext.models.ui_section_items;

import com.galvotor.R;

public class UserCustomDataPairSectionItem extends CustomDataPairSectionItem {
    public UserCustomDataPairSectionItem(String key, String value) {
        super(key, value);
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_user_custom_data_pair;
    }
}
