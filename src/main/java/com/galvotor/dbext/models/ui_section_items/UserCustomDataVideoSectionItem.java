/*
 * Variant of the custom data video section item that keeps the parent's video link handling and
 * reports its own view type id.
 */
package com.galvotor.dbext.models.ui_section_items;

import com.galvotor.R;

public class UserCustomDataVideoSectionItem extends CustomDataVideoSectionItem {
    public UserCustomDataVideoSectionItem(String videoLink) {
        super(videoLink);
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_user_custom_data_video;
    }
}
