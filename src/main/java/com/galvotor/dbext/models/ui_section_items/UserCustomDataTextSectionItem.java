/*
 * Variant of the custom data text section item that keeps the parent's title and value but reports
 * its own view type id.
 */
package com.galvotor.dbext.models.ui_section_items;

import com.galvotor.R;

public class UserCustomDataTextSectionItem extends CustomDataTextSectionItem {

    public UserCustomDataTextSectionItem(String title, String value) {
        super(title, value);
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_user_custom_data_text;
    }
}
