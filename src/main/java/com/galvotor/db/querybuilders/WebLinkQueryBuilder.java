/*
 * Builds queries on web_links through the QueryBuilder base class. readParams reads the base
 * parameters, then id, z_id and z_type_id in turn, and each adds its own where clause only when
 * its value is non-empty.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.WebLink;

import java.util.Map;

/**
 * Builds queries on the web_links table: one link by id, or the links of an item (z_id,
 * z_type_id).
 */
public class WebLinkQueryBuilder extends QueryBuilder {
    public static final String Z_ID_PARAM = "z_id";
    public static final String Z_TYPE_ID_PARAM = "z_type_id";

    public WebLinkQueryBuilder(String[] projection, Map<String, Object> params) {
        super("web_links", WebLink.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readId();
        readZId();
        readZTypeId();
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("web_links._id = ?", value);
        }
    }

    /**
     * Unlike the tag builder, z_id and z_type_id are read independently here. So z_id alone still
     * filters, matching links with that id under any type.
     */
    public void readZId() {
        String value = getQueryParameter(Z_ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("web_links.z_id = ?", value);
        }
    }

    public void readZTypeId() {
        String value = getQueryParameter(Z_TYPE_ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("web_links.z_type_id = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return WebLink.PROJECTION;
    }
}
