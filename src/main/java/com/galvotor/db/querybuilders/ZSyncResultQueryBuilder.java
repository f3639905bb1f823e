/*
 * Builds queries on sync_results through the QueryBuilder base class. An id or sync_type narrows
 * the rows, and most_recent sorts and trims them to one, so sync_type together with most_recent
 * yields the latest run of that type.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.ZSyncResult;

import java.util.Map;

/**
 * Builds queries on sync_results, the log of sync runs; most_recent keeps only the latest run.
 */
public class ZSyncResultQueryBuilder extends QueryBuilder {
    public static final String SYNC_TYPE_PARAM = "sync_type";
    public static final String MOST_RECENT_PARAM = "most_recent";

    public ZSyncResultQueryBuilder(String[] projection, Map<String, Object> params) {
        super("sync_results", ZSyncResult.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readId();
        readSyncType();
        readMostRecent();
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("sync_results._id = ?", value);
        }
    }

    public void readSyncType() {
        String value = getQueryParameter(SYNC_TYPE_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("sync_results.sync_type = ?", value);
        }
    }

    /**
     * Runs are inserted in order, so the latest has the highest id.
     */
    public void readMostRecent() {
        // Boolean.parseBoolean is true only for "true" in any letter case. A missing parameter
        // parses as false, as do "1" and "yes".
        if (Boolean.parseBoolean(getQueryParameter(MOST_RECENT_PARAM))) {
            // Descending id order puts the highest id first, and the limit keeps just that row.
            mSqlBuilder.order("sync_results._id DESC");
            mSqlBuilder.limit(1);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return ZSyncResult.PROJECTION;
    }
}
