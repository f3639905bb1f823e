/*
 * Builds the query for placements, always joining their campaign and creative and optionally
 * filtering by placement id and UI section id.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Placement;

import java.util.Map;

public class PlacementQueryBuilder extends QueryBuilder {
    public static final String UI_SECTION_ID_PARAM = "ui_section_id";

    public PlacementQueryBuilder(String[] projection, Map<String, Object> params) {
        super("placements", Placement.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();

        // setupJoins runs on every query before the filters; both are inner joins, so a placement
        // whose campaign or creative row is absent is left out of every result.
        setupJoins();
        readId();
        readUiSectionId();
    }

    public void readId() {
        String id = getQueryParameter(ID_PARAM);

        if (!StringUtils.isEmpty(id)) {
            // Qualified with the table name because the joined campaigns and creatives tables also
            // have an _id column.
            mSqlBuilder.where("placements._id = ?", id);
        }
    }

    public void setupJoins() {
        mSqlBuilder.joins("JOIN campaigns ON campaigns._id = placements.campaign_id")
            .joins("JOIN creatives ON creatives._id = placements.creative_id");
    }

    public void readUiSectionId() {
        String uiSectionId = getQueryParameter(UI_SECTION_ID_PARAM);

        if (!StringUtils.isEmpty(uiSectionId)) {
            mSqlBuilder.where("placements.ui_section_id = ?", uiSectionId);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Placement.PROJECTION;
    }
}
