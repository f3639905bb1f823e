/*
 * Delivery choice for one notification type of one action type id.
 */
package com.galvotor.api.dto;

public class NotificationSettingDTO {
    public long actionTypeId;
    public String notificationType;
    public String delivery;
}
