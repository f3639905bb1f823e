package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseMyItem;

/**
 * An entry of the current user's own list (my_items).
 */
public class MyItem extends BaseMyItem {
}
