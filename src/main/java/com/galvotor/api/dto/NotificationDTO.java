/*
 * Notification type, target ids, action type and action time of one notification.
 */
package com.galvotor.api.dto;

import java.util.List;

public class NotificationDTO {
    public String notificationType;
    public List<Long> targetIds;
    public String actionType;
    public String actionTime;
}
