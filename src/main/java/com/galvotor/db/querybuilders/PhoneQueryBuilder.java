/*
 * Builds queries on the phones table, passing the table and column map to the base builder.
 * readParams adds equality filters on _id, z_id and z_type_id, each only when its parameter is
 * non-empty.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Phone;

import java.util.Map;

/**
 * Builds queries on the phones table: one row by id, or the numbers of an item (z_id, z_type_id).
 */
public class PhoneQueryBuilder extends QueryBuilder {
    public static final String Z_ID_PARAM = "z_id";
    public static final String Z_TYPE_ID_PARAM = "z_type_id";

    public PhoneQueryBuilder(String[] projection, Map<String, Object> params) {
        super("phones", Phone.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readId();
        // z_id and z_type_id are read separately: giving both selects one item's numbers, while
        // giving only one filters on that column alone and can match rows of several items.
        readZId();
        readZTypeId();
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("phones._id = ?", value);
        }
    }

    public void readZId() {
        String value = getQueryParameter(Z_ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            // Values are bound to placeholders, not written into the SQL text.
            mSqlBuilder.where("phones.z_id = ?", value);
        }
    }

    public void readZTypeId() {
        String value = getQueryParameter(Z_TYPE_ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("phones.z_type_id = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Phone.PROJECTION;
    }
}
