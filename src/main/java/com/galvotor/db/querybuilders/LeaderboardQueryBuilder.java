/*
 * Builds queries on the leaderboard table, passing the table and column map to the base builder.
 * readParams adds an optional join to items for the user's name and icon, then optional filters on
 * the entry _id and on user_id, each only when its parameter is non-empty.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Leaderboard;

import java.util.Map;

/**
 * Builds queries on the leaderboard; full_query joins each entry's user item (as user_items) for
 * the name and icon.
 */
public class LeaderboardQueryBuilder extends QueryBuilder {
    public static final String FULL_QUERY_PARAM = "full_query";
    public static final String USER_ID_PARAM = "user_id";

    /**
     * full_name and icon_uri need full_query.
     */
    public static final String[] LIST_PROJECTION = {
            "_id",
            "user_id",
            "points",
            "rank",
            "full_name",
            "icon_uri"
    };

    public LeaderboardQueryBuilder(String[] projection, Map<String, Object> params) {
        super("leaderboard", Leaderboard.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        // The join is added before the filters, so the user_items columns exist for any projection
        // that asks for them.
        readFullQuery();
        readId();
        readUserId();
    }

    public void readFullQuery() {
        // Only the text "true" in any letter case turns the join on; a missing parameter leaves it
        // off.
        if (Boolean.parseBoolean(getQueryParameter(FULL_QUERY_PARAM))) {
            // A left outer join keeps leaderboard rows that have no matching items row, giving
            // null name and icon columns instead of dropping the entry.
            mSqlBuilder.joins("LEFT OUTER JOIN items AS user_items ON user_items.z_id = leaderboard.user_id AND user_items.z_type_id = 2");
        }
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("leaderboard._id = ?", value);
        }
    }

    public void readUserId() {
        String value = getQueryParameter(USER_ID_PARAM);
        // An empty user_id adds no filter; a given one is bound as an argument.
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("leaderboard.user_id = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Leaderboard.PROJECTION;
    }
}
