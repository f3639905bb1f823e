/*
 * Drives the message boxes and holds helpers that the meetings test imports. home signs in and
 * opens the event home, then runs the services it started. page and pageText read the fragment on
 * the pager's current tab, optionally refreshing it first, while row, find and tapInDialog locate
 * and click text in views. token, serverGet and serverRecord query the local test server over HTTP
 * as a given user, so each check reads what that user is served. The two tests cover listing,
 * reading, replying, archiving and pulling, then compose validation and the actions offered in
 * each box.
 */
package com.galvotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.MessageActivity;
import com.galvotor.activities.MessageComposeActivity;
import com.galvotor.activities.TabbedActivity;
import com.galvotor.fragments.BaseListFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The inbox, sent and archive boxes, reading, replying and archiving; helpers for the meetings test too. */
public class MessagesTest extends AppTest {
    /** Home of Zeristacon 2024 as Jordan, after the notification sync it starts (the user's own data). */
    static Activity home() throws Exception {
        Activity list = followTo(signIn("demo.user@mail.example", "YOUR_PASSWORD"), TabbedActivity.class);
        tapText(list, "Zeristacon 2024");
        Activity home = followTo(follow(list), TabbedActivity.class);
        // Running the started services before returning puts the user's data in place before any
        // tab is read.
        runStartedServices();
        return home;
    }

    /** The list on the pager's current page. */
    static BaseListFragment page(Activity home) {
        ViewPager pager = home.findViewById(R.id.view_pager);
        // instantiateItem on a FragmentStatePagerAdapter hands back the fragment already held for
        // that position, so this reads the live list.
        return (BaseListFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
    }

    /** The texts the current page shows; a pull to refresh first syncs it. */
    static String pageText(Activity home, boolean pull) {
        if (pull) {
            // onRefresh is called directly, as a swipe would call it, and settle lets the sync
            // finish.
            page(home).onRefresh();
            settle();
        }
        BaseListFragment list = page(home);
        StringBuilder out = new StringBuilder();
        // Only rows the ListView has laid out are read, in order, so rows that are not laid out
        // are missing from the text.
        for (int i = 0; i < list.getListView().getChildCount(); i++) {
            out.append(viewText(list.getListView().getChildAt(i)));
        }
        return out.toString();
    }

    /** Taps the text in the dialog shown last: a list row by its item click, else the view. */
    static void tapInDialog(String text) {
        // row returns the row when the text sits in a list. performItemClick is passed id 0, so a
        // listener that reads the id gets 0.
        View row = row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
        } else {
            row.performClick();
        }
        settle();
    }

