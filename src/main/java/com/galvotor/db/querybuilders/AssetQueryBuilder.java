/*
 * Builds a query over the assets table, optionally narrowed by row id and by creative id. After
 * the base parameters are read, each non-empty parameter adds one equality condition with its
 * value bound as an argument.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Asset;

import java.util.Map;

public class AssetQueryBuilder extends QueryBuilder {

    public static final String CREATIVE_ID_PARAM = "creative_id";

    public AssetQueryBuilder(String[] projection, Map<String, Object> params) {
        super("assets", Asset.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readId();
        readCreativeId();
    }

    public void readId() {
        String value = this.getQueryParameter("id");
        // A null or empty id adds no condition, so every asset passes this filter.
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("assets._id = ?", value);
        }
    }

    public void readCreativeId() {
        String value = this.getQueryParameter(CREATIVE_ID_PARAM);
        // Independent of readId, so both filters can apply to the same query.
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("assets.creative_id = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Asset.PROJECTION;
    }

}
