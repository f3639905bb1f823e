/*
 * Variant of the collateral list section item that passes its title and list straight to the
 * parent class, turns dividers off and reports its own view type id.
 */
package com.galvotor.dbext.models.ui_section_items;

import com.galvotor.R;
import com.galvotor.db.models.Collateral;

import java.util.List;

public class UserCollateralListSectionItem extends CollateralListSectionItem {
    public UserCollateralListSectionItem(String title, List<Collateral> collateralList) {
        super(title, collateralList);
    }

    @Override
    public boolean showDividers() {
        return false;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_user_collateral_list;
    }
}
