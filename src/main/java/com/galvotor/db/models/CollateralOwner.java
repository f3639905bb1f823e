package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseCollateralOwner;

/**
 * An item that owns collateral, read from the collateral_owners view.
 */
public class CollateralOwner extends BaseCollateralOwner {
}
