package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Message;

import java.util.Map;

/**
 * Builds message queries. full_query, or a box, joins the message item (subject, body), the
 * sender item (as from_items) and the recipient items (as to_items), one row per message. A box
 * picks the current user's, or the current exhibitor's, inbox, sent or archived messages.
 */
public class MessageQueryBuilder extends QueryBuilder {
    public static final String FULL_QUERY_PARAM = "full_query";
    public static final String BOX_PARAM = "box";

    /**
     * Every column after sync_state needs full_query or a box.
     */
    public static final String[] LIST_PROJECTION = {
            "_id",
            "from_id",
            "from_type_id",
            "state_id",
            "sync_state",
            "subject",
            "body",
            "updated_on",
            "from_display_value",
            "from_icon_uri",
            "to_display_value",
            "to_icon_uri"
    };

    public MessageQueryBuilder(String[] projection, Map<String, Object> params) {
        super("messages", Message.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readFullQuery();
        readId();
        readBox();
    }

    public void readFullQuery() {
        // A box alone is enough to join, so box listings always carry the display columns.
        if (Boolean.parseBoolean(getQueryParameter(FULL_QUERY_PARAM)) || !StringUtils.isEmpty(getQueryParameter(BOX_PARAM))) {
            // Inner join: a message with no item row is left out. z_type_id 11 keeps items of
            // other types with the same z_id from matching.
            mSqlBuilder.joins("JOIN items ON items.z_id = messages._id AND items.z_type_id = 11");
            mSqlBuilder.joins("LEFT OUTER JOIN items AS from_items ON from_items.z_id = messages.from_id AND from_items.z_type_id = messages.from_type_id");
            // There is one row per recipient until the group by below. The left join keeps
            // messages that have no recipient rows.
            mSqlBuilder.joins("LEFT OUTER JOIN message_to_items ON message_to_items.message_id = messages._id");
            mSqlBuilder.joins("LEFT OUTER JOIN items AS to_items ON to_items.z_id = message_to_items.z_id AND to_items.z_type_id = message_to_items.z_type_id");
            // The recipient names and icon are aggregated over the group.
            mSqlBuilder.groupBy("messages._id");
        }
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("messages._id = ?", value);
        }
    }

    /**
     * The mailbox owner is the current exhibitor when one is given, else the current user. Inbox
     * holds messages sent to the owner and not archived, archived those sent to the owner and
     * archived, sent those from the owner.
     */
    public void readBox() {
        String box = getQueryParameter(BOX_PARAM);
        if (StringUtils.isEmpty(box)) {
            return;
        }

        String ownerId = getQueryParameter(CURRENT_USER_ID_PARAM);
        int ownerTypeId = 2;
        // A current exhibitor id takes precedence over the current user id.
        String exhibitorId = getQueryParameter(CURRENT_EXHIBITOR_ID_PARAM);
        if (!StringUtils.isEmpty(exhibitorId)) {
            ownerId = exhibitorId;
            ownerTypeId = 3;
        }

        // This uses its own alias owner_mti in a subquery. Filtering the joined message_to_items
        // instead would drop the other recipients from the grouped to_ columns.
        final String toOwner = "messages._id IN (SELECT owner_mti.message_id FROM message_to_items AS owner_mti" +
                " WHERE owner_mti.z_id = ? AND owner_mti.z_type_id = ?)";
        // state_id is compared with the enum ordinal, so the order of Message.STATES must match
        // the stored state ids.
        int archived = Message.STATES.ARCHIVED.ordinal();

        // A non-numeric box throws NumberFormatException. A number matching no case adds no
        // filter.
        switch (Integer.parseInt(box)) {
            case Message.BOX_INBOX:
                mSqlBuilder.where(toOwner, ownerId, ownerTypeId);
                mSqlBuilder.where("messages.state_id != ?", archived);
                break;
            case Message.BOX_SENT:
                mSqlBuilder.where("messages.from_id = ? AND messages.from_type_id = ?", ownerId, ownerTypeId);
                break;
            case Message.BOX_ARCHIVED:
                mSqlBuilder.where(toOwner, ownerId, ownerTypeId);
                mSqlBuilder.where("messages.state_id = ?", archived);
                break;
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Message.PROJECTION;
    }
}
