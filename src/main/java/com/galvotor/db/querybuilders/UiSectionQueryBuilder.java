/*
 * Reads request parameters into filters on ui_sections. After the base class reads its own
 * parameters, each of id, type, site_id and parent_id that is non-empty adds an equality clause on
 * the matching column.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.UiSection;

import java.util.Map;

/**
 * Builds queries on ui_sections: by id, by type and site, or the children of a section.
 */
public class UiSectionQueryBuilder extends QueryBuilder {
    public static final String TYPE_PARAM = "type";
    public static final String SITE_ID_PARAM = "site_id";
    public static final String PARENT_ID_PARAM = "parent_id";

    public UiSectionQueryBuilder(String[] projection, Map<String, Object> params) {
        super("ui_sections", UiSection.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readColumn(ID_PARAM, "_id");
        readColumn(TYPE_PARAM, "type");
        readColumn(SITE_ID_PARAM, "site_id");
        readColumn(PARENT_ID_PARAM, "parent_id");
    }

    /**
     * The column name is written into the SQL text while the value goes to the ? placeholder. For
     * example, type "header" yields ui_sections.type = ? with "header" as its argument.
     */
    public void readColumn(String param, String column) {
        String value = getQueryParameter(param);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("ui_sections." + column + " = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return UiSection.PROJECTION;
    }
}
