/*
 * Reads, stores and cancels meetings kept as rows of the events table, and defines the meeting
 * state names with their priority numbers. Single-item overloads wrap their argument in a list and
 * delegate, so writes go through one batchProcess call labelled "events". sync compares the given
 * time with the last synced record. When the given time is newer, it runs a meeting sync job and
 * then tells the schedule observer to refresh everything.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRow;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.MyScheduleObserver;
import com.galvotor.db.jobs.SyncMeetingsJob;
import com.galvotor.db.readers.MeetingReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Meeting {
	public static final ArrayList<String> SORT_OPTIONS = new ArrayList<String>();
	public static final ArrayList<String> STATE_OPTIONS = new ArrayList<String>();
	/**
	 * Maps each state name to a number from 1 (organizer) to 6 (expired); STATE_OPTIONS lists only
	 * confirmed and declined.
	 */
	public static final HashMap<String, Integer> STATE_PRIORITIES = new HashMap<String, Integer>();

	private static final String SLOTS = "SLOTS";

	// meeting states
	public static final String STATE_CANCELLED = "cancelled";
	public static final String STATE_CONFIRMED = "confirmed";
	public static final String STATE_DECLINED = "declined";
	public static final String STATE_EXPIRED = "expired";
	public static final String STATE_ORGANIZER = "organizer";
	public static final String STATE_PENDING = "pending";

	static {
		// Meeting priorities
		STATE_PRIORITIES.put(STATE_ORGANIZER, 1);
		STATE_PRIORITIES.put(STATE_CONFIRMED, 2);
		STATE_PRIORITIES.put(STATE_DECLINED, 3);
		STATE_PRIORITIES.put(STATE_PENDING, 4);
		STATE_PRIORITIES.put(STATE_CANCELLED, 5);
		STATE_PRIORITIES.put(STATE_EXPIRED, 6);

		SORT_OPTIONS.add("UPPER(events.start) ASC");
		SORT_OPTIONS.add("UPPER(items.display_value) ASC");

		STATE_OPTIONS.add(STATE_CONFIRMED);
		STATE_OPTIONS.add(STATE_DECLINED);
	}

	public Meeting() {

	}

	public static DbRow findById(DbHelper dbHelper, long id) {
		return findById(dbHelper, null, id);
	}

	public static DbRow findById(DbHelper dbHelper, String[] columns, long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The id is passed as a string under the "id" key, and a null columns array is handed to
		// query as it is.
		params.put("id", String.valueOf(id));

		DbRow row = null;
		// Query errors are printed and swallowed, so a failure returns null just like a missing
		// row, and exists then reports false.
		try {
			DbRowSet rs = dbHelper.query("events", columns, params);
			row = rs.getFirstRow();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return row;
	}

	public static boolean exists(DbHelper helper, long id) {
		DbRow row = findById(helper, id);
		return row != null;
	}

	public static void createOrUpdate(DbHelper helper, List<MeetingDTO> meetingDtos, Long userId) throws Exception {
		MeetingReader reader = new MeetingReader(helper, userId);
		helper.batchProcess(reader.parse(meetingDtos), "events");
	}

	public static void createOrUpdate(DbHelper helper, MeetingDTO meetingDto, Long userId) throws Exception {
		List<MeetingDTO> meetingDtos = new ArrayList<MeetingDTO>();
		meetingDtos.add(meetingDto);
		createOrUpdate(helper, meetingDtos, userId);
	}

	public static void sync(AppConfig config, String updatedOn) throws Exception {
		// Get time of last data point
		String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncMeetingsJob.class);

		// Compare date to time of last data point to see if we need to sync
		int comparison = DateUtils.compare(updatedOn, lastUpdated);
		if(comparison == 1) {
			// The job gets the last synced time. The observer is told to update everything only
			// after a sync has run, and only when one is registered.
			SyncMeetingsJob job = new SyncMeetingsJob(config, 1, lastUpdated);
			job.execute();

			MyScheduleObserver observer = config.getMyScheduleObserver();
			if(observer != null) {
				observer.onUpdateAll();
			}
		}
	}

	public static void cancel(DbHelper helper, long id) {
		// Errors are printed here rather than thrown, unlike the list overload.
		try {
			List<Long> ids = new ArrayList<Long>();
			ids.add(id);
			cancel(helper, ids);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void cancel(DbHelper helper, List<Long> ids) throws Exception {
		List<DbOperation> ops = new ArrayList<DbOperation>();

		// One update per id sets both meeting_state and attendee_state to cancelled, and all of
		// them run in a single batch. An empty list still calls batchProcess with no operations.
		for(Long id : ids) {
			ColumnValues cvs = helper.newColumnValues();
			cvs.put("meeting_state", STATE_CANCELLED);
			cvs.put("attendee_state", STATE_CANCELLED);

			DbOperation update = DbOperation.newUpdate("events");
			update.setSelection("events._id = ?", id);
			update.setColumnValues(cvs);

			ops.add(update);
		}

		helper.batchProcess(ops, "events");
	}
}
