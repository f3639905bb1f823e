package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Action;

import java.util.Map;

/**
 * Builds queries on the locally queued actions. With full_query the target item is joined for its
 * display value and icon.
 */
public class ActionQueryBuilder extends QueryBuilder {
    public static final String FULL_QUERY_PARAM = "full_query";
    public static final String SYNC_STATE_ID_PARAM = "sync_state_id";
    public static final String FROM_ID_PARAM = "from_id";
    public static final String FROM_TYPE_ID_PARAM = "from_type_id";
    public static final String TARGET_ID_PARAM = "target_id";
    public static final String TARGET_TYPE_ID_PARAM = "target_type_id";
    public static final String SOURCE_PARAM = "source";

    public ActionQueryBuilder(String[] projection, Map<String, Object> params) {
        super("actions", Action.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readFullQuery();
        readId();
        readSyncStateId();
        readFrom();
        readTarget();
        readSource();
    }

    public void readFullQuery() {
        // Boolean.parseBoolean accepts only "true" in any case, so "1" or a missing parameter
        // leaves the join off. The join matches both z_id and z_type_id, as ids are compared
        // together with their type.
        if (Boolean.parseBoolean(getQueryParameter(FULL_QUERY_PARAM))) {
            // Left join, so actions on items that are not stored locally are still listed.
            mSqlBuilder.joins("LEFT OUTER JOIN items ON items.z_id = actions.target_id AND items.z_type_id = actions.target_type_id");
        }
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            // Matches the local row id, the same column as Action's _id.
            mSqlBuilder.where("actions._id = ?", value);
        }
    }

    public void readSyncStateId() {
        String value = getQueryParameter(SYNC_STATE_ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("actions.sync_state_id = ?", value);
        }
    }

    /**
     * The sender is matched on id and type together, e.g. user 5 (type 2).
     */
    public void readFrom() {
        String fromId = getQueryParameter(FROM_ID_PARAM);
        String fromTypeId = getQueryParameter(FROM_TYPE_ID_PARAM);
        // With only one of the pair given, no sender filter is added at all, and every sender's
        // actions are returned.
        if (!StringUtils.isEmpty(fromId) && !StringUtils.isEmpty(fromTypeId)) {
            mSqlBuilder.where("actions.from_id = ? AND actions.from_type_id = ?", fromId, fromTypeId);
        }
    }

    /** The item acted on, matched on id and type together, e.g. event 4002 (type 4). */
    public void readTarget() {
        String targetId = getQueryParameter(TARGET_ID_PARAM);
        String targetTypeId = getQueryParameter(TARGET_TYPE_ID_PARAM);
        // As with the sender, a target id without its type id, or the reverse, is ignored.
        if (!StringUtils.isEmpty(targetId) && !StringUtils.isEmpty(targetTypeId)) {
            mSqlBuilder.where("actions.target_id = ? AND actions.target_type_id = ?", targetId, targetTypeId);
        }
    }

    public void readSource() {
        String value = getQueryParameter(SOURCE_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("actions.source = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Action.PROJECTION;
    }
}