    /** The list row showing this text under the root (the text's view when it is in no list). */
    static View row(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            // A missing text fails with the whole root's text in the message, showing what was on
            // screen.
            throw new AssertionError("No \"" + text + "\" in:\n" + viewText(root));
        }
        // Climbs from the text view, and the first ancestor whose parent is an AdapterView is the
        // row. If there is none, the text view itself is returned.
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.getParent() instanceof AdapterView) {
                return p;
            }
        }
        return v;
    }

    private static View find(View view, String text) {
        // A view that is not VISIBLE neither matches nor has its children searched. The first
        // exact match in child order wins.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The record whose field has this value in what the server answers to GET path for the user. */
    static JsonObject serverRecord(String email, String password, String path, String field, Object value) throws Exception {
        // Compares the field by its string form against String.valueOf(value), so 9705 and "9705"
        // both match a numeric id. Records lacking the field, or holding JSON null, are skipped,
        // and the result is null when none match.
        for (JsonElement e : JsonParser.parseString(serverGet(email, password, path)).getAsJsonArray()) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A fresh sign-in token of the user on the server. */
    static String token(String email, String password) throws Exception {
        // Posts the form-encoded credentials to the login endpoint. Any status other than 200
        // fails the test, and the token is read from the response header.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://localhost:" + port() + "/login/api").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("user[email]=" + email + "&user[password]=" + password).getBytes());
        assertEquals(200, c.getResponseCode());
        return c.getHeaderField("X-Galvotor-Auth-Token");
    }

    /** What the server answers to GET path for the given user. */
    static String serverGet(String email, String password, String path) throws Exception {
        // Signs in afresh on every call. The first four characters of serverCall's answer are
        // dropped, and serverRecord parses the rest as JSON.
        return serverCall("GET", path, token(email, password), null).substring(4);
    }

    @Test
    public void boxesListReplyIsSentAndArchiveMovesAMessage() throws Exception {
        Activity home = home();
        tapText(home, "Messages");
        String inbox = pageText(home, false);
        assertTrue(inbox, inbox.contains("From: Dr. Maria Lindqvist") && inbox.contains("Meeting on Tuesday - Does 8pm work for you?"));
        assertTrue(inbox, inbox.contains("Pilot budget - Budget is approved for two sites."));
        // The inbox shows neither archived nor sent messages.
        assertFalse(inbox, inbox.contains("Workshop slides") || inbox.contains("Your talk"));
        tapText(home, "Sent");
        String sent = pageText(home, false);
        assertTrue(sent, sent.contains("To: Dr. Maria Lindqvist") && sent.contains("Your talk - Can I share your slides with my team?"));
        assertTrue(sent, sent.contains("Pilot - Sending the pilot outline tonight."));
        tapText(home, "Archive");
        // The archive's whole page text is compared, so it must hold exactly one message.
        assertEquals("From: Aiko Tanaka\nMay 2, 2024\nWorkshop slides - Slides are on the portal.\n", pageText(home, false));

        // open one and reply
        tapText(home, "Inbox");
        tapText(home, "Meeting on Tuesday - Does 8pm work for you?");
        Activity message = follow(home);
        assertTrue(message instanceof MessageActivity);
        String shown = screenText(message);
        assertTrue(shown, shown.contains("Meeting on Tuesday\nDr. Maria Lindqvist\nJordan Doe\nMay 2, 2024"));
        // Reply opens the composer prefilled with the sender and a Re: subject. Sending finishes
        // it, and the reply is then found on the server as its recipient sees it, from user 101.
        menu(message, R.id.menu_message_reply);
        Activity compose = follow(message);
        assertTrue(compose instanceof MessageComposeActivity);
        assertTrue(screenText(compose), screenText(compose).contains("To: Dr. Maria Lindqvist\nRe: Meeting on Tuesday"));
        type(compose, R.id.message_body, "Yes, 8pm works.");
        menu(compose, R.id.menu_message_send);
        assertTrue(compose.isFinishing());
        JsonObject reply = serverRecord("maria.lindqvist@mail.example", "maria-pass", "/message", "subject", "Re: Meeting on Tuesday");
        assertEquals("Yes, 8pm works.", reply.get("content").getAsString());
        assertEquals(101, reply.getAsJsonObject("from").get("id").getAsInt());
        tapText(home, "Sent");
        sent = pageText(home, false);
        assertTrue(sent, sent.contains("Re: Meeting on Tuesday - Yes, 8pm works."));

        // archive one from the inbox
        tapText(home, "Inbox");
        tapText(home, "Pilot budget - Budget is approved for two sites.");
        message = follow(home);
        // Archiving finishes the message screen, sets the server state to archived, and moves the
        // row from the inbox to the archive.
        menu(message, R.id.menu_message_archive);
        assertTrue(message.isFinishing());
        assertEquals("archived", serverRecord("demo.user@mail.example", "YOUR_PASSWORD", "/message", "id", 9705).get("state").getAsString());
        assertFalse(pageText(home, false).contains("Pilot budget"));
        tapText(home, "Archive");
        assertTrue(pageText(home, false).contains("Pilot budget - Budget is approved for two sites."));

        // a message sent meanwhile comes in with a pull
        serverCall("POST", "/message", token("maria.lindqvist@mail.example", "maria-pass"),
                "message[subject]=See+you&message[body]=At+8pm.&message[to][][id]=101&message[to][][type]=user");
        // A message posted meanwhile shows only after a pull.
        tapText(home, "Inbox");
        assertFalse(pageText(home, false).contains("See you"));
        assertTrue(pageText(home, true).contains("See you - At 8pm."));
    }

    @Test
    public void composeNeedsSubjectAndBodyAndEachBoxOffersItsActions() throws Exception {
        Activity home = home();
        tapText(home, "Attendees");
        row(home.getWindow().getDecorView(), "Tomas Okafor").findViewById(R.id.expander).performClick();
        settle();
        tapInDialog("Message");
        Activity compose = follow(home);
        assertTrue(screenText(compose), screenText(compose).startsWith("To: Tomas Okafor\n[Subject]"));
        // Send checks the subject first, then the body. Each missing field gets the can't-be-blank
        // error, and nothing reaches the recipient until both are filled.
        menu(compose, R.id.menu_message_send);
        assertEquals(compose.getString(R.string.errors_cant_be_blank), ((TextView) compose.findViewById(R.id.message_subject)).getError());
        type(compose, R.id.message_subject, "Cold storage");
        menu(compose, R.id.menu_message_send);
        assertEquals(compose.getString(R.string.errors_cant_be_blank), ((TextView) compose.findViewById(R.id.message_body)).getError());
        assertFalse(compose.isFinishing());
        assertEquals(null, serverRecord("tomas.okafor@mail.example", "tomas-pass", "/message", "subject", "Cold storage"));
        type(compose, R.id.message_body, "Down to -25 C?");
        menu(compose, R.id.menu_message_send);
        JsonObject sent = serverRecord("tomas.okafor@mail.example", "tomas-pass", "/message", "subject", "Cold storage");
        assertEquals("Down to -25 C?", sent.get("content").getAsString());
        assertEquals(101, sent.getAsJsonObject("from").get("id").getAsInt());

        // a sent message is not replied to, an archived one not archived again
        tapText(home, "Messages");
        // Each pair is a box's tab text and a message shown in that box.
        String[][] boxes = {{"Inbox", "Meeting on Tuesday - Does 8pm work for you?"},
                {"Sent", "Your talk - Can I share your slides with my team?"}, {"Archive", "Workshop slides - Slides are on the portal."}};
        for (String[] box : boxes) {
            tapText(home, box[0]);
            tapText(home, box[1]);
            Activity message = follow(home);
            // Reply is offered in every box but Sent, and Archive in every box but Archive;
            // menuItem gives null for an absent item. The box name labels any failure.
            assertEquals(box[0], !box[0].equals("Sent"), menuItem(message, R.id.menu_message_reply) != null);
            assertEquals(box[0], !box[0].equals("Archive"), menuItem(message, R.id.menu_message_archive) != null);
        }
    }
}
