/*
 * Robolectric tests of the session lists and their filters, event detail and attending, calendar
 * sync and schedule alarms, run on a tall screen so whole lists and event pages are laid out.
 * home() signs in and lands every test on the Sessions tab. page() turns the list fragment that is
 * shown into one string, with rows ended by '|' and fields by ';', so tests can compare whole rows
 * or count rows by splitting. tapRow, find, choose and filter work on dialogs and the right-hand
 * filter drawer. token and serverSchedule act at the server as another device would.
 * DeviceCalendar is an in-memory provider registered under the calendar authority, so the app's
 * calendar writes can be read back.
 */
package com.galvotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.TabbedActivity;
import com.galvotor.activities.ZFragmentActivity;
import com.galvotor.fragments.DiscoverEventListFragment;
import com.galvotor.fragments.MyEventListFragment;
import com.galvotor.fragments.MyScheduleListFragment;
import com.galvotor.fragments.SessionListFragment;
import com.galvotor.fragments.TrackListFragment;
import com.galvotor.receivers.MyScheduleAlarmReceiver;
import com.galvotor.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

/** Sessions and filters, event detail and attending, calendar and alarms. A tall
 *  screen, so whole lists and event pages are laid out. */
@Config(qualifiers = "w360dp-h2000dp")
public class ScheduleTest extends AppTest {

    /** Signs Jordan in, chooses Zeristacon 2024 and lets the home's background sync run. */
    private Activity home() throws Exception {
        Activity list = followTo(signIn("demo.user@mail.example", "YOUR_PASSWORD"), TabbedActivity.class);
        tapText(list, "Zeristacon 2024");
        Activity home = followTo(follow(list), TabbedActivity.class);
        runStartedServices();
        // Every test that calls this starts on the Sessions tab.
        tapText(home, "Sessions");
        return home;
    }

