/*
 * Models a user or exhibitor action as a row in the actions table that is queued locally and then
 * pushed to the server. A string action type picks the subclass through getActionForType, which
 * newAction uses for new actions and getEmptyInstance uses for loaded rows. sync saves the row,
 * calls syncToNetwork and deletes the row when that succeeds; otherwise it records a sync state
 * and error so that syncAll can retry rows left pending. save and destroy call empty hooks that
 * subclasses may fill, and the class also keeps the list of disabled action types in preferences.
 */
package com.galvotor.db.models;

import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.ActionTypeDisabledDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.jobs.SyncDisabledActionTypesJob;
import com.galvotor.db.models.actions.AchievementUnlock;
import com.galvotor.db.models.actions.CheckInUpdate;
import com.galvotor.db.models.actions.ContactAdd;
import com.galvotor.db.models.actions.ContactRemove;
import com.galvotor.db.models.actions.EventAttendNo;
import com.galvotor.db.models.actions.EventAttendYes;
import com.galvotor.db.models.actions.ExhibitorFollow;
import com.galvotor.db.models.actions.ExhibitorLeadAdd;
import com.galvotor.db.models.actions.ExhibitorRemove;
import com.galvotor.db.models.actions.MeetingAttendNo;
import com.galvotor.db.models.actions.MeetingAttendYes;
import com.galvotor.db.models.actions.MeetingDelete;
import com.galvotor.db.models.actions.MessageArchive;
import com.galvotor.db.models.actions.MessageCreate;
import com.galvotor.db.models.actions.NoteCreate;
import com.galvotor.db.models.actions.NoteDelete;
import com.galvotor.db.models.actions.NoteUpdate;
import com.galvotor.db.models.actions.PostDelete;
import com.galvotor.db.models.actions.PostLike;
import com.galvotor.db.models.actions.PostReportAbuse;
import com.galvotor.db.models.actions.PostUnlike;
import com.galvotor.db.models.actions.PosterAdd;
import com.galvotor.db.models.actions.PosterRemove;
import com.galvotor.db.models.actions.RecommendationAccept;
import com.galvotor.db.models.actions.RecommendationReject;
import com.galvotor.db.models.actions.RecommendationReview;
import com.galvotor.db.models.actions.ScanCreate;
import com.galvotor.db.models.gen.BaseAction;
import com.galvotor.db.prefs.Prefs;
import com.galvotor.db.prefs.PrefsManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Action extends BaseAction {

    /**
     * Values stored in sync_state_id: SYNCING while a sync is under way, PENDING for rows that
     * syncAll retries, and FAILED for rows that got a client error and are not retried.
     */
    public static final int SYNC_STATE_SYNCING = 1;
    public static final int SYNC_STATE_PENDING = 2;
    public static final int SYNC_STATE_FAILED = 3;

    /**
     * Values of the action_type column; only types with a branch in getActionForType can be built,
     * and the others make it return null.
     */
    public static final String ACTION_CONTACT_ADD = "CONTACT_ADD";
    public static final String ACTION_CONTACT_REMOVE = "CONTACT_REMOVE";
    public static final String ACTION_EVENT_ATTEND_YES = "EVENT_ATTEND_YES";
    public static final String ACTION_EVENT_ATTEND_NO = "EVENT_ATTEND_NO";
    public static final String ACTION_EXHIBITOR_FOLLOW = "EXHIBITOR_FOLLOW";
    public static final String ACTION_EXHIBITOR_REMOVE = "EXHIBITOR_REMOVE";
    public static final String ACTION_POSTER_ADD = "POSTER_ADD";
    public static final String ACTION_POSTER_REMOVE = "POSTER_REMOVE";
    public static final String ACTION_MEETING_ATTEND_YES = "MEETING_ATTEND_YES";
    public static final String ACTION_MEETING_ATTEND_NO = "MEETING_ATTEND_NO";
    public static final String ACTION_MEETING_CREATE = "MEETING_CREATE";
    public static final String ACTION_MEETING_UPDATE = "MEETING_UPDATE";
    public static final String ACTION_MEETING_DELETE = "MEETING_DELETE";
    public static final String ACTION_SCAN_CREATE = "SCAN_CREATE";
    public static final String ACTION_ACHIEVEMENT_UNLOCK = "ACHIEVEMENT_UNLOCK";
    public static final String ACTION_EXHIBITOR_LEAD_ADD = "EXHIBITOR_LEAD_ADD";
    public static final String ACTION_MESSAGE_ARCHIVE = "MESSAGE_ARCHIVE";
    public static final String ACTION_MESSAGE_CREATE = "MESSAGE_CREATE";
    public static final String ACTION_POST_LIKE = "POST_LIKE";
    public static final String ACTION_POST_UNLIKE = "POST_UNLIKE";
    public static final String ACTION_POST_REPORT_ABUSE = "POST_REPORT_ABUSE";
    public static final String ACTION_POST_UPDATE = "POST_UPDATE";
    public static final String ACTION_ACCOUNT_SETTINGS = "ACCOUNT_SETTINGS";
    public static final String ACTION_CHECK_IN_UPDATE = "CHECK_IN_UPDATE";
    public static final String ACTION_NOTE_CREATE = "NOTE_CREATE";
    public static final String ACTION_NOTE_UPDATE = "NOTE_UPDATE";
    public static final String ACTION_NOTE_DELETE = "NOTE_DELETE";
    public static final String ACTION_POST_DELETE = "POST_DELETE";
    public static final String ACTION_RECOMMENDATION_ACCEPT = "RECOMMENDATION_ACCEPT";
    public static final String ACTION_RECOMMENDATION_REJECT = "RECOMMENDATION_REJECT";
    public static final String ACTION_RECOMMENDATION_REVIEW = "RECOMMENDATION_REVIEW";

    public static final String ACTION_UNAVAILABLE_MY_VIEW = "UNAVAILABLE_MY_VIEW";

    /**
     * Default ordering for action queries, newest action_time first; the static block fills it
     * once.
     */
    public static final List<String> SORT_OPTIONS = new ArrayList<>();

    /**
     * Set by newAction, or by the caller after loading; none of these five fields is written to
     * the table, so a loaded action has no config and newRecord false until they are set.
     */
    private AppConfig config;
    private Item targetItem;
    private boolean newRecord;
    /**
     * Set to true by destroy before the delete runs.
     */
    private boolean destroyed;
    /**
     * When true, a sync that ends in a client error deletes the row instead of keeping it as
     * FAILED.
     */
    private boolean destroyOnFailure;

    static {
        SORT_OPTIONS.add("actions.action_time DESC");
    }

    /**
     * Builds an unsaved action of the given type, filled from the current session, or returns null
     * for a type without a subclass; the caller must still call save or sync to store it.
     */
    public static Action newAction(final AppConfig config, final String actionType) {
        Action action = getActionForType(actionType);

        if (action != null) {
            action.setConfig(config);
            action.setNewRecord(true);
            action.setSyncStateId(Action.SYNC_STATE_SYNCING);
            action.setConferenceId(config.getSession().getConferenceId());

            // from type 3 is an exhibitor, 2 is a user
            if (config.getSession().getExhibitorId() != null) {
                action.setFromId(config.getSession().getExhibitorId());
                action.setFromTypeId(3);
            }
            else {
                action.setFromId(config.getSession().getUserId());
                action.setFromTypeId(2);
            }

            action.setActionTime(DateUtils.getCurrentTime());
        }

        return action;
    }

    /**
     * Gives the subclass matching the row's action_type so that loaded rows get that type's
     * behaviour; no other fields are read from the row here, and unmapped types give null.
     */
    public static Action getEmptyInstance(final DbRowSet rowSet) {
        return getActionForType(rowSet.getString("action_type"));
    }

    /**
     * Maps a type string to a fresh subclass instance with its type set; a null type throws
     * NullPointerException, and an unmapped one such as MEETING_CREATE returns null.
     */
    public static Action getActionForType(final String actionType) {
        Action action = null;

        if (actionType.equals(ACTION_CONTACT_ADD)) {
            action = new ContactAdd();
        } else if (actionType.equals(ACTION_CONTACT_REMOVE)) {
            action = new ContactRemove();
        } else if (actionType.equals(ACTION_EVENT_ATTEND_YES)) {
            action = new EventAttendYes();
        } else if (actionType.equals(ACTION_EVENT_ATTEND_NO)) {
            action = new EventAttendNo();
        } else if (actionType.equals(ACTION_EXHIBITOR_FOLLOW)) {
            action = new ExhibitorFollow();
        } else if (actionType.equals(ACTION_EXHIBITOR_REMOVE)) {
            action = new ExhibitorRemove();
        } else if (actionType.equals(ACTION_POSTER_REMOVE)) {
            action = new PosterRemove();
        } else if (actionType.equals(ACTION_POSTER_ADD)) {
            action = new PosterAdd();
        } else if (actionType.equals(ACTION_MEETING_ATTEND_YES)) {
            action = new MeetingAttendYes();
        } else if (actionType.equals(ACTION_MEETING_ATTEND_NO)) {
            action = new MeetingAttendNo();
        } else if (actionType.equals(ACTION_MEETING_DELETE)) {
            action = new MeetingDelete();
        } else if (actionType.equals(ACTION_SCAN_CREATE)) {
            action = new ScanCreate();
        } else if (actionType.equals(ACTION_ACHIEVEMENT_UNLOCK)) {
            action = new AchievementUnlock();
        } else if (actionType.equals(ACTION_EXHIBITOR_LEAD_ADD)) {
            action = new ExhibitorLeadAdd();
        } else if (actionType.equals(ACTION_MESSAGE_ARCHIVE)) {
            action = new MessageArchive();
        } else if (actionType.equals(ACTION_MESSAGE_CREATE)) {
            action = new MessageCreate();
        } else if (actionType.equals(ACTION_POST_LIKE)) {
            action = new PostLike();
        } else if (actionType.equals(ACTION_POST_UNLIKE)) {
            action = new PostUnlike();
        } else if (actionType.equals(ACTION_POST_REPORT_ABUSE)) {
            action = new PostReportAbuse();
        } else if (actionType.equals(ACTION_POST_DELETE)) {
            action = new PostDelete();
        } else if (actionType.equals(ACTION_NOTE_DELETE)) {
            action = new NoteDelete();
        } else if (actionType.equals(ACTION_NOTE_CREATE)) {
            action = new NoteCreate();
        } else if (actionType.equals(ACTION_NOTE_UPDATE)) {
            action = new NoteUpdate();
        } else if (actionType.equals(ACTION_CHECK_IN_UPDATE)) {
            action = new CheckInUpdate();
        } else if (actionType.equals(ACTION_RECOMMENDATION_ACCEPT)) {
            action = new RecommendationAccept();
        } else if (actionType.equals(ACTION_RECOMMENDATION_REJECT)) {
            action = new RecommendationReject();
        } else if (actionType.equals(ACTION_RECOMMENDATION_REVIEW)) {
            action = new RecommendationReview();
        }

        if (action != null) {
            action.setActionType(actionType);
        }

        return action;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setDestroyed(final boolean destroyed) {
        this.destroyed = destroyed;
    }

    public boolean isDestroyOnFailure() {
        return destroyOnFailure;
    }

    public void setDestroyOnFailure(final boolean destroyOnFailure) {
        this.destroyOnFailure = destroyOnFailure;
    }

    public boolean isNewRecord() {
        return newRecord;
    }

    public void setNewRecord(final boolean newRecord) {
        this.newRecord = newRecord;
    }

    public AppConfig getConfig() {
        return config;
    }

    public void setConfig(final AppConfig config) {
        this.config = config;
    }

    /**
     * When newRecord is true it inserts, stores the generated id and clears the flag, so later
     * saves update by _id; afterSave runs on both paths. sync relies on this to insert once and
     * update afterwards.
     */
    public void save() throws Exception {
        DbOperation op;

        if (isNewRecord()) {
            beforeCreate();

            op = DbOperation.newInsert("actions");
            op.setColumnValues(toColumnValues());

            long affectedId = processInsertOperation(getConfig().getDbHelper(), op);
            setId(affectedId);
            setNewRecord(false);
        } else {
            beforeUpdate();

            op = DbOperation.newUpdate("actions");
            op.setSelection("actions._id = ?", getId());
            op.setColumnValues(toColumnValues());
            processOperation(getConfig().getDbHelper(), op);
        }

        afterSave();
    }

    /**
     * Deletes the row by its id; the destroyed flag is set before the delete, so it stays true
     * even if the delete throws.
     */
    public void destroy() throws Exception {
        setDestroyed(true);
        DbOperation op = DbOperation.newDelete("actions");
        op.setSelection("actions._id = ?", getId());
        processOperation(getConfig().getDbHelper(), op);
        afterDestroy();
    }

    /**
     * Builds the column set for both insert and update from the persisted fields; _id is left out,
     * so an insert gets its id from the database.
     */
    public ColumnValues toColumnValues() {
        ColumnValues cv = getConfig().getDbHelper().newColumnValues();
        cv.put("action_type", getActionType());
        cv.put("conference_id", getConferenceId());
        cv.put("from_id", getFromId());
        cv.put("from_type_id", getFromTypeId());
        cv.put("target_id", getTargetId());
        cv.put("target_type_id", getTargetTypeId());
        cv.put("action_time", getActionTime());
        cv.put("source", getSource());
        cv.put("sync_state_id", getSyncStateId());
        cv.put("error", getError());

        return cv;
    }

    /**
     * Each call asks Galvotor.getInstance for a client built from the config's API settings, so
     * config must be set.
     */
    public Galvotor getClient() {
        return Galvotor.getInstance(getConfig().getApiConfig());
    }

    public GalvotorService getService() {
        return getClient().getService();
    }

    /**
     * These four hooks are empty here; a subclass override runs at the matching point of save or
     * destroy, and an exception from one stops that save or destroy.
     */
    public void beforeCreate() throws Exception {
    }

    public void beforeUpdate() throws Exception {
    }

    public void afterSave() throws Exception {
    }

    public void afterDestroy() throws Exception {
    }

    /**
     * Tries to push the action once and leaves the row in a state that matches the result. With a
     * network it saves as SYNCING, sends, then deletes the row, so a row still present afterwards
     * was not sent. Without a network the row stays PENDING with a retry message.
     */
    public void sync() throws Exception {
        try {
            if (getConfig().getNetworkManager().isNetworkActive()) {
                setError(null);
                setSyncStateId(SYNC_STATE_SYNCING);
                // Saving first gives a new action an id, which destroy needs after the send.
                save();
                syncToNetwork();
                destroy();
            } else {
                setSyncStateId(SYNC_STATE_PENDING);
                setError("No internet connection found. Will retry later");
                save();
            }
        } catch (GalvotorError ze) {
            if (ze.isClientError()) {
                setSyncStateId(SYNC_STATE_FAILED);
            } else { // treat this like a server error
                setSyncStateId(SYNC_STATE_PENDING);
            }

            setError(ze.getErrorBody());

            // Only a FAILED action with destroyOnFailure set is deleted; every other outcome is
            // saved.
            if ((getSyncStateId() == SYNC_STATE_FAILED) && isDestroyOnFailure()) {
                destroy();
            } else {
                save();
            }
        } catch (IOException e) {
            setSyncStateId(SYNC_STATE_PENDING);
            setError("No internet connection found. Will retry later");
            save();
        } catch (Exception e) {
            setSyncStateId(SYNC_STATE_PENDING);
            setError(e.toString());
            save();
            throw e;
        }
    }

    /**
     * Runs the disabled-types sync job only when the given time is newer than the time that job
     * last recorded; an equal or older time does nothing.
     */
    public static void syncDisabledActionTypes(AppConfig config, String updatedAt) throws Exception {
        String lastUpdatedAt = ZSyncResult.getLastUpdatedRecordTime(config, SyncDisabledActionTypesJob.class);
        int comparison = DateUtils.compare(updatedAt, lastUpdatedAt);

        if (comparison == 1) { // updated time is newer
            new SyncDisabledActionTypesJob(config).execute();
        }
    }

    /**
     * Empty here; a subclass sends its own request in this method, and sync handles any exception
     * it throws.
     */
    public void syncToNetwork() throws Exception {

    }

    /**
     * Retries every PENDING action; FAILED and SYNCING rows are not picked up. Config is set on
     * each action because loaded actions do not carry one.
     */
    public static void syncAll(AppConfig config) throws Exception {
        Map<String, Object> params;
        List<Action> actions;

        params = new HashMap<>();
        params.put("sync_state_id", Action.SYNC_STATE_PENDING);
        actions = Action.findAllByParams(config.getDbHelper(), params);

        // Each action is tried on its own, so an exception from one, including those rethrown by
        // sync, is printed and the loop goes on.
        for (Action action : actions) {
            try {
                action.setConfig(config);
                action.sync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the item with the action's target id and type and caches it; a null result is not
     * cached, so the next call queries again.
     */
    public Item getTargetItem() {
        if (targetItem == null) {
            Map<String, Object> params = new HashMap<>();
            params.put("z_id", getTargetId());
            params.put("z_type_id", getTargetTypeId());
            targetItem = Item.findByParams(getConfig().getDbHelper(), params);
        }

        return targetItem;
    }

    /**
     * Replaces the whole ACTION_TYPE_SETTINGS preference set with one false entry per disabled
     * type, keyed type_name; for example, type A with name B gives key A_B. An empty list leaves
     * the set empty after save.
     */
    public static void setDisabledTypes(PrefsManager prefsManager, List<ActionTypeDisabledDTO> dtos) {
        Prefs prefs = prefsManager.getPrefs("ACTION_TYPE_SETTINGS");
        prefs.clear();

        for (ActionTypeDisabledDTO dto : dtos) {
            prefs.putBoolean(dto.type + "_" + dto.name, false);
        }

        prefs.save();
    }
}
