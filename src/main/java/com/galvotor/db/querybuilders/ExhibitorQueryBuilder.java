/*
 * Adds exhibitor filtering on top of the item query builder: super.readParams runs the item
 * filters first, then the exhibitor parameters are applied. With full_query, the query joins the
 * exhibitor's item and the tables behind the list columns and is grouped to one row per exhibitor.
 * Without it, only the exhibitors table and any filter joins are used. The role flags and
 * my_exhibitors add a condition only when set to true, so false means no filter rather than the
 * opposite filter.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Exhibitor;

import java.util.Map;

/**
 * Builds exhibitor queries on top of item queries. full_query joins everything the list columns
 * need (item, my list, booths and their features, collateral, sponsorship, pending actions) and
 * groups the rows per exhibitor; the other parameters narrow the list.
 */
public class ExhibitorQueryBuilder extends ItemQueryBuilder {
    public static final String FULL_QUERY_PARAM = "full_query";
    public static final String EXHIBITOR_PARAM = "exhibitor";
    public static final String SPONSOR_PARAM = "sponsor";
    public static final String MY_EXHIBITORS_PARAM = "my_exhibitors";
    public static final String EMS_ACTIVATED_PARAM = "ems_activated";

    /**
     * Every column here except the stored ones needs full_query.
     */
    public static final String[] LIST_PROJECTION = {
            "_id",
            "booth",
            "sponsorship_id",
            "sponsor",
            "exhibitor",
            "name",
            "content",
            "icon_uri",
            "is_my_exhibitor",
            "booth_names",
            "building_names",
            "feature_ids",
            "map_ids",
            "has_collateral",
            "sponsorship_name",
            "contact_count",
            "pending_actions"
    };

    public ExhibitorQueryBuilder(String[] projection, Map<String, Object> params) {
        super("exhibitors", Exhibitor.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readFullQuery();
        readId();
        readExhibitor();
        readSponsor();
        readMyExhibitors();
        readEmsActivated();
    }

    public boolean isFullQuery() {
        // Null, or any value other than a case-insensitive "true", gives false.
        return Boolean.parseBoolean(getQueryParameter(FULL_QUERY_PARAM));
    }

    public void readFullQuery() {
        if (isFullQuery()) {
            // An inner join on items with type id 3, so an exhibitor without a matching item row
            // drops out of the full query. The joins after it are left outer and keep exhibitors
            // that lack booths, collateral or a sponsorship.
            mSqlBuilder.joins("JOIN items ON items.z_id = exhibitors._id AND items.z_type_id = 3");
            mSqlBuilder.joins("LEFT OUTER JOIN my_items ON my_items.z_id = items.z_id AND my_items.z_type_id = items.z_type_id");
            mSqlBuilder.joins("LEFT OUTER JOIN booths ON booths.exhibitor_id = exhibitors._id");
            mSqlBuilder.joins("LEFT OUTER JOIN features ON features._id = booths.feature_id");
            mSqlBuilder.joins("LEFT OUTER JOIN collateral_owners ON collateral_owners.z_id = items.z_id AND collateral_owners.z_type_id = items.z_type_id");
            mSqlBuilder.joins("LEFT OUTER JOIN sponsorships ON sponsorships._id = exhibitors.sponsorship_id");
            joinGroupedActions();
            // One row per exhibitor; the booth and feature lists are concatenated over the group.
            mSqlBuilder.groupBy("exhibitors._id");
        }
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            // Qualified with exhibitors because the full-query joins bring in booths, features and
            // sponsorships, each of which has its own _id.
            mSqlBuilder.where("exhibitors._id = ?", value);
        }
    }

    public void readExhibitor() {
        if (Boolean.parseBoolean(getQueryParameter(EXHIBITOR_PARAM))) {
            mSqlBuilder.where("exhibitors.exhibitor = 1");
        }
    }

    public void readSponsor() {
        if (Boolean.parseBoolean(getQueryParameter(SPONSOR_PARAM))) {
            mSqlBuilder.where("exhibitors.sponsor = 1");
        }
    }

    /**
     * Needs full_query, which joins my_items.
     */
    public void readMyExhibitors() {
        if (Boolean.parseBoolean(getQueryParameter(MY_EXHIBITORS_PARAM))) {
            mSqlBuilder.where("my_items.z_id IS NOT NULL");
        }
    }

    /**
     * Keeps exhibitors whose lead retrieval (EMS) is activated.
     */
    public void readEmsActivated() {
        if (Boolean.parseBoolean(getQueryParameter(EMS_ACTIVATED_PARAM))) {
            // This inner join is added whether or not full_query is set, so it drops any exhibitor
            // with no ems_states row at all.
            mSqlBuilder.joins("JOIN ems_states ON ems_states.exhibitor_id = exhibitors._id");
            mSqlBuilder.where("ems_states.ems_activated = 1");
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Exhibitor.PROJECTION;
    }
}