    /** The list page of this class that the pager shows now. */
    private static ListFragment shown(Activity activity, Class<? extends Fragment> type) {
        // The pager keeps neighbouring pages in the fragment manager. The class must match exactly
        // and the page must have the user-visible hint, and the first such fragment is returned.
        settle();
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type == f.getClass() && f.getUserVisibleHint()) {
                return (ListFragment) f;
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " shown");
    }

    /** The texts of the rows of that page, rows split by '|'. */
    private static String page(Activity activity, Class<? extends Fragment> type) {
        ListView list = shown(activity, type).getListView();
        StringBuilder out = new StringBuilder();
        // Binds every adapter row, even those off screen. Newlines inside a row become ';'. Rows
        // "A\nB" and "C" give "A;B|C|", and split("\\|") on that gives 2, because Java drops the
        // trailing empty part; the row counts below rely on this.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(viewText(list.getAdapter().getView(i, null, list)).replace('\n', ';')).append('|');
        }
        return out.toString();
    }

    /** Taps the row of a list (in a dialog or the drawer) that shows this label. */
    private static void tapRow(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Matches by substring, so a label contained in several rows taps the first of them.
            if (viewText(row).contains(label)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                settle();
                return;
            }
        }
        throw new AssertionError("No row " + label);
    }

    /** The view showing this text, shown or not (the filter drawer slides in). */
    private static View find(View view, String text) {
        // Needs the whole text to be equal, unlike tapRow's substring test. It searches depth
        // first, regardless of visibility, and returns the first match or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Chooses the entry showing this text in whichever spinner of the view tree offers it. */
    private static void choose(View view, String entry) {
        // There is no early return: every spinner in the tree that offers the entry is set to it,
        // and the walk still goes into the children.
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            for (int i = 0; i < spinner.getCount(); i++) {
                if (entry.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                    spinner.setSelection(i);
                    settle();
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            choose(((ViewGroup) view).getChildAt(i), entry);
        }
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the filter panel from the toolbar's menu. */
    private static void filter(Activity activity) {
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_filter);
        settle();
    }

    @Test
    public void sessionsScheduleDiscoverMyEventsAndTracksListTheSeed() throws Exception {
        Activity home = home();
        String all = page(home, SessionListFragment.class);
        // A session row lists day header, title, time range, room and track, in that order.
        assertTrue(all, all.contains("Monday, June 10, 2024;Opening Keynote: Machines that Care;9:00 AM - 10:00 AM Mon, Jun 10;Hall A;AI & Data"));
        assertTrue(all, all.contains("Energy-Aware Learning") && all.contains("Grid Storage Workshop") && all.contains("Robots on the Floor"));
        assertFalse("child sessions stay under their parent: " + all, all.contains("Workshop Part 2"));
        // a pull syncs the sessions again from the server (SyncEventsTask); the list stays the same
        ((SwipeRefreshLayout.OnRefreshListener) shown(home, SessionListFragment.class)).onRefresh();
        assertEquals(all, page(home, SessionListFragment.class));

        tapText(home, "My schedule");
        String mine = page(home, MyScheduleListFragment.class);
        assertTrue(mine, mine.contains("Opening Keynote") && mine.contains("Energy-Aware Learning") && mine.contains("Pilot discussion"));
        assertFalse(mine, mine.contains("Grid Storage Workshop"));
        // added on another device: a pull on the list brings it (SyncMyScheduleTask)
        serverCall("POST", "/event/rsvp/4005", token(), null);
        ((SwipeRefreshLayout.OnRefreshListener) shown(home, MyScheduleListFragment.class)).onRefresh();
        assertTrue(page(home, MyScheduleListFragment.class).contains("Robots on the Floor"));

        tapText(home, "Discover");
        // Split by '|', the page yields one part, which means exactly one row.
        assertEquals("matched by Jordan's tags", 1, page(home, DiscoverEventListFragment.class).split("\\|").length);
        assertTrue(page(home, DiscoverEventListFragment.class).contains("Robots on the Floor"));

        tapText(home, "My events");
        String myEvents = page(home, MyEventListFragment.class);
        assertTrue(myEvents, myEvents.contains("Opening Keynote") && myEvents.contains("Energy-Aware Learning"));
        assertFalse("no meetings: " + myEvents, myEvents.contains("Pilot discussion"));

        tapText(home, "Tracks");
        // Each track row shows its name and then its short code.
        assertEquals("AI & Data;AI;|Green Tech;GT;|", page(home, TrackListFragment.class));
        tapRow(shown(home, TrackListFragment.class).getListView(), "Green Tech");
        Activity track = follow(home);
        assertTrue(String.valueOf(track), track instanceof ZFragmentActivity);
        // The track's screen lists the parent session and its child, which the main Sessions list
        // hides.
        String sessions = page(track, SessionListFragment.class);
        assertTrue(sessions, sessions.contains("Grid Storage Workshop") && sessions.contains("Workshop Part 2"));
        assertFalse(sessions, sessions.contains("Opening Keynote") || sessions.contains("Robots on the Floor"));
    }

    @Test
    public void dayTagAndTrackFiltersNarrowTheSessions() throws Exception {
        Activity home = home();
        // The filter drawer is looked up once and reused for every filter pass below.
        View panel = home.findViewById(R.id.drawer_right);

        filter(home);
        choose(panel, "Wed, Jun 12, 2024");
        // With only the day chosen, the list holds exactly the one session of that day.
        tap(home, R.id.apply_btn);
        assertEquals("Wednesday, June 12, 2024;Robots on the Floor;10:00 AM - 11:00 AM Wed, Jun 12;Hall A;|",
                page(home, SessionListFragment.class));

        filter(home);
        tap(home, R.id.clear_btn);
        // Clearing brings back all four top-level sessions.
        assertEquals(4, page(home, SessionListFragment.class).split("\\|").length);

        // a tag: the child session comes along when it carries it (filters list every level)
        filter(home);
        // The tag button's label carries the count of chosen tags, "(0)" here and "(1)" after one
        // tag is applied.
        find(panel, "Event tags (0)").performClick();
        settle();
        tapRow(dialog().findViewById(R.id.tag_list), "Sustainability");
        dialog().findViewById(R.id.filter_apply_tags_button).performClick();
        settle();
        assertTrue(viewText(panel), find(panel, "Event tags (1)") != null);
        tap(home, R.id.apply_btn);
        String tagged = page(home, SessionListFragment.class);
        assertTrue(tagged, tagged.contains("Energy-Aware Learning") && tagged.contains("Grid Storage Workshop"));
        // Two rows: the tagged parent session and the session that also carries the tag.
        assertEquals(tagged, 2, tagged.split("\\|").length);

        filter(home);
        tap(home, R.id.clear_btn);
        filter(home);
        // choose finds the track in whichever spinner of the drawer offers it.
        choose(panel, "Green Tech");
        tap(home, R.id.apply_btn);
        String track = page(home, SessionListFragment.class);
        assertTrue(track, track.contains("Grid Storage Workshop") && track.contains("Workshop Part 2"));
        assertEquals(track, 2, track.split("\\|").length);
    }

    /** A session token of Jordan's at the server, as from another device. */
    private static String token() throws Exception {
        // Logs in through its own connection rather than the app's session, the way another device
        // would.
        java.net.HttpURLConnection login = (java.net.HttpURLConnection) new java.net.URL("http://localhost:" + port() + "/login/api").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write("user[email]=demo.user@mail.example&user[password]=YOUR_PASSWORD".getBytes("UTF-8"));
        // Reading the header sends the request and waits for the reply, which HttpURLConnection
        // does implicitly; the token comes back in the X-Galvotor-Auth-Token header.
        return login.getHeaderField("X-Galvotor-Auth-Token");
    }

    /** The ids of the events on Jordan's schedule at the server. */
    private static String serverSchedule() throws Exception {
        String ids = "";
        // Splits the JSON on "\"id\":" and keeps the parts that begin with digits and a comma.
        // "[{\"id\":4001,\"t\":1},{\"id\":4002,...}]" gives the parts "[{", "4001,..." and
        // "4002,...", and so "4001 4002".
        for (String part : serverCall("GET", "/meeting/schedule", token(), null).split("\"id\":")) {
            ids += part.matches("^\\d+,.*") ? part.substring(0, part.indexOf(',')) + " " : "";
        }
        return ids.trim();
    }

    @Test
    public void anEventOpensWithItsSectionsAndAttendingChangesMySchedule() throws Exception {
        Activity home = home();
        tapText(home, "Opening Keynote: Machines that Care");
        Activity opened = follow(home);
        String keynote = screenText(opened);
        // The event page shows its sections in this order: description, the See all link, the
        // speaker type, then the speaker.
        assertTrue(keynote, keynote.contains("How sensing and learning change care.\nSee all\nKeynote\nTomas Okafor"));
        tapText(opened, "Rate the keynote");
        // The survey link is not opened here. It is handed to the next screen in the fragment_args
        // bundle under link_url.
        assertEquals("https://zeristacon.events.example/surveys/1102?survey_target_id=1302",
                Shadows.shadowOf(opened).getNextStartedActivity().getBundleExtra("fragment_args").getString("link_url"));

        tapText(home, "Grid Storage Workshop");
        Activity event = follow(home);
        String workshop = screenText(event);
        assertTrue(workshop, workshop.contains("Host\nAiko Tanaka"));
        assertTrue("child sessions: " + workshop, workshop.contains("Workshop Part 2: Field Data"));
        assertTrue("posters: " + workshop, workshop.contains("Scheduling Home Batteries"));
        // A child session opens its own page, which names its parent.
        tapText(event, "Workshop Part 2: Field Data");
        String part2 = screenText(follow(event));
        assertTrue("its parent", part2.contains("Grid Storage Workshop"));
        assertTrue("a speaker with no type: " + part2, part2.contains("Dr. Maria Lindqvist"));

        assertEquals("4001 4002", serverSchedule());
        tap(event, R.id.expander);
        // The expander opens a dialog of actions. Attending is sent by a started service, so the
        // server is read only after the services run.
        tapRow(dialog().findViewById(R.id.action_list), "Add to my schedule");
        runStartedServices();
        assertEquals("Add to my schedule successful", ShadowToast.getTextOfLatestToast());
        assertEquals("4001 4002 4003", serverSchedule());
        tapText(home, "My schedule");
        assertTrue(page(home, MyScheduleListFragment.class).contains("Grid Storage Workshop"));

        tap(event, R.id.expander);
        tapRow(dialog().findViewById(R.id.action_list), "Remove from my schedule");
        runStartedServices();
        assertEquals("4001 4002", serverSchedule());
        // Removing brings the server list back to the two seeded events, and the row drops from My
        // schedule.
        assertFalse(page(home, MyScheduleListFragment.class).contains("Grid Storage Workshop"));
    }

    /** The device's calendar: a calendar provider on an in-memory database, as the system has one. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * One database for the provider's lifetime. SQLiteDatabase.create(null) keeps it in
         * memory, so each test starts with an empty calendar.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Tables and columns use the names of the calendar contract's columns that the app
            // writes. Columns without a type accept any value.
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name TEXT, account_type TEXT, name, calendar_displayName,"
                    + " calendar_access_level, sync_events, visible, maxReminders, calendar_timezone, _sync_id TEXT, ownerAccount)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, dtstart INTEGER, dtend INTEGER, title, description, eventLocation,"
                    + " calendar_id INTEGER, eventTimezone, hasAttendeeData, _sync_id TEXT, customAppPackage, customAppUri)");
            db.execSQL("CREATE TABLE attendees (_id INTEGER PRIMARY KEY, attendeeName, attendeeStatus, attendeeRelationship,"
                    + " attendeeType, attendeeEmail, event_id INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The first path segment of the Uri names the table, so a Uri ending in /events reads
            // the events table; the app's selection is passed through unchanged.
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insertOrThrow raises an exception on failure instead of returning -1. The new row id
            // is appended to the Uri, as a calendar provider does.
            return ContentUris.withAppendedId(uri, db.insertOrThrow(uri.getPathSegments().get(0), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(uri.getPathSegments().get(0), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(uri.getPathSegments().get(0), values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        String titles() {
            String out = "";
            // Titles are in start-time order, each followed by ';'. An empty table gives the empty
            // string.
            try (Cursor c = db.rawQuery("SELECT title FROM events ORDER BY dtstart", null)) {
                while (c.moveToNext()) {
                    out += c.getString(0) + ";";
                }
            }
            return out;
        }
    }

    /** The alarm set for a session of Zeristacon 2024 to start. */
    private static ShadowAlarmManager.ScheduledAlarm startingAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = Shadows.shadowOf(alarm.operation).getSavedIntent();
            // Picks the first alarm whose action ends in EVENT_STARTING and whose Uri has a
            // current_conference_id of "6". If none matches, the error lists every alarm.
            if (intent.getAction().endsWith("EVENT_STARTING") && "6".equals(intent.getData().getQueryParameter("current_conference_id"))) {
                return alarm;
            }
        }
        throw new AssertionError("No alarm in " + alarms.getScheduledAlarms());
    }

    @Test
    public void calendarSyncWritesMyScheduleAndAlarmsRemindBeforeASession() throws Exception {
        // Energy-Aware Learning takes place tomorrow, so its reminder is still to come
        Instant start = Instant.now().plus(1, ChronoUnit.DAYS).truncatedTo(ChronoUnit.HOURS);
        // A temporary copy of the seed moves one session's start and end to the new start and one
        // hour later.
        Path seed = Files.createTempFile("seed", ".json");
        Files.writeString(seed, Files.readString(Paths.get("stubs/seed.json"))
                .replace("2024-06-10T18:00:00Z", start.toString()).replace("2024-06-10T19:00:00Z", start.plusSeconds(3600).toString()));
        // The server is restarted on the same port with the edited seed, so the app's sync sees a
        // session still to come.
        server.stop();
        server = StubServer.start(port(), seed.toString());
        // The provider is registered under the calendar authority and WRITE_CALENDAR is granted
        // before the app starts, because the sync at start already works with the calendar.
        DeviceCalendar calendar = Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_CALENDAR);

        Activity home = home();
        // the schedule synced at start set the alarm: ten minutes before the session
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = startingAlarm(alarms);
        // Trigger time is start minus 600 s, so a session starting at 14:00 has its alarm at
        // 13:50.
        assertEquals(start.minusSeconds(600).toEpochMilli(), alarm.getTriggerAtMs());

        tapText(home, "My schedule");
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_event_sync_calendar);
        settle();
        ((android.support.v7.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Opening Keynote: Machines that Care;Pilot discussion;Booth follow-up;Energy-Aware Learning;", calendar.titles());
        Intent shown = Shadows.shadowOf(home).getNextStartedActivity();
        // After writing, the app starts a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shown.getAction());

        // the alarm fires: the session's reminder is shown
        alarms.fireAlarm(alarm);
        runStartedServices();
        android.app.NotificationManager notifications = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification reminder = Shadows.shadowOf(notifications).getNotification(3);
        assertEquals("Energy-Aware Learning", Shadows.shadowOf(reminder).getContentText());

        // after a restart of the device the receiver sets the alarms again
        for (ShadowAlarmManager.ScheduledAlarm set : alarms.getScheduledAlarms()) {
            ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(set.operation);
        }
        // With all alarms cancelled, any alarm found next must come from the boot receiver.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // A boot-completed broadcast makes the receiver work out the alarms again from the stored
        // schedule, giving the same trigger time as before.
        new MyScheduleAlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        runStartedServices();
        assertEquals(start.minusSeconds(600).toEpochMilli(), startingAlarm(alarms).getTriggerAtMs());

        // turning sync off clears the calendar
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_event_sync_calendar);
        settle();
        ((android.support.v7.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("", calendar.titles());
    }
}
