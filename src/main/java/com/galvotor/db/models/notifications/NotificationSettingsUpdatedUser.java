/*
 * Handles a notification-settings update by syncing notification settings up to the action time.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.NotificationSetting;

public class NotificationSettingsUpdatedUser extends Notification {

    @Override
    public void process() throws Exception {
        NotificationSetting.sync(getParentConferenceConfig(), getActionTime());
    }
}
