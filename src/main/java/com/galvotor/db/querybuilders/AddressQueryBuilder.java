/*
 * Turns query parameters into WHERE conditions on the addresses table after the base class has
 * read its own parameters. Each condition is added only when its parameter is non-empty, so with
 * none given this class adds no filter.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Address;

import java.util.Map;

/**
 * Builds queries on the addresses table: one address by id, or the address of an item (z_id,
 * z_type_id).
 */
public class AddressQueryBuilder extends QueryBuilder {
    public static final String Z_ID_PARAM = "z_id";
    public static final String Z_TYPE_ID_PARAM = "z_type_id";

    public AddressQueryBuilder(String[] projection, Map<String, Object> params) {
        super("addresses", Address.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readId();
        // z_id and z_type_id are read separately, so z_id alone matches that id under every type
        // id.
        readZId();
        readZTypeId();
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            // The value is bound as an argument, not spliced into the SQL text.
            mSqlBuilder.where("addresses._id = ?", value);
        }
    }

    public void readZId() {
        String value = getQueryParameter(Z_ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("addresses.z_id = ?", value);
        }
    }

    public void readZTypeId() {
        String value = getQueryParameter(Z_TYPE_ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("addresses.z_type_id = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Address.PROJECTION;
    }
}
