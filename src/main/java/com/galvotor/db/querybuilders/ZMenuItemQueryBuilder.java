package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.ZMenuItem;

import java.util.Map;

/**
 * Builds queries on menu_items: the items of a menu, by level, by action type, or the children of
 * a parent path (paths are dotted, so the children of "a.b" have paths starting with "a.b.").
 */
public class ZMenuItemQueryBuilder extends QueryBuilder {
    public static final String MENU_ID_PARAM = "menu_id";
    public static final String LEVEL_PARAM = "level";
    public static final String BASE_PATH_PARAM = "base_path";
    public static final String ACTION_TYPE_PARAM = "action_type";

    public ZMenuItemQueryBuilder(String[] projection, Map<String, Object> params) {
        super("menu_items", ZMenuItem.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readColumn(ID_PARAM, "_id");
        readColumn(MENU_ID_PARAM, "menu_id");
        readColumn(LEVEL_PARAM, "level");
        readColumn(ACTION_TYPE_PARAM, "action_type");
        readBasePath();
    }

    /**
     * column is concatenated into the SQL, so only the fixed names from readParams may be passed.
     */
    public void readColumn(String param, String column) {
        String value = getQueryParameter(param);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("menu_items." + column + " = ?", value);
        }
    }

    /**
     * Compares the path prefix exactly rather than with LIKE, whose wildcards could appear in
     * paths.
     */
    public void readBasePath() {
        String value = getQueryParameter(BASE_PATH_PARAM);
        if (!StringUtils.isEmpty(value)) {
            // For example, base_path "a.b" gives the prefix "a.b.", which is 4 long. That matches
            // "a.b.c" and "a.b.c.d", but not "a.b" itself or "a.bc".
            String prefix = value + ".";
            // Every level below the base matches, not only direct children. Combine this with
            // level to get a single level.
            mSqlBuilder.where("substr(menu_items.path, 1, ?) = ?", prefix.length(), prefix);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return ZMenuItem.PROJECTION;
    }
}
