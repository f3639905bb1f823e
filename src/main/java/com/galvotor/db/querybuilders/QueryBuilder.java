/*
 * Base for per-table query builders that turn a map of request parameters into a SqlQuery. The
 * constructor creates the shared SqlQuery.Builder, sets the projection and projection map, stores
 * the parameters and then calls readParams. Subclasses override readParams to call this class's
 * version first and then add their own joins and where conditions. forTable picks the subclass for
 * a table name, and getSqlQuery builds the final query from the accumulated state. Parameter
 * values are read as strings through getQueryParameter, whatever their type in the map.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;

import java.util.Map;

public abstract class QueryBuilder {
    public static final String DISTINCT_PARAM = "distinct";
    public static final String LIMIT_PARAM = "limit";
    public static final String ID_PARAM = "id";
    public static final String CURRENT_USER_ID_PARAM = "current_user_id";
    public static final String CURRENT_CONFERENCE_ID_PARAM = "current_conference_id";
    public static final String CURRENT_EXHIBITOR_ID_PARAM = "current_exhibitor_id";
    public static final String CURRENT_USER_TAG_IDS_PARAM = "current_user_tag_ids";
    public static final String ORDER_PARAM = "order";
    public static final String QUERY_TYPE_PARAM = "query_type";

    /**
     * May be null; getQueryParameter then treats every parameter as absent.
     */
    private Map<String, Object> mParams;
    /**
     * Shared with subclasses, which add their joins and conditions to it while readParams runs.
     */
    protected SqlQuery.Builder mSqlBuilder;

    public QueryBuilder(String tableName, Map<String, String> projectionMap, String[] projection,
            Map<String, Object> params) {
        mSqlBuilder = new SqlQuery.Builder(tableName);

        // getDefaultProjection is an abstract call made during construction, so a subclass's
        // version runs before the subclass constructor body; the shown subclasses return static
        // model arrays.
        if (projection == null) {
            mSqlBuilder.projection(getDefaultProjection());
        } else {
            mSqlBuilder.projection(projection);
        }

        mSqlBuilder.setProjectionMap(projectionMap);

        // The parameters must be stored before readParams, which reads every filter from them.
        mParams = params;
        // readParams runs inside this constructor, so an override sees only static state, mParams
        // and mSqlBuilder; subclass instance fields are not yet initialised at that point.
        readParams();
    }

    /**
     * Maps a table name to its builder by exact, case-sensitive comparison, and the builder has
     * already read all parameters when returned. An unknown name throws IllegalArgumentException,
     * and a null name throws NullPointerException at the first equals call.
     */
    public static QueryBuilder forTable(String tableName, String[] projection, Map<String, Object> params) {
        QueryBuilder queryBuilder;

        if (tableName.equals("users")) {
            queryBuilder = new UserQueryBuilder(projection, params);
        } else if (tableName.equals("tags")) {
            queryBuilder = new TagQueryBuilder(projection, params);
        } else if (tableName.equals("items")) {
            queryBuilder = new ItemQueryBuilder(projection, params);
        } else if (tableName.equals("exhibitors")) {
            queryBuilder = new ExhibitorQueryBuilder(projection, params);
        } else if (tableName.equals("events")) {
            queryBuilder = new EventQueryBuilder(projection, params);
        } else if (tableName.equals("maps")) {
            queryBuilder = new MapQueryBuilder(projection, params);
        } else if (tableName.equals("posts")) {
            queryBuilder = new PostQueryBuilder(projection, params);
        } else if (tableName.equals("posters")) {
            queryBuilder = new PosterQueryBuilder(projection, params);
        } else if (tableName.equals("notes")) {
            queryBuilder = new NoteQueryBuilder(projection, params);
        } else if (tableName.equals("messages")) {
            queryBuilder = new MessageQueryBuilder(projection, params);
        } else if (tableName.equals("meetings")) {
            queryBuilder = new MeetingQueryBuilder(projection, params);
        } else if (tableName.equals("booths")) {
            queryBuilder = new BoothQueryBuilder(projection, params);
        } else if (tableName.equals("features")) {
            queryBuilder = new FeatureQueryBuilder(projection, params);
        } else if (tableName.equals("conferences")) {
            queryBuilder = new ConferenceQueryBuilder(projection, params);
        } else if (tableName.equals("conference_days")) {
            queryBuilder = new ConferenceDayQueryBuilder(projection, params);
        } else if (tableName.equals("sync_results")) {
            queryBuilder = new ZSyncResultQueryBuilder(projection, params);
        } else if (tableName.equals("item_roles")) {
            queryBuilder = new ItemRoleQueryBuilder(projection, params);
        } else if (tableName.equals("menu_items")) {
            queryBuilder = new ZMenuItemQueryBuilder(projection, params);
        } else if (tableName.equals("notifications")) {
            queryBuilder = new NotificationQueryBuilder(projection, params);
        } else if (tableName.equals("ui_sections")) {
            queryBuilder = new UiSectionQueryBuilder(projection, params);
        } else if (tableName.equals("feed_entries")) {
            queryBuilder = new FeedEntryQueryBuilder(projection, params);
        } else if (tableName.equals("message_to_items")) {
            queryBuilder = new MessageToItemQueryBuilder(projection, params);
        } else if (tableName.equals("tracks")) {
            queryBuilder = new TrackQueryBuilder(projection, params);
        } else if (tableName.equals("collateral")) {
            queryBuilder = new CollateralQueryBuilder(projection, params);
        } else if (tableName.equals("web_links")) {
            queryBuilder = new WebLinkQueryBuilder(projection, params);
        } else if (tableName.equals("surveys")) {
            queryBuilder = new SurveyQueryBuilder(projection, params);
        } else if (tableName.equals("jalnoza_auths")) {
            queryBuilder = new JalnozaAuthQueryBuilder(projection, params);
        } else if (tableName.equals("jalnoza_providers")) {
            queryBuilder = new JalnozaProviderQueryBuilder(projection, params);
        } else if (tableName.equals("leaderboard")) {
            queryBuilder = new LeaderboardQueryBuilder(projection, params);
        } else if (tableName.equals("addresses")) {
            queryBuilder = new AddressQueryBuilder(projection, params);
        } else if (tableName.equals("phones")) {
            queryBuilder = new PhoneQueryBuilder(projection, params);
        } else if (tableName.equals("groups")) {
            queryBuilder = new GroupQueryBuilder(projection, params);
        } else if (tableName.equals("actions")) {
            queryBuilder = new ActionQueryBuilder(projection, params);
        } else if (tableName.equals("pending_survey_targets")) {
            queryBuilder = new PendingSurveyTargetQueryBuilder(projection, params);
        } else if (tableName.equals("meeting_time_slots")) {
            queryBuilder = new MeetingTimeSlotQueryBuilder(projection, params);
        } else if (tableName.equals("creatives")) {
            queryBuilder = new CreativeQueryBuilder(projection, params);
        } else if (tableName.equals("placements")) {
            queryBuilder = new PlacementQueryBuilder(projection, params);
        } else if (tableName.equals("campaigns")) {
            queryBuilder = new CampaignQueryBuilder(projection, params);
        } else if (tableName.equals("campaign_tags")) {
            queryBuilder = new CampaignTagQueryBuilder(projection, params);
        } else if (tableName.equals("campaign_roles")) {
            queryBuilder = new CampaignRoleQueryBuilder(projection, params);
        } else if (tableName.equals("assets")) {
            queryBuilder = new AssetQueryBuilder(projection, params);
        } else if (tableName.equals("notification_settings")) {
            queryBuilder = new NotificationSettingQueryBuilder(projection, params);
        } else if (tableName.equals("flows")) {
            queryBuilder = new FlowQueryBuilder(projection, params);
        } else if (tableName.equals("flow_states")) {
            queryBuilder = new FlowStateQueryBuilder(projection, params);
        } else if (tableName.equals("flow_events")) {
            queryBuilder = new FlowEventQueryBuilder(projection, params);
        } else if (tableName.equals("recommendations")) {
            queryBuilder = new RecommendationQueryBuilder(projection, params);
        } else {
            throw new IllegalArgumentException("No query builder for table: " + tableName);
        }

        return queryBuilder;
    }

    /**
     * Returns null when the map or the key is absent, otherwise the value's String.valueOf text,
     * so Long 42 gives "42" and Boolean.TRUE gives "true".
     */
    public String getQueryParameter(String key) {
        if (mParams == null) {
            return null;
        } else {
            Object param = mParams.get(key);

            if (param == null) {
                return null;
            } else {
                return String.valueOf(param);
            }
        }
    }

    /**
     * Returns -1 when query_type is absent or empty; a value such as "abc" throws
     * NumberFormatException from Integer.parseInt.
     */
    public int getQueryType() {
        String queryType = getQueryParameter(QUERY_TYPE_PARAM);

        return !StringUtils.isEmpty(queryType) ? Integer.parseInt(queryType) : -1;
    }

    /**
     * Applies the three common parameters; subclass overrides call this first and then add their
     * own filters.
     */
    public void readParams() {
        String order = getQueryParameter(ORDER_PARAM);
        if (!StringUtils.isEmpty(order)) {
            mSqlBuilder.order(order);
        }

        String limit = getQueryParameter(LIMIT_PARAM);
        if (!StringUtils.isEmpty(limit)) {
            // Parsed as an int, so "20" gives a limit of 20 and a non-integer limit throws
            // NumberFormatException.
            mSqlBuilder.limit(Integer.parseInt(limit));
        }

        String distinct = getQueryParameter(DISTINCT_PARAM);
        if (!StringUtils.isEmpty(distinct)) {
            // Set only when present, so distinct=false explicitly turns it off while an absent
            // value keeps the builder's default; anything other than a case-insensitive "true"
            // counts as false.
            mSqlBuilder.setDistinct(Boolean.parseBoolean(distinct));
        }
    }

    public String getTableName() {
        return mSqlBuilder.getTableName();
    }

    public String[] getProjection() {
        return mSqlBuilder.getProjection();
    }

    /**
     * Builds from everything added to the shared builder by readParams and by any later calls such
     * as joins.
     */
    public SqlQuery getSqlQuery() {
        return mSqlBuilder.build();
    }

    /**
     * Used by the constructor when no projection is passed; it is called before subclass
     * constructors run, so it must not depend on instance fields.
     */
    public abstract String[] getDefaultProjection();
}
