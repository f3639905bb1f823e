package com.galvotor.db.models;

import com.google.gson.reflect.TypeToken;
import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.NotificationDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.gen.BaseNotification;
import com.galvotor.db.models.notifications.ConferenceMembershipRemovedConference;
import com.galvotor.db.models.notifications.ConferenceUpdatedConference;
import com.galvotor.db.models.notifications.MeetingDeletedConference;
import com.galvotor.db.models.notifications.NotificationSettingsUpdatedUser;
import com.galvotor.db.readers.NotificationReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A notification the server sent about changed data. Stored rows are handled by processAll: each
 * is turned into the subclass named after its action type and notification type (action
 * "MEETING_DELETED" for type "conference" gives MeetingDeletedConference), processed and removed.
 */
public class Notification extends BaseNotification {

    private AppConfig config;
    private AppConfig parentConferenceConfig;

    public static void createOrUpdate(DbHelper dbHelper, List<NotificationDTO> notifications) throws Exception {
        batchProcess(dbHelper, new NotificationReader(dbHelper).parse(notifications));
    }

    /**
     * Processes every stored notification in arrival order. A handled notification, or one with no
     * handler, is deleted; one whose processing fails is kept for the next run.
     */
    public static void processAll(AppConfig parentConferenceConfig, AppConfig config) throws Exception {
        DbHelper dbHelper = config.getDbHelper();
        Map<String, Object> params = new HashMap<>();
        // Ascending _id keeps stored order, so a later notification about the same data is applied
        // after an earlier one.
        params.put("order", "notifications._id ASC");
        List<Notification> rows = findAllByParams(dbHelper, params);

        // Null means no row set; an empty list simply runs the loop zero times.
        if (rows == null) {
            return;
        }

        for (Notification row : rows) {
            Notification notification = forTypes(row.getActionType(), row.getNotificationType());

            try {
                if (notification != null) {
                    // Each row gets a fresh handler instance, filled with the row's columns and
                    // both configs before process reads them.
                    notification.initFrom(row);
                    notification.setConfig(config);
                    notification.setParentConferenceConfig(parentConferenceConfig);
                    notification.process();
                }

                // The delete sits inside the try after process, so a failed process skips it. A
                // handled row whose delete fails is processed again on the next run.
                DbOperation op = DbOperation.newDelete(TABLE_NAME);
                op.setSelection("notifications._id = ?", row.getId());
                processOperation(dbHelper, op);
            } catch (Exception e) {
                // The failure is only printed, and the loop goes on with the next row.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the handler for the pair, or null when there is none.
     */
    public static Notification forTypes(String actionType, String notificationType) {
        // Null types give empty parts. Action "CONFERENCE_UPDATED" with type "conference" gives
        // "ConferenceUpdatedConference".
        String name = camelCase(actionType) + camelCase(notificationType);

        // Matching is exact and case-sensitive. A new handler needs both its subclass and a branch
        // here.
        if (name.equals("ConferenceMembershipRemovedConference")) {
            return new ConferenceMembershipRemovedConference();
        } else if (name.equals("ConferenceUpdatedConference")) {
            return new ConferenceUpdatedConference();
        } else if (name.equals("MeetingDeletedConference")) {
            return new MeetingDeletedConference();
        } else if (name.equals("NotificationSettingsUpdatedUser")) {
            return new NotificationSettingsUpdatedUser();
        }

        return null;
    }

    /**
     * "MEETING_DELETED", "meeting.deleted" and "MeetingDeleted" all give "MeetingDeleted".
     */
    private static String camelCase(String value) {
        StringBuilder sb = new StringBuilder();

        if (value != null) {
            // Word starts are kept from mixed-case input; all-caps words are lowered after their
            // first letter.
            boolean allCaps = value.equals(value.toUpperCase(Locale.ENGLISH));
            // The caps test covers the whole value, so "MEETING_deleted" is not all caps; it gives
            // "MEETINGDeleted" and matches no handler.
            for (String word : value.split("[^A-Za-z0-9]+")) {
                // A leading separator, as in "_MEETING", makes split return an empty first word.
                if (word.isEmpty()) {
                    continue;
                }
                sb.append(Character.toUpperCase(word.charAt(0)));
                String rest = word.substring(1);
                sb.append(allCaps ? rest.toLowerCase(Locale.ENGLISH) : rest);
            }
        }

        return sb.toString();
    }

    /**
     * Only stored columns are copied; the configs are set separately by processAll.
     */
    private void initFrom(Notification row) {
        setId(row.getId());
        setNotificationType(row.getNotificationType());
        setTargetIdsJson(row.getTargetIdsJson());
        setActionType(row.getActionType());
        setActionTime(row.getActionTime());
        setSource(row.getSource());
    }

    /**
     * Applies the notification to the local data. Each handled type overrides this.
     */
    public void process() throws Exception {
        // Reached only when a subclass lacks an override. In processAll this is caught and the row
        // is kept for the next run.
        throw new UnsupportedOperationException("No handler for notification " + getActionType() + " / "
                + getNotificationType());
    }

    /**
     * The ids from target_ids_json, in a new modifiable list; empty when there are none.
     */
    public List<Long> getTargetIds() {
        List<Long> ids = null;

        if (getTargetIdsJson() != null) {
            // Malformed JSON makes Gson throw JsonSyntaxException, and the JSON text "null" yields
            // null.
            ids = Galvotor.GSON.fromJson(getTargetIdsJson(), new TypeToken<List<Long>>(){}.getType());
        }

        // Copied into a new ArrayList so the result is modifiable, whatever list type Gson built.
        return ids == null ? new ArrayList<Long>() : new ArrayList<>(ids);
    }

    public AppConfig getConfig() {
        return config;
    }

    public void setConfig(AppConfig config) {
        this.config = config;
    }

    public AppConfig getParentConferenceConfig() {
        return parentConferenceConfig;
    }

    public void setParentConferenceConfig(AppConfig parentConferenceConfig) {
        this.parentConferenceConfig = parentConferenceConfig;
    }
}
