package com.galvotor.db.models;

import com.galvotor.db.DbConstants;
import com.galvotor.db.models.gen.BaseItemRole;

/**
 * A role linking a source item to a target item, e.g. a user (target) attending an event (source).
 * The factories fix the source and target types; meetings are stored as events, so they use the
 * event type.
 */
public class ItemRole extends BaseItemRole {

    /**
     * Order is source, role, info, target. Both ids are long and both types int, so swapped
     * arguments still compile.
     */
    public static ItemRole create(long sourceId, int sourceTypeId, long roleId, String info,
            long targetId, int targetTypeId) {
        ItemRole ir = new ItemRole();
        ir.setSourceId(sourceId);
        ir.setSourceTypeId(sourceTypeId);
        ir.setRoleId(roleId);
        ir.setInfo(info);
        ir.setTargetId(targetId);
        ir.setTargetTypeId(targetTypeId);
        return ir;
    }

    /** Any item of the given type held by a user. */
    public static ItemRole itemRoleUser(long itemId, int typeId, long roleId, long userId) {
        return create(itemId, typeId, roleId, null, userId, DbConstants.TYPE_USER);
    }

    public static ItemRole eventRoleUser(long eventId, long roleId, long userId) {
        // Info is left null.
        return eventRoleUser(eventId, roleId, null, userId);
    }

    public static ItemRole eventRoleUser(long eventId, long roleId, String info, long userId) {
        return create(eventId, DbConstants.TYPE_EVENT, roleId, info, userId, DbConstants.TYPE_USER);
    }

    public static ItemRole exhibitorRoleUser(long exhibitorId, long roleId, long userId) {
        return create(exhibitorId, DbConstants.TYPE_EXHIBITOR, roleId, null, userId, DbConstants.TYPE_USER);
    }

    /** The info holds the participant's state, e.g. "confirmed". */
    public static ItemRole meetingRoleUser(long meetingId, long roleId, String info, long userId) {
        // This builds the same row as eventRoleUser with info. Because meetings share TYPE_EVENT,
        // the row alone does not say whether the source is a meeting.
        return create(meetingId, DbConstants.TYPE_EVENT, roleId, info, userId, DbConstants.TYPE_USER);
    }

    public static ItemRole meetingRoleExhibitor(long meetingId, long roleId, String info, long exhibitorId) {
        return create(meetingId, DbConstants.TYPE_EVENT, roleId, info, exhibitorId, DbConstants.TYPE_EXHIBITOR);
    }

    public static ItemRole postRoleUser(long postId, long roleId, long userId) {
        return create(postId, DbConstants.TYPE_POST, roleId, null, userId, DbConstants.TYPE_USER);
    }

    /**
     * Here the target is an event, not a user.
     */
    public static ItemRole posterRoleEvent(long posterId, long roleId, long eventId) {
        return create(posterId, DbConstants.TYPE_POSTER, roleId, null, eventId, DbConstants.TYPE_EVENT);
    }

    public static ItemRole posterRoleUser(long posterId, long roleId, long userId) {
        return create(posterId, DbConstants.TYPE_POSTER, roleId, null, userId, DbConstants.TYPE_USER);
    }

    /** A user (source) held by another user (target), e.g. as a contact. */
    public static ItemRole userRoleUser(long userId, long roleId, long ownerUserId) {
        // The owner goes in the target, as the holding user does in the other user factories.
        return create(userId, DbConstants.TYPE_USER, roleId, null, ownerUserId, DbConstants.TYPE_USER);
    }
}
