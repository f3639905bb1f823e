/*
 * Exercises the meetings list and page, the meeting editor, invitation answers, deletion and the
 * unavailable-time screen, reusing the sign-in, page-reading, dialog and server-query helpers from
 * MessagesTest. Each test signs in through MessagesTest.home(), drives the UI, and then re-fetches
 * the affected record with serverRecord to check what was stored. actions opens a row's actions
 * dialog and returns its text, leaving that dialog as the latest one for tapInDialog. Steps in the
 * first test depend on each other: the meeting it requests is the one it edits, and the slot it
 * marks is unmarked again at the end.
 */
package com.galvotor.app;

import static com.galvotor.app.MessagesTest.pageText;
import static com.galvotor.app.MessagesTest.row;
import static com.galvotor.app.MessagesTest.serverGet;
import static com.galvotor.app.MessagesTest.serverRecord;
import static com.galvotor.app.MessagesTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.galvotor.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Meetings listed and opened, requested and edited, answered, deleted; unavailable time slots. */
public class MeetingsTest extends AppTest {
    /**
     * Credentials of the signed-in user, passed to every server query so records are read as that
     * user is served them.
     */
    private static final String ME = "demo.user@mail.example";
    private static final String PW = "YOUR_PASSWORD";

    /** The actions the row or page offers for the meeting shown with this text (dialog left open). */
    static String actions(Activity screen, String text) {
        // row gives the list row holding the text, or the text view itself. Climbing parents until
        // one contains an expander works both for a list row and for a meeting page's header. If
        // no ancestor has one, the walk ends in an exception.
        View v = row(screen.getWindow().getDecorView(), text);
        while (v.findViewById(R.id.expander) == null) {
            v = (View) v.getParent();
        }
        v.findViewById(R.id.expander).performClick();
        settle();
        // The dialog's text is returned and the dialog stays open, so the caller can follow with
        // tapInDialog.
        return viewText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The meeting's participants on the server, as "id:state" joined by spaces. */
    static String participants(JsonObject meeting) {
        // Builds id:state pairs in array order, each followed by a space, and trims the last one.
        // For example, ids 5 and 7 with states organizer and pending give "5:organizer 7:pending".
        // An empty array gives "".
        StringBuilder out = new StringBuilder();
        for (com.google.gson.JsonElement p : meeting.getAsJsonArray("participants")) {
            out.append(p.getAsJsonObject().get("id").getAsLong()).append(':').append(p.getAsJsonObject().get("state").getAsString()).append(' ');
        }
        return out.toString().trim();
    }

    /** The unavailable-times screen, from the More tab's My conference. */
    static Activity timeSlots(Activity home) throws Exception {
        // Leaves home on the More tab; the returned activity is the unavailable-times list.
        tapText(home, "More");
        tapText(home, "My conference");
        Activity my = follow(home);
        tap(my, R.id.unavailable_my_view_button);
        return follow(my);
    }

    @Test
    public void listOpenRequestEditAnswerDeleteAndMarkSlots() throws Exception {
        Activity home = MessagesTest.home();
        tapText(home, "Meetings");
        // Without a pull, pageText reads what the list already holds: per row, the title with its
        // state, the time range and the place, each line ending in a newline.
        String list = pageText(home, false);
        assertTrue(list, list.contains("Pilot discussion CONFIRMED\n1:00 PM - 1:30 PM Tue, Jun 11\nRoom 201\n"));
        assertTrue(list, list.contains("Booth follow-up PENDING\n10:00 AM - 10:30 AM Wed, Jun 12\nBooth 101\n"));
        tapText(home, "Pilot discussion CONFIRMED");
        String page = screenText(follow(home));
        assertTrue(page, page.contains("Room 201\nOrganizer\nJordan Doe\nConfirmed\nDr. Maria Lindqvist\n"));

        // request a meeting with Maria: only the slots free for both are offered
        tapText(home, "Attendees");
        // Requesting from an attendee's actions opens the editor, whose slot spinner offers only
        // the two slots free for both people.
        row(home.getWindow().getDecorView(), "Dr. Maria Lindqvist").findViewById(R.id.expander).performClick();
        settle();
        tapInDialog("Meeting");
        Activity editor = follow(home);
        Spinner slots = editor.findViewById(R.id.meeting_slot);
        assertEquals(2, slots.getCount());
        assertEquals("1:00 PM - 1:30 PM Mon, Jun 10", slots.getItemAtPosition(0).toString());
        assertEquals("12:00 PM - 12:30 PM Wed, Jun 12", slots.getItemAtPosition(1).toString());
        type(editor, R.id.meeting_subject, "Cooling robots");
        type(editor, R.id.meeting_location, "Room 202");
        type(editor, R.id.meeting_message, "Cold storage.");
        // The request uses the preselected first slot. The stored start is in UTC, while the
        // screen shows local time.
        tap(editor, R.id.meeting_request_button);
        Activity meeting = follow(editor);
        assertTrue(screenText(meeting), screenText(meeting).contains("Cooling robots PENDING\n1:00 PM - 1:30 PM Mon, Jun 10\nRoom 202\n"));
        JsonObject requested = serverRecord(ME, PW, "/meeting", "name", "Cooling robots");
        assertEquals("2024-06-10T20:00:00Z", requested.get("start").getAsString());
        assertEquals("Cold storage.", requested.get("content").getAsString());
        // The requester is stored as organizer and the invitee as pending.
        assertEquals("101:organizer 413702:pending", participants(requested));

        // and edit it: another time and subject
        assertEquals("Cooling robots\nEdit meeting\nDelete meeting\n", actions(meeting, "Cooling robots PENDING"));
        tapInDialog("Edit meeting");
        editor = follow(meeting);
        // The editor opens filled with the meeting. Choosing slot 1 and a new subject then saves
        // onto the same record, which is looked up again by its id.
        assertEquals("Cooling robots", ((TextView) editor.findViewById(R.id.meeting_subject)).getText().toString());
        ((Spinner) editor.findViewById(R.id.meeting_slot)).setSelection(1);
        settle();
        type(editor, R.id.meeting_subject, "Cold storage robots");
        tap(editor, R.id.meeting_request_button);
        meeting = follow(editor);
        assertTrue(screenText(meeting), screenText(meeting).contains("Cold storage robots PENDING\n12:00 PM - 12:30 PM Wed, Jun 12\nRoom 202\n"));
        JsonObject edited = serverRecord(ME, PW, "/meeting", "id", requested.get("id"));
        assertEquals("Cold storage robots", edited.get("name").getAsString());
        assertEquals("2024-06-12T19:00:00Z", edited.get("start").getAsString());

        // answer an invitation yes, then no
        tapText(home, "Meetings");
        // The actions for an invitation depend on its state: pending offers Accept and Decline,
        // confirmed offers only Decline. Each answer changes only the user's own participant state
        // on the server.
        assertEquals("Booth follow-up\nAccept meeting\nDecline meeting\n", actions(home, "Booth follow-up PENDING"));
        tapInDialog("Accept meeting");
        assertTrue(pageText(home, false).contains("Booth follow-up CONFIRMED"));
        assertEquals("27046:organizer 101:confirmed 3001:pending", participants(serverRecord(ME, PW, "/meeting", "id", 6002)));
        assertEquals("Booth follow-up\nDecline meeting\n", actions(home, "Booth follow-up CONFIRMED"));
        tapInDialog("Decline meeting");
        assertTrue(pageText(home, false).contains("Booth follow-up DECLINED"));
        assertEquals("27046:organizer 101:declined 3001:pending", participants(serverRecord(ME, PW, "/meeting", "id", 6002)));

        // delete one I organize
        actions(home, "Pilot discussion CONFIRMED");
        tapInDialog("Delete meeting");
        tapInDialog("Yes");
        assertFalse(pageText(home, false).contains("Pilot discussion"));
        assertEquals("cancelled", serverRecord(ME, PW, "/meeting", "id", 6001).get("state").getAsString());

        // mark a time slot unavailable, and available again
        Activity times = timeSlots(home);
        assertTrue(screenText(times), screenText(times).contains("Monday, June 10, 2024\n1:00 PM - 1:30 PM\nTuesday, June 11, 2024\n"));
        // A slot's switch starts off. Clicking it marks the slot unavailable, which creates a
        // server record for user 101 at that start.
        View slot = row(times.getWindow().getDecorView(), "1:00 PM - 1:30 PM");
        assertFalse(((Switch) slot.findViewById(R.id.meeting_time_slot_switch)).isChecked());
        slot.findViewById(R.id.meeting_time_slot_switch).performClick();
        settle();
        assertTrue(((Switch) row(times.getWindow().getDecorView(), "1:00 PM - 1:30 PM").findViewById(R.id.meeting_time_slot_switch)).isChecked());
        assertEquals(101, serverRecord(ME, PW, "/unavailable", "start", "2024-06-10T20:00:00.000000Z").get("user_id").getAsInt());
        // Clicking again removes that record, while the other unavailable record, 6501, stays.
        row(times.getWindow().getDecorView(), "1:00 PM - 1:30 PM").findViewById(R.id.meeting_time_slot_switch).performClick();
        settle();
        assertNull(serverRecord(ME, PW, "/unavailable", "start", "2024-06-10T20:00:00.000000Z"));
        assertTrue(serverGet(ME, PW, "/unavailable").contains("\"id\":6501"));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void aRequestNeedsASubjectAPullBringsNewOnesAndSlotsNeedTheNetwork() throws Exception {
        Activity home = MessagesTest.home();
        tapText(home, "Attendees");
        row(home.getWindow().getDecorView(), "Tomas Okafor").findViewById(R.id.expander).performClick();
        settle();
        tapInDialog("Meeting");
        Activity editor = follow(home);
        String before = serverGet(ME, PW, "/meeting");
        // A blank subject blocks the request: the field shows an error, the editor stays open, and
        // the server's meeting list is unchanged.
        tap(editor, R.id.meeting_request_button);
        assertEquals(editor.getString(R.string.errors_cant_be_blank), ((TextView) editor.findViewById(R.id.meeting_subject)).getError());
        assertFalse(editor.isFinishing());
        assertEquals(before, serverGet(ME, PW, "/meeting"));

        // a request made meanwhile comes in with a pull
        serverCall("POST", "/meeting", MessagesTest.token("maria.lindqvist@mail.example", "maria-pass"),
                "meeting[item_attributes][display_value]=Slides&meeting[start]=2024-06-10T20:00:00Z&meeting[finish]=2024-06-10T20:30:00Z"
                        + "&meeting[participants][0][id]=101&meeting[participants][0][type]=user");
        // Another user posts a request straight to the server. The list shows it only after a
        // pull, not on a plain read.
        tapText(home, "Meetings");
        assertFalse(pageText(home, false).contains("Slides"));
        assertTrue(pageText(home, true).contains("Slides PENDING\n1:00 PM - 1:30 PM Mon, Jun 10\n"));

        // the slot marked before shows marked (a tall screen shows all six); offline, a switch
        // changes nothing and says why
        Activity times = timeSlots(home);
        ListView list = times.findViewById(android.R.id.list);
        // All six slots are laid out, so the one marked earlier can be found by its text.
        assertEquals(6, list.getCount());
        assertTrue(((Switch) row(times.getWindow().getDecorView(), "11:00 AM - 11:30 AM").findViewById(R.id.meeting_time_slot_switch)).isChecked());
        // Clearing the active network makes the app see no connection. The click then shows the
        // no-internet toast, the switch stays checked, and the server record is kept.
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(times.getWindow().getDecorView(), "11:00 AM - 11:30 AM").findViewById(R.id.meeting_time_slot_switch).performClick();
        settle();
        assertEquals(times.getString(R.string.errors_no_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(((Switch) row(times.getWindow().getDecorView(), "11:00 AM - 11:30 AM").findViewById(R.id.meeting_time_slot_switch)).isChecked());
        assertTrue(serverGet(ME, PW, "/unavailable").contains("\"id\":6501"));
    }
}
