package com.galvotor.viewhelpers;

import com.galvotor.R;

/**
 * Per item type display helpers.
 */
public class ItemHelper {

    /** The placeholder picture for an item of the given type (2 user, 3 exhibitor, 4 event). */
    public static int getIconResId(int zTypeId) {
        switch (zTypeId) {
            case 2:
                return R.drawable.default_user_logo;
            case 3:
                return R.drawable.default_exhibitor_logo;
            case 4:
                return R.drawable.default_event_logo;
            // Any other type id, including an unknown one, gets the generic item icon.
            default:
                return R.drawable.default_item_icon;
        }
    }
}
