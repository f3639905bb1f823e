package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.ItemRole;

import java.util.Map;

/**
 * Builds queries on item_roles, filtered by any of the source, role and target columns. Query type
 * 1 joins the target item (as target_items) for its name and icon.
 */
public class ItemRoleQueryBuilder extends QueryBuilder {
    public static final int QUERY_TYPE_TARGET_ITEMS = 1;

    public static final String SOURCE_ID_PARAM = "source_id";
    public static final String SOURCE_TYPE_ID_PARAM = "source_type_id";
    public static final String ROLE_ID_PARAM = "role_id";
    public static final String TARGET_ID_PARAM = "target_id";
    public static final String TARGET_TYPE_ID_PARAM = "target_type_id";

    /**
     * The target_ columns need query type 1.
     */
    public static final String[] TARGET_ITEMS_PROJECTION = {
            "source_id",
            "source_type_id",
            "role_id",
            "info",
            "target_id",
            "target_type_id",
            "target_display_value",
            "target_icon_uri"
    };

    public ItemRoleQueryBuilder(String[] projection, Map<String, Object> params) {
        super("item_roles", ItemRole.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        // Each given column adds its own condition, so any combination narrows by all of them.
        // Columns left empty add nothing.
        readColumn(SOURCE_ID_PARAM);
        readColumn(SOURCE_TYPE_ID_PARAM);
        readColumn(ROLE_ID_PARAM);
        readColumn(TARGET_ID_PARAM);
        readColumn(TARGET_TYPE_ID_PARAM);
        readQueryType();
    }

    /**
     * The parameter names are the column names, so each one filters its own column.
     */
    public void readColumn(String column) {
        String value = getQueryParameter(column);
        if (!StringUtils.isEmpty(value)) {
            // The column name is spliced into the SQL and only the value is bound, so column must
            // be one of the fixed parameter names above.
            mSqlBuilder.where("item_roles." + column + " = ?", value);
        }
    }

    public void readQueryType() {
        // Any other query type adds no join.
        if (getQueryType() == QUERY_TYPE_TARGET_ITEMS) {
            // Left join: a role whose target item is not stored keeps null name and icon.
            mSqlBuilder.joins("LEFT OUTER JOIN items AS target_items ON target_items.z_id = item_roles.target_id AND target_items.z_type_id = item_roles.target_type_id");
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return ItemRole.PROJECTION;
    }
}
