package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Booth;

import java.util.Map;

/**
 * Builds queries on the booths table, by id or by exhibitor; join_features adds the booth's map.
 */
public class BoothQueryBuilder extends QueryBuilder {
    public static final String EXHIBITOR_ID_PARAM = "exhibitor_id";
    public static final String JOIN_FEATURES_PARAM = "join_features";

    /**
     * map_id needs join_features.
     */
    public static final String[] BOOTHS_PROJECTION = {
            "_id",
            "feature_id",
            "exhibitor_id",
            "booth_name",
            "building_name",
            "map_id"
    };

    public BoothQueryBuilder(String[] projection, Map<String, Object> params) {
        super("booths", Booth.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readJoinFeatures();
        readId();
        readExhibitorId();
    }

    public void readJoinFeatures() {
        // Only "true" in any case enables the join; "1" does not, unlike is_parent on conferences.
        if (Boolean.parseBoolean(getQueryParameter(JOIN_FEATURES_PARAM))) {
            // Left join: a booth whose feature is missing is kept with a null map id.
            mSqlBuilder.joins("LEFT OUTER JOIN features ON features._id = booths.feature_id");
        }
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("booths._id = ?", value);
        }
    }

    public void readExhibitorId() {
        String value = getQueryParameter(EXHIBITOR_ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("booths.exhibitor_id = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        // The default is Booth.PROJECTION, not BOOTHS_PROJECTION, so map_id is only returned when
        // the caller passes that array.
        return Booth.PROJECTION;
    }
}
