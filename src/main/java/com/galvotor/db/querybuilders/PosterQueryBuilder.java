package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Poster;

import java.util.Map;

/**
 * Builds poster queries on top of item queries. full_query joins what the list columns need: the
 * poster item, its location feature, the current user's list, collateral and pending actions. The
 * list can be narrowed to the user's posters, an event's posters, a group or an institution.
 */
public class PosterQueryBuilder extends ItemQueryBuilder {
    /**
     * full_query must be "true" for the columns after location in LIST_PROJECTION and for
     * my_posters, since only it adds the joins they read.
     */
    public static final String FULL_QUERY_PARAM = "full_query";
    public static final String MY_POSTERS_PARAM = "my_posters";
    public static final String EVENT_ID_PARAM = "event_id";
    public static final String GROUP_ID_PARAM = "group_id";
    public static final String INSTITUTION_PARAM = "institution";

    /**
     * Every column after location needs full_query.
     */
    public static final String[] LIST_PROJECTION = {
            "_id",
            "institution",
            "group_names",
            "location_id",
            "location",
            "title",
            "updated_on",
            "content",
            "icon_uri",
            "map_id",
            "is_my_poster",
            "pending_actions",
            "has_collateral"
    };

    public PosterQueryBuilder(String[] projection, Map<String, Object> params) {
        super("posters", Poster.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readFullQuery();
        readId();
        readMyPosters();
        readEventId();
        readGroupId();
        readInstitution();
    }

    public void readFullQuery() {
        // Boolean.parseBoolean is true only for "true" in any letter case. A missing or other
        // value leaves the query without these joins.
        if (Boolean.parseBoolean(getQueryParameter(FULL_QUERY_PARAM))) {
            // This join is inner, so only posters with an item row of type 7 are listed. The other
            // joins are outer, so a poster with no location, no list entry or no collateral still
            // appears.
            mSqlBuilder.joins("JOIN items ON items.z_id = posters._id AND items.z_type_id = 7");
            mSqlBuilder.joins("LEFT OUTER JOIN features ON features._id = posters.location_id");
            // my_items and collateral_owners match on both z_id and z_type_id, the pair the items
            // join fixes.
            mSqlBuilder.joins("LEFT OUTER JOIN my_items ON my_items.z_id = items.z_id AND my_items.z_type_id = items.z_type_id");
            mSqlBuilder.joins("LEFT OUTER JOIN collateral_owners ON collateral_owners.z_id = items.z_id AND collateral_owners.z_type_id = items.z_type_id");
            joinGroupedActions();
        }
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("posters._id = ?", value);
        }
    }

    /**
     * Needs full_query, which joins my_items.
     */
    public void readMyPosters() {
        if (Boolean.parseBoolean(getQueryParameter(MY_POSTERS_PARAM))) {
            mSqlBuilder.where("my_items.z_id IS NOT NULL");
        }
    }

    /**
     * Posters linked to the event by role 8000. An id of -1 means no event.
     */
    public void readEventId() {
        String value = getQueryParameter(EVENT_ID_PARAM);
        // An empty value and "-1" both add no condition, so the list is not narrowed by event.
        if (isSet(value)) {
            // source_type_id 7 is the same type id the items join uses for posters.
            mSqlBuilder.where("posters._id IN (SELECT pe_ir.source_id FROM item_roles AS pe_ir" +
                    " WHERE pe_ir.source_type_id = 7 AND pe_ir.role_id = 8000" +
                    " AND pe_ir.target_id = ? AND pe_ir.target_type_id = 4)", value);
        }
    }

    /**
     * An id of -1 means all groups.
     */
    public void readGroupId() {
        String value = getQueryParameter(GROUP_ID_PARAM);
        if (isSet(value)) {
            mSqlBuilder.where("posters._id IN (SELECT poster_groups.poster_id FROM poster_groups" +
                    " WHERE poster_groups.group_id = ?)", value);
        }
    }

    public void readInstitution() {
        String value = getQueryParameter(INSTITUTION_PARAM);
        // The text "null" is treated like an empty value, so no institution filter is added.
        if (!StringUtils.isEmpty(value) && !value.equals("null")) {
            mSqlBuilder.where("posters.institution = ?", value);
        }
    }

    /**
     * For example, event_id "-1" and event_id "" both return false. Any other text, including "0",
     * counts as set.
     */
    private static boolean isSet(String id) {
        return !StringUtils.isEmpty(id) && !id.equals("-1");
    }

    @Override
    public String[] getDefaultProjection() {
        return Poster.PROJECTION;
    }
}
