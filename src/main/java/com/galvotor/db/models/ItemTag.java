package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseItemTag;

/**
 * A tag attached to an item (item_tags).
 */
public class ItemTag extends BaseItemTag {
}
