/*
 * Turns request parameters into filters on the tags table for the query the QueryBuilder base
 * class builds. readParams lets the base class read its own parameters first, then adds a where
 * clause for each filter given here. The item filter and the account filter each add their own
 * join, so both can narrow one query.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Tag;

import java.util.Map;

/**
 * Builds queries on tags: by id, the tags attached to an item (z_id, z_type_id through item_tags)
 * or the tags offered for an account item key (through account_tags).
 */
public class TagQueryBuilder extends QueryBuilder {
    public static final String Z_ID_PARAM = "z_id";
    public static final String Z_TYPE_ID_PARAM = "z_type_id";
    public static final String ITEM_KEY_ID_PARAM = "item_key_id";

    public TagQueryBuilder(String[] projection, Map<String, Object> params) {
        super("tags", Tag.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readId();
        readItem();
        readItemKeyId();
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("tags._id = ?", value);
        }
    }

    /**
     * Both z_id and z_type_id must be non-empty. With only one of them this method adds nothing,
     * so z_id "12" alone does not narrow the tags to that item.
     */
    public void readItem() {
        String zId = getQueryParameter(Z_ID_PARAM);
        String zTypeId = getQueryParameter(Z_TYPE_ID_PARAM);
        if (!StringUtils.isEmpty(zId) && !StringUtils.isEmpty(zTypeId)) {
            mSqlBuilder.joins("JOIN item_tags ON item_tags.tag_id = tags._id");
            mSqlBuilder.where("item_tags.z_id = ? AND item_tags.z_type_id = ?", zId, zTypeId);
        }
    }

    public void readItemKeyId() {
        String value = getQueryParameter(ITEM_KEY_ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.joins("JOIN account_tags ON account_tags.tag_id = tags._id");
            mSqlBuilder.where("account_tags.item_key_id = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Tag.PROJECTION;
    }
}
