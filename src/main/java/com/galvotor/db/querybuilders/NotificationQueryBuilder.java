/*
 * Builds queries on the notifications table: the base builder gets the table name and column map,
 * and readParams narrows the result to one row by _id.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Notification;

import java.util.Map;

/**
 * Builds queries on the notifications table, optionally for one id.
 */
public class NotificationQueryBuilder extends QueryBuilder {

    public NotificationQueryBuilder(String[] projection, Map<String, Object> params) {
        super("notifications", Notification.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readId();
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        // With an empty id no filter is added and every notification is selected.
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("notifications._id = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Notification.PROJECTION;
    }
}
