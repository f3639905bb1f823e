/*
 * Mirrors the app's sessions into an Android calendar owned by the given account, one calendar per
 * conference. The calendar id is found by account and conference id, created if missing, and
 * cached, and every event insert or delete targets it through sync-adapter URIs. A full sync wipes
 * that calendar's events and reinserts sessions from the local database, while a single-event sync
 * deletes the row whose _SYNC_ID is the app event id and inserts it again. sync, syncEvent and
 * removeEvent check the preference flag first; clearCalendar, addEvents and addEvent do not.
 */
package com.galvotor.util;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;

import com.galvotor.db.DbHelper;
import com.galvotor.db.models.Conference;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.EventParticipant;
import com.galvotor.db.prefs.ConferencePrefs;
import com.galvotor.db.prefs.PrefsManager;
import com.galvotor.db.querybuilders.EventQueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AndroidCalendarHelper {
    private static final String TAG = "AndroidCalendarHelper";
    /**
     * Cached calendar row id; -1 means it has not been resolved yet, which getCalendarId does on
     * first use.
     */
    private long mCalendarId = -1;
    private Account account;
    private Conference conference;
    private ContentResolver contentResolver;
    private DbHelper dbHelper;
    private PrefsManager prefsManager;

    /**
     * Only the _ID column is read when searching for the conference calendar.
     */
    public static final String[] CALENDAR_PROJECTION = new String[]{
            CalendarContract.Calendars._ID
    };

    public AndroidCalendarHelper(Account account, Conference conference,
                                 ContentResolver contentResolver, DbHelper dbHelper,
                                 PrefsManager prefsManager) {
        this.account = account;
        this.conference = conference;
        this.contentResolver = contentResolver;
        this.dbHelper = dbHelper;
        this.prefsManager = prefsManager;
    }

    public void setSyncFlag(boolean syncable) {
        ConferencePrefs.setCalendarSyncFlag(this.prefsManager, syncable);
    }

    public boolean isSyncable() {
        return ConferencePrefs.isCalendarSyncEnabled(this.prefsManager);
    }

    /**
     * Full refresh entry point; does nothing while the calendar sync preference is off.
     */
    public void sync() {
        if (isSyncable()) {
            syncEvents();
        }
    }

    /**
     * Clearing must come before adding, otherwise every session would be inserted again next to
     * its earlier copy. This path skips the preference check.
     */
    public void syncEvents() {
        clearCalendar();
        addEvents();
    }

    public void clearCalendar() {
        // Deletes every event in this calendar, not only one session; resolving the id here may
        // create the calendar if it does not exist yet.
        String whereClause = CalendarContract.Events.CALENDAR_ID + " = ?";
        String[] selectArgs = new String[]{String.valueOf(getCalendarId())};

        Uri eventUri = getEventsUri();
        contentResolver.delete(eventUri, whereClause, selectArgs);
    }

    public void addEvents() {
        String[] projection = EventQueryBuilder.SESSIONS_PROJECTION;

        Map<String, Object> params = new HashMap<>();
        params.put("query_type", 7);

        List<Event> pendingEvents = Event.findAllByParams(this.dbHelper, projection, params);
        // Each session row found is inserted together with its attendees through addEvent(Event).
        for (Event event : pendingEvents) {
            addEvent(event);
        }
    }

    /**
     * Loads one session by id with the same projection as the bulk path, then hands it to
     * addEvent(Event).
     */
    public void addEvent(long eventId) {
        Map<String, Object> params = new HashMap<>();
        params.put("query_type", 10);
        params.put("id", eventId);

        Event event = Event.findByParams(this.dbHelper,
                EventQueryBuilder.SESSIONS_PROJECTION,
                params);
        addEvent(event);
    }

    public void addEvent(Event event) {
        ContentResolver cr = this.contentResolver;
        ContentValues values = new ContentValues();
        // Start and end are stored as epoch milliseconds from DateUtils, with the event timezone
        // fixed to GMT below.
        values.put(CalendarContract.Events.DTSTART, DateUtils.getTimeMillisWithoutFraction(event.getStart()));
        values.put(CalendarContract.Events.DTEND, DateUtils.getTimeMillisWithoutFraction(event.getFinish()));
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        // The stored content is HTML, so it is converted to plain text for the calendar
        // description.
        values.put(CalendarContract.Events.DESCRIPTION, UIUtils.htmlToText(event.getContent()));
        values.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
        values.put(CalendarContract.Events.CALENDAR_ID, getCalendarId());
        values.put(CalendarContract.Events.EVENT_TIMEZONE, "GMT");
        // Attendee data is flagged because meetings get attendee rows inserted after the event.
        values.put(CalendarContract.Events.HAS_ATTENDEE_DATA, 1);

        // Set app-specific values
        values.put(CalendarContract.Events._SYNC_ID, event.getId());
        // CUSTOM_APP_PACKAGE and CUSTOM_APP_URI exist only from API level 16, so older devices
        // skip them; the URI carries the app event id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            values.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, "com.galvotor.gpras");
            values.put(CalendarContract.Events.CUSTOM_APP_URI, String.valueOf(event.getId()));
        }

        Uri uri = cr.insert(getEventsUri(), values);
        // The provider returns the new row's URI; its last segment is the calendar event id that
        // the attendee rows must reference.
        long eventId = Long.parseLong(uri.getLastPathSegment());

        Log.v(TAG, "Values = " + values);
        Log.v(TAG, "URI = " + uri);

        // Only events whose meeting flag is 1 get attendee rows, one per participant stored
        // locally for that event.
        if (event.getIsMeeting() == 1) {
            List<EventParticipant> eventParticipants = Event.findParticipants(this.dbHelper, event.getId());
            for (EventParticipant eventParticipant : eventParticipants) {
                values = new ContentValues();
                values.put(CalendarContract.Attendees.ATTENDEE_NAME, eventParticipant.getName());
                values.put(CalendarContract.Attendees.ATTENDEE_STATUS, getCalendarAttendeeStatus(eventParticipant.getState()));
                values.put(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP, getCalendarAttendeeRelationship(eventParticipant.getState()));
                values.put(CalendarContract.Attendees.ATTENDEE_TYPE, CalendarContract.Attendees.TYPE_REQUIRED);
                // The participant name also fills the email column.
                values.put(CalendarContract.Attendees.ATTENDEE_EMAIL, eventParticipant.getName());
                values.put(CalendarContract.Attendees.EVENT_ID, eventId);

                cr.insert(getAttendeesUri(), values);
            }
        }
    }

    /**
     * Removing first makes this an update: without it a second copy of the event would be
     * inserted.
     */
    public void syncEvent(long eventId) {
        if (isSyncable()) {
            removeEvent(eventId);
            addEvent(eventId);
        }
    }

    public void removeEvent(long eventId) {
        if (isSyncable()) {
            // Matching on _SYNC_ID, which addEvent sets to the app event id, deletes only that
            // session's copy in this calendar.
            String whereClause = CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events._SYNC_ID + " = ?";
            String[] selectArgs = new String[]{String.valueOf(getCalendarId()), String.valueOf(eventId)};

            Uri eventUri = getEventsUri();
            contentResolver.delete(eventUri, whereClause, selectArgs);
        }
    }

    /**
     * Resolution order is cache, then a query by account and conference, then creation. Example:
     * on a fresh device findCalendar returns -1, createCalendar inserts a row and returns, say,
     * 12, and later calls return 12 without touching the provider.
     */
    public long getCalendarId() {
        if (mCalendarId == -1) {
            long calendarId = findCalendar();

            if (calendarId == -1) {
                calendarId = createCalendar();
            }

            mCalendarId = calendarId;
        }

        return mCalendarId;
    }

    /**
     * Creates a calendar that users can only read, visible and synced, with no reminders allowed.
     * The conference id stored in _SYNC_ID is what findCalendar matches on later, so later lookups
     * find this row instead of creating another.
     */
    public long createCalendar() {
        Uri calendarUri = getCalendarsUri();
        ContentValues values = new ContentValues();

        values.put(CalendarContract.Calendars.ACCOUNT_NAME, this.account.name);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, this.account.type);
        values.put(CalendarContract.Calendars.NAME, this.conference.getName());
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, this.conference.getName());
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_READ);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.MAX_REMINDERS, 0);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, "GMT");

        // Set the app-specific values
        values.put(CalendarContract.Calendars._SYNC_ID, this.conference.getId());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, this.account.name);

        Uri newUri = contentResolver.insert(calendarUri, values);
        // The new calendar id is the last path segment of the returned URI.
        return Long.parseLong(newUri.getLastPathSegment());
    }

    public long findCalendar() {
        long calendarId = -1;
        Uri calendarUri = getCalendarsUri();

        String selection = "((" + CalendarContract.Calendars.ACCOUNT_NAME + " = ?) AND (" + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?) AND (" + CalendarContract.Calendars._SYNC_ID + " = ?))";
        String[] selectionArgs = new String[]{this.account.name, this.account.type, String.valueOf(this.conference.getId())};

        Cursor cursor = contentResolver.query(calendarUri, CALENDAR_PROJECTION, selection, selectionArgs, null);

        // If several calendars match, the loop keeps the id from the last row; with no match, -1
        // is returned and the caller creates one.
        while (cursor.moveToNext()) {
            calendarId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
        }

        cursor.close();

        return calendarId;
    }

    public Uri getCalendarsUri() {
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        return asSyncAdapter(uri, account.name, account.type);
    }

    public Uri getEventsUri() {
        Uri uri = CalendarContract.Events.CONTENT_URI;
        return asSyncAdapter(uri, account.name, account.type);
    }

    public Uri getAttendeesUri() {
        Uri uri = CalendarContract.Attendees.CONTENT_URI;
        return asSyncAdapter(uri, account.name, account.type);
    }

    /**
     * Adding CALLER_IS_SYNCADAPTER with the account name and type makes the calendar provider
     * treat the call as that account's sync adapter, which it requires for creating calendars and
     * writing sync columns such as _SYNC_ID.
     */
    public static Uri asSyncAdapter(Uri uri, String account, String accountType) {
        return uri.buildUpon()
                .appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, account)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType).build();
    }

    /**
     * Maps a participant state: "organizer" and "confirmed" become accepted, "declined" becomes
     * declined, anything else becomes invited. A null state throws, because equals is called on
     * it.
     */
    public int getCalendarAttendeeStatus(String state) {
        if (state.equals("organizer") ||
            state.equals("confirmed")) {
            return CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED;
        } else if (state.equals("declined")) {
            return CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED;
        } else {
            return CalendarContract.Attendees.ATTENDEE_STATUS_INVITED;
        }
    }

    /**
     * Only "organizer" gives the organizer relationship; every other state is an attendee.
     */
    public int getCalendarAttendeeRelationship(String state) {
        if (state.equals("organizer")) {
            return CalendarContract.Attendees.RELATIONSHIP_ORGANIZER;
        } else {
            return CalendarContract.Attendees.RELATIONSHIP_ATTENDEE;
        }
    }

    /**
     * Fluent builder; setters may be called in any order, and any field left unset reaches the
     * constructor as null.
     */
    public static class Builder {
        private Account account;
        private Conference conference;
        private ContentResolver contentResolver;
        private DbHelper dbHelper;
        private PrefsManager prefsManager;

        public Builder account(Account account) {
            this.account = account;
            return this;
        }

        public Builder dbHelper(DbHelper dbHelper) {
            this.dbHelper = dbHelper;
            return this;
        }

        public Builder contentResolver(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
            return this;
        }

        public Builder conference(Conference conference) {
            this.conference = conference;
            return this;
        }

        public Builder prefsManager(PrefsManager prefsManager) {
            this.prefsManager = prefsManager;
            return this;
        }

        public AndroidCalendarHelper build() {
            return new AndroidCalendarHelper(this.account, this.conference, this.contentResolver, this.dbHelper, this.prefsManager);
        }
    }
}
