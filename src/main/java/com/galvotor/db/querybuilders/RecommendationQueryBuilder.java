/*
 * Builds the query for recommendations joined to the items they point at, filtered by who made
 * each recommendation and what it targets. readParams applies the base ordering, limit and
 * distinct and adds the items join on every query. It then adds one equality condition for each of
 * from_id, from_type_id, target_id and target_type_id that is present.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Recommendation;

import java.util.Map;

public class RecommendationQueryBuilder extends QueryBuilder {
    public static final String FROM_ID_PARAM = "from_id";
    public static final String FROM_TYPE_ID_PARAM = "from_type_id";
    public static final String TARGET_ID_PARAM = "target_id";
    public static final String TARGET_TYPE_ID_PARAM = "target_type_id";

    public RecommendationQueryBuilder(String[] projection, Map<String, Object> params) {
        super("recommendations", Recommendation.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        // An inner join on both z_id and z_type_id, so a recommendation whose target has no items
        // row is left out; matching on the id alone could pair it with an item of another type.
        mSqlBuilder.joins("JOIN items ON items.z_id = recommendations.target_id AND items.z_type_id = recommendations.target_type_id");

        readFromId();
        readFromTypeId();
        readTargetId();
        readTargetTypeId();
    }

    public void readFromId() {
        String fromId = getQueryParameter(FROM_ID_PARAM);
        if (!StringUtils.isEmpty(fromId)) {
            mSqlBuilder.where("recommendations.from_id = ?", fromId);
        }
    }

    public void readFromTypeId() {
        String fromTypeId = getQueryParameter(FROM_TYPE_ID_PARAM);
        if (!StringUtils.isEmpty(fromTypeId)) {
            mSqlBuilder.where("recommendations.from_type_id = ?", fromTypeId);
        }
    }

    public void readTargetId() {
        String targetId = getQueryParameter(TARGET_ID_PARAM);
        if (!StringUtils.isEmpty(targetId)) {
            mSqlBuilder.where("recommendations.target_id = ?", targetId);
        }
    }

    public void readTargetTypeId() {
        String targetTypeId = getQueryParameter(TARGET_TYPE_ID_PARAM);
        if (!StringUtils.isEmpty(targetTypeId)) {
            mSqlBuilder.where("recommendations.target_type_id = ?", targetTypeId);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Recommendation.PROJECTION;
    }
}
