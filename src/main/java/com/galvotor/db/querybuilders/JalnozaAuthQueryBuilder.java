/*
 * Builds queries on jalnoza_auths, passing the table and column map to the base builder.
 * readParams first adds the provider join when full_query is true, then filters by _id when one is
 * given.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.JalnozaAuth;

import java.util.Map;

/**
 * Builds queries on jalnoza_auths (the user's linked social accounts). full_query joins the
 * provider for its names.
 */
public class JalnozaAuthQueryBuilder extends QueryBuilder {
    public static final String FULL_QUERY_PARAM = "full_query";

    public JalnozaAuthQueryBuilder(String[] projection, Map<String, Object> params) {
        super("jalnoza_auths", JalnozaAuth.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readFullQuery();
        readId();
    }

    public void readFullQuery() {
        // Boolean.parseBoolean is true only for "true" in any letter case; a missing or other
        // value gives false and adds no join.
        if (Boolean.parseBoolean(getQueryParameter(FULL_QUERY_PARAM))) {
            // An inner join drops any auth row whose provider_id has no matching provider.
            mSqlBuilder.joins("JOIN jalnoza_providers ON jalnoza_providers._id = jalnoza_auths.provider_id");
        }
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("jalnoza_auths._id = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return JalnozaAuth.PROJECTION;
    }
}
