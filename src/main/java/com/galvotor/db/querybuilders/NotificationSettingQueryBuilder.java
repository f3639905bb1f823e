/*
 * Builds the query for notification settings, narrowing it by notification type and by delivery.
 * Each filter adds an equality condition to the shared builder only when its parameter is present,
 * after the base class has applied ordering, limit and distinct.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.NotificationSetting;

import java.util.Map;

public class NotificationSettingQueryBuilder extends QueryBuilder {
    public static final String NOTIFICATION_TYPE_PARAM = "notification_type";
    public static final String DELIVERY_PARAM = "delivery";

    public NotificationSettingQueryBuilder(String[] projection, Map<String, Object> params) {
        super("notification_settings", NotificationSetting.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();

        readNotificationType();
        readDelivery();
    }

    public void readNotificationType() {
        String notificationType = getQueryParameter(NOTIFICATION_TYPE_PARAM);

        if (!StringUtils.isEmpty(notificationType)) {
            // The value is bound in the string form produced by getQueryParameter, so a numeric
            // type in the map arrives as its text.
            mSqlBuilder.where("notification_settings.notification_type = ?", notificationType);
        }
    }

    public void readDelivery() {
        String delivery = getQueryParameter(DELIVERY_PARAM);

        if (!StringUtils.isEmpty(delivery)) {
            mSqlBuilder.where("notification_settings.delivery = ?", delivery);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return NotificationSetting.PROJECTION;
    }
}
