/*
 * Builds the SQL query for the items table from a map of request parameters. Construction runs
 * readParams through the base class, which applies ordering, limit and distinct and then each item
 * filter in turn. Each filter reads one parameter and adds a condition to the shared mSqlBuilder
 * only when that parameter is present. Id lists go through toIdList, which rebuilds them as
 * numbers before they are placed in IN clauses. joinGroupedActions is a separate step that callers
 * invoke themselves.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Item;

import java.util.Map;

public class ItemQueryBuilder extends QueryBuilder {
    public static final String[] ITEMS_PROJECTION = {
        "_id",
        "display_value",
        "icon_uri",
        "z_id",
        "z_type_id"
    };

    public static final String Z_ID_PARAM = "z_id";
    public static final String Z_TYPE_ID_PARAM = "z_type_id";
    public static final String Z_TYPE_IDS_PARAM = "z_type_ids";
    public static final String TERMS_PARAM = "terms";
    public static final String TAG_IDS_PARAM = "tag_ids";
    public static final String TAG_IDS_COUNT_PARAM = "tag_ids_count";
    public static final String DISCOVER_PARAM = "discover";
    public static final String RECOMMENDED_PARAM = "recommended";

    public ItemQueryBuilder(String[] projection, Map<String, Object> params) {
        this("items", Item.PROJECTION_MAP, projection, params);
    }

    /**
     * Lets a subclass supply another table and projection map while reusing the item filters;
     * readDiscover checks this table name for users.
     */
    public ItemQueryBuilder(String tableName, Map<String, String> projectionMap, String[] projection,
            Map<String, Object> params) {
        super(tableName, projectionMap, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();

        readZId();
        readZTypeId();
        readZTypeIds();
        readTerms();
        readTagIds();
        readDiscover();
        readRecommended();
    }

    public void readZId() {
        String zId = getQueryParameter(Z_ID_PARAM);

        if (!StringUtils.isEmpty(zId)) {
            mSqlBuilder.where("z_id = ?", zId);
        }
    }

    public void readZTypeId() {
        String zTypeId = getQueryParameter(Z_TYPE_ID_PARAM);

        // A type id of "0" is treated like an absent parameter, so no type filter is added.
        if (!StringUtils.isEmpty(zTypeId) && !"0".equals(zTypeId)) {
            mSqlBuilder.where("z_type_id = ?", zTypeId);
        }
    }

    public void readZTypeIds() {
        String zTypeIds = getQueryParameter(Z_TYPE_IDS_PARAM);

        if (!StringUtils.isEmpty(zTypeIds)) {
            // The list is rebuilt by toIdList, so "(4, 9)" becomes z_type_id IN (4,9).
            mSqlBuilder.where("z_type_id IN (" + toIdList(zTypeIds) + ")");
        }
    }

    public void readTerms() {
        String terms = getQueryParameter(TERMS_PARAM);

        if (!StringUtils.isEmpty(terms)) {
            // Matches the terms anywhere in search_value regardless of case: "Ab" becomes the
            // pattern %Ab%, and any % or _ in the terms acts as a LIKE wildcard.
            mSqlBuilder.where("LOWER(items.search_value) LIKE LOWER(?)", "%" + terms + "%");
        }
    }

    public void readTagIds() {
        String tagIds = getQueryParameter(TAG_IDS_PARAM);

        if (!StringUtils.isEmpty(tagIds)) {
            String tagIDsCount = getQueryParameter(TAG_IDS_COUNT_PARAM);
            // The count is trimmed and parsed as a long, so " 2 " becomes 2 and a non-numeric
            // count throws NumberFormatException; without the count parameter the word null is
            // written into the HAVING clause.
            String minCount = tagIDsCount == null ? "null" : String.valueOf(Long.parseLong(tagIDsCount.trim()));
            // items having at least tagIDsCount of the given tags
            String tagIdsSelection = "items.z_id IN (SELECT filter_item_tags.z_id FROM item_tags" +
                        " AS filter_item_tags WHERE filter_item_tags.z_id = items.z_id AND " +
                        "filter_item_tags.z_type_id = items.z_type_id AND " +
                        "filter_item_tags.tag_id IN (" + toIdList(tagIds) + ")" + " GROUP BY filter_item_tags.z_id, filter_item_tags.z_type_id HAVING count(*) >= " + minCount + ")";

            mSqlBuilder.where(tagIdsSelection);
        }
    }

    public void readDiscover() {
        String discover = getQueryParameter(DISCOVER_PARAM);

        // Only a value that Boolean.parseBoolean reads as true, such as "TRUE", turns discovery
        // on; "1" or "yes" leave the query unchanged.
        if (!StringUtils.isEmpty(discover) && Boolean.parseBoolean(discover)) {
            String currentUserTagIds = getQueryParameter(CURRENT_USER_TAG_IDS_PARAM);

            if (!StringUtils.isEmpty(currentUserTagIds)) {
                String tagIdsSelection = "items.z_id IN (SELECT filter_item_tags.z_id FROM item_tags" +
                    " AS filter_item_tags WHERE filter_item_tags.z_id = items.z_id AND " +
                    "filter_item_tags.z_type_id = items.z_type_id AND " +
                    "filter_item_tags.tag_id IN (" + toIdList(currentUserTagIds) + "))";

                mSqlBuilder.where(tagIdsSelection);

                // Applies only when a subclass builds on the users table, where the current user
                // is dropped from their own discovery results.
                if (getTableName().equals("users")) {
                    String currentUserId = getQueryParameter(CURRENT_USER_ID_PARAM);

                    if (!StringUtils.isEmpty(currentUserId)) {
                        mSqlBuilder.where("users._id != ?", currentUserId);
                    }
                }
            } else {
                // no tags for the current user: match nothing
                mSqlBuilder.where("0");
            }
        }
    }

    public void readRecommended() {
        String recommended = getQueryParameter(RECOMMENDED_PARAM);

        if (!StringUtils.isEmpty(recommended) && Boolean.parseBoolean(recommended)) {
            // An inner join, so only items with at least one matching recommendation row remain;
            // without a current user id the join is added with no filter on who made the
            // recommendation.
            mSqlBuilder.joins("JOIN recommendations ON recommendations.target_id = items.z_id AND recommendations.target_type_id = items.z_type_id");

            String currentUserId = getQueryParameter(CURRENT_USER_ID_PARAM);
            if (!StringUtils.isEmpty(currentUserId)) {
                // from_type_id 2 is the user type
                mSqlBuilder.where("recommendations.from_id = ? AND recommendations.from_type_id = ?", currentUserId, 2);
            }
        }
    }

    /**
     * readParams does not call this, so the join appears only when a caller invokes it. An
     * exhibitor id takes precedence over a user id; with neither, the join uses from_id -1 with
     * type 2. Being a left outer join, it keeps every item and leaves grouped_actions columns null
     * where no row matches.
     */
    public void joinGroupedActions() {
        String currentUserId = getQueryParameter(CURRENT_USER_ID_PARAM);
        String currentExhibitorId = getQueryParameter(CURRENT_EXHIBITOR_ID_PARAM);

        // type ids: 2 = user, 3 = exhibitor
        String fromId = "-1";
        int fromTypeId = 2;

        if (!StringUtils.isEmpty(currentExhibitorId)) {
            fromId = currentExhibitorId;
            fromTypeId = 3;
        } else if (!StringUtils.isEmpty(currentUserId)) {
            fromId = currentUserId;
            fromTypeId = 2;
        }

        // The chosen id is parsed as a long before it is written into the join, so a non-numeric
        // id throws NumberFormatException.
        mSqlBuilder.joins("LEFT OUTER join grouped_actions ON grouped_actions.target_id = items.z_id AND grouped_actions.target_type_id = items.z_type_id AND grouped_actions.from_id = " + Long.parseLong(fromId.trim()) + " AND grouped_actions.from_type_id = " + fromTypeId);
    }

    /**
     * Removes one surrounding pair of parentheses, trims and parses each entry as a long, and
     * skips empty entries, so "(3, 7,,12)" gives "3,7,12". Input with no ids gives an empty
     * string; a non-numeric entry throws NumberFormatException.
     */
    private static String toIdList(String ids) {
        String list = ids.trim();
        if (list.startsWith("(") && list.endsWith(")")) {
            list = list.substring(1, list.length() - 1);
        }
        StringBuilder sb = new StringBuilder();
        for (String id : list.split(",")) {
            String value = id.trim();
            if (value.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(Long.parseLong(value));
        }
        return sb.toString();
    }

    @Override
    public String[] getDefaultProjection() {
        return Item.PROJECTION;
    }
}
