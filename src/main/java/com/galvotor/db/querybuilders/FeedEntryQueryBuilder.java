/*
 * Builds queries on the feed_entries table: the base builder gets the table name and column map,
 * and readParams narrows the result to one row by _id.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.FeedEntry;

import java.util.Map;

/**
 * Builds queries on the feed_entries table, optionally for one id.
 */
public class FeedEntryQueryBuilder extends QueryBuilder {

    public FeedEntryQueryBuilder(String[] projection, Map<String, Object> params) {
        super("feed_entries", FeedEntry.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readId();
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        // An empty id leaves the query unfiltered; a given id is bound to the placeholder, not
        // written into the SQL text.
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("feed_entries._id = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return FeedEntry.PROJECTION;
    }
}
