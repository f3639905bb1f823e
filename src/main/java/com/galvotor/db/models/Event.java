/*
 * Extends the generated event record with editing data and static helpers that read, write, delete
 * and sync events. Reads use findByParams and ItemRole lookups. Writes and deletes become
 * DbOperation lists that run as one batch against the events table. The sync methods compare a
 * server timestamp with the last recorded sync time and run jobs only when DateUtils.compare
 * returns 1, then tell the MyScheduleObserver to refresh if one is set.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.EventDTO;
import com.galvotor.api.dto.MeetingTimeSlotDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.MyScheduleObserver;
import com.galvotor.db.jobs.SyncEventsJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMyScheduleFromNetworkJob;
import com.galvotor.db.models.gen.BaseEvent;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.db.querybuilders.ItemRoleQueryBuilder;
import com.galvotor.db.readers.EventReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Event extends BaseEvent {

	public static final String EVENT_ID = "event_id";
	public static final String INVITEE_ID = "invitee_id";
	public static final String INVITEE_NAME = "invitee_name";
	public static final String INVITEE_TYPE_ID = "invitee_type_id";

	/**
	 * ORDER BY clauses are picked by index. In the third clause, tracks.position IS NULL yields 0
	 * for set positions and 1 for null ones, so events without a track position sort after the
	 * others.
	 */
	public static final List<String> SORT_OPTIONS = new ArrayList<String>();
	static {
		SORT_OPTIONS.add("UPPER(events.start) ASC, UPPER(items.display_value) ASC");
		SORT_OPTIONS.add("UPPER(items.display_value) ASC");
		SORT_OPTIONS.add("tracks.position IS NULL, tracks.position ASC, UPPER(tracks.name) IS NULL, " +
			"tracks.name ASC, UPPER(items.display_value) ASC");
		SORT_OPTIONS.add("items.updated_on DESC, UPPER(items.display_value) ASC");
	}

	/**
	 * Start and finish values are plain strings, and this class never parses or checks them.
	 */
	private String mStartDate;
	private String mStartTime;
	private String mFinishDate;
	private String mFinishTime;
	private List<EventParticipant> mParticipants;
	private List<String> mLocationNamesForEditing;
	private List<MeetingTimeSlotDTO> mSlots;
	private MeetingTimeSlotDTO mCurrentSlot;

	public Event() {
	}

	public String getStartDate() {
		return mStartDate;
	}

	public void setStartDate(String startDate) {
		mStartDate = startDate;
	}

	public String getStartTime() {
		return mStartTime;
	}

	public void setStartTime(String startTime) {
		mStartTime = startTime;
	}

	public String getFinishDate() {
		return mFinishDate;
	}

	public void setFinishDate(String finishDate) {
		mFinishDate = finishDate;
	}

	public String getFinishTime() {
		return mFinishTime;
	}

	public void setFinishTime(String finishTime) {
		mFinishTime = finishTime;
	}

	public List<EventParticipant> getParticipants() {
		return mParticipants;
	}

	public void setParticipants(List<EventParticipant> participants) {
		mParticipants = participants;
	}

	public List<String> getLocationNamesForEditing() {
		return mLocationNamesForEditing;
	}

	public void setLocationNamesForEditing(List<String> locationNamesForEditing) {
		mLocationNamesForEditing = locationNamesForEditing;
	}

	public List<MeetingTimeSlotDTO> getSlots() {
		return mSlots;
	}

	public void setSlots(List<MeetingTimeSlotDTO> slots) {
		mSlots = slots;
	}

	public MeetingTimeSlotDTO getCurrentSlot() {
		return mCurrentSlot;
	}

	public void setCurrentSlot(MeetingTimeSlotDTO currentSlot) {
		mCurrentSlot = currentSlot;
	}

	/**
	 * Loads the event with query_type 10 and returns null when nothing matches. On a match, it
	 * attaches the participants and the name of every features row as the location names for
	 * editing.
	 */
	public static Event findForEditing(DbHelper helper, Long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("query_type", 10);
		Event event = findByParams(helper, EventQueryBuilder.SIMPLE_EVENT_PROJECTION, params);
		if (event != null) {
			event.setParticipants(findParticipants(helper, id));
			event.setLocationNamesForEditing(Feature.getFeatureNames(helper));
		}
		return event;
	}

	/**
	 * Finds item roles whose source is this id as a string, with source type 4 and role 6000, and
	 * maps each one to an EventParticipant. Any exception is printed and the participants gathered
	 * so far are returned, so the list may be empty or partial but is never null.
	 */
	public static List<EventParticipant> findParticipants(DbHelper helper, Long id) {
		List<EventParticipant> participants = new ArrayList<EventParticipant>();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("source_id", String.valueOf(id));
			params.put("source_type_id", 4);
			params.put("role_id", 6000);
			params.put("query_type", 1);
			List<ItemRole> itemRoles = ItemRole.findAllByParams(helper, ItemRoleQueryBuilder.TARGET_ITEMS_PROJECTION,
				params);
			for (ItemRole ir : itemRoles) {
				participants.add(EventParticipant.initFromItemRole(ir));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return participants;
	}

	public static void createOrUpdate(DbHelper helper, EventDTO event) throws Exception {
		List<EventDTO> events = new ArrayList<EventDTO>();
		events.add(event);
		createOrUpdate(helper, events);
	}

	/**
	 * EventReader turns the DTOs into DbOperations, which run as one batch tagged "events".
	 */
	public static void createOrUpdate(DbHelper helper, List<EventDTO> events) throws Exception {
		EventReader reader = new EventReader(helper);
		List<DbOperation> operations = reader.parse(events);
		helper.batchProcess(operations, "events");
	}

	/**
	 * The observer hears onRemove for each id only after the batch returns, so a failing batch
	 * throws before any notification. An empty id list still reaches batchProcess.
	 */
	public static void delete(AppConfig config, List<Long> ids) throws Exception {
		List<DbOperation> operations = new ArrayList<DbOperation>();
		for (Long id : ids) {
			operations.addAll(getDeleteOperations(id));
		}

		DbHelper helper = config.getDbHelper();
		helper.batchProcess(operations, "events");

		MyScheduleObserver observer = config.getMyScheduleObserver();
		if (observer != null) {
			for (Long id : ids) {
				observer.onRemove(id);
			}
		}
	}

	/**
	 * Each id yields a delete on events by _id, followed by Item.getDeleteOperations for the same
	 * id with type 4.
	 */
	public static List<DbOperation> getDeleteOperations(Long id) {
		List<DbOperation> operations = new ArrayList<DbOperation>();

		DbOperation operation = DbOperation.newDelete("events");
		operation.setSelection("_id = ?", id);
		operations.add(operation);

		operations.addAll(Item.getDeleteOperations(id, 4));

		return operations;
	}

	/**
	 * Any compare result other than 1 does nothing. Jobs get the counters 1 to 10 and the same
	 * lastUpdated, and the loop stops after the first job that downloads nothing. For example, if
	 * job 3 reports 0, jobs 1 to 3 run, and at most ten run in total.
	 */
	public static void sync(AppConfig config, String updated) throws Exception {
		String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncEventsJob.class);
		if (DateUtils.compare(updated, lastUpdated) == 1) {
			for (int i = 1; i <= 10; i++) {
				SyncJob job = new SyncEventsJob(config, i, lastUpdated);
				job.execute();
				if (job.getDownloadCount() <= 0) {
					break;
				}
			}

			// onUpdateAll fires once after the loop, whatever the download counts were.
			MyScheduleObserver observer = config.getMyScheduleObserver();
			if (observer != null) {
				observer.onUpdateAll();
			}
		}
	}

	/**
	 * Uses the same timestamp gate, keyed on this job class's own record time, but runs a single
	 * job before notifying.
	 */
	public static void syncMySchedule(AppConfig config, String updated) throws Exception {
		String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncMyScheduleFromNetworkJob.class);
		if (DateUtils.compare(updated, lastUpdated) == 1) {
			new SyncMyScheduleFromNetworkJob(config).execute();

			MyScheduleObserver observer = config.getMyScheduleObserver();
			if (observer != null) {
				observer.onUpdateAll();
			}
		}
	}

}
