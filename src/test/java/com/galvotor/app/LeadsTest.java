/*
 * Drives the lead and note screens under Robolectric: it signs in as the demo user, opens an
 * event's home, and switches the toolbar account to an exhibitor before working with leads. Each
 * test starts from home(), taps through screens with the AppTest helpers, and then checks both the
 * rendered text and what the test server stores. tapInDialog and find locate a visible TextView by
 * its exact text, and assertBefore checks order in the flattened screen text. The tests depend on
 * the server's seeded leads, notes and ids, so reordering steps changes which records exist when
 * later assertions run.
 */
package com.galvotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.LeadEditorActivity;
import com.galvotor.activities.TabbedActivity;
import com.galvotor.viewhelpers.AccountPicker;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Leads and notes, as Jordan, staff of Nordwerk Robotics (exhibitor 3001). */
@Config(qualifiers = "h1200dp") // a tall screen shows every lead and note row
public class LeadsTest extends AppTest {

    /** Home of Zeristacon 2024 for Jordan, still as himself. */
    private static Activity home() throws Exception {
        // Sign-in lands on a tabbed event list. Tapping the event there opens a second tabbed
        // activity, which is the event's home.
        Activity list = followTo(signIn("demo.user@mail.example", "YOUR_PASSWORD"), TabbedActivity.class);
        tapText(list, "Zeristacon 2024");
        return followTo(follow(list), TabbedActivity.class);
    }

    /** Switches the home (on its first tab) to the Nordwerk Robotics account in the toolbar's account picker. */
    private static void actAsExhibitor(Activity home) throws Exception {
        // Started services are run before the picker is read, so whatever they load is in place
        // when its items are scanned.
        runStartedServices();
        Spinner accounts = home.findViewById(R.id.spinner_nav);
        // The loop does not stop at a match, so if several entries share the name, the last one is
        // selected. With no match nothing is selected, and the exhibitor-id assertion below fails.
        for (int i = 0; i < accounts.getCount(); i++) {
            if (((AccountPicker.Account) accounts.getItemAtPosition(i)).getName().equals("Nordwerk Robotics")) {
                accounts.setSelection(i);
            }
        }
        // settle lets the selection's listener, and any work it triggers, finish before the config
        // is read.
        settle();
        // Proves the switch took effect: the activity's config now carries exhibitor id 3001.
        assertEquals(Long.valueOf(3001), ((BaseActivity) home).getConfig().getExhibitorId());
    }

    /** Taps the text in the dialog shown last: a list row by its item click, else the view. */
    private static void tapInDialog(String text) {
        // Only the most recently shown dialog is searched, so callers must open the dialog just
        // before calling.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("No \"" + text + "\" in the dialog");
        }
        // Walks up from the matched view. The first ancestor whose parent is an AdapterView is the
        // row, and it is clicked through performItemClick with its position and id so that the
        // list's item-click listener fires, as a real tap on a row would.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        // No ancestor sits in an AdapterView (for example, a dialog button), so the text's own
        // view is clicked.
        view.performClick();
        settle();
    }

    /**
     * Depth-first search for a TextView whose text equals the string exactly. A view that is not
     * VISIBLE is skipped along with its whole subtree, so hidden rows never match. Children are
     * searched in index order, the first match wins, and the result is null if nothing matches.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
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

    /**
     * Passes only if both strings occur and the first occurrence of first precedes that of second.
     * For example, in "A\nB\n" A is at index 0 and B at index 2, so A comes first. The searched
     * text doubles as the failure message.
     */
    private static void assertBefore(String text, String first, String second) {
        assertTrue(text, text.contains(first) && text.contains(second) && text.indexOf(first) < text.indexOf(second));
    }

    @Test
    public void leadsListOpenAddSortAndExport() throws Exception {
        Activity home = home();
        actAsExhibitor(home);
        tapText(home, "Leads");
        // newest leads first
        assertBefore(screenText(home), "Tomas Okafor", "Dr. Maria Lindqvist");

        // Opening a lead from the list shows its email on the lead's own page.
        tapText(home, "Tomas Okafor");
        Activity lead = follow(home);
        assertTrue(screenText(lead), screenText(lead).contains("tomas.okafor@mail.example"));

        // an attendee, by email
        menu(home, R.id.menu_lead_add);
        // For an email the server already knows, a single tap of Add creates the lead and opens
        // its page, and the list behind it gains the name too.
        Activity editor = follow(home);
        type(editor, R.id.lead_email, "aiko.tanaka@mail.example");
        tap(editor, R.id.lead_add_button);
        lead = follow(editor);
        assertTrue(screenText(lead), screenText(lead).contains("Aiko Tanaka"));
        assertTrue(screenText(home), screenText(home).contains("Aiko Tanaka"));

        // somebody new
        menu(home, R.id.menu_lead_add);
        // An unknown email takes two taps: the first reveals the name fields, and the second, with
        // them filled in, creates the lead.
        editor = follow(home);
        type(editor, R.id.lead_email, "nina.novak@mail.example");
        tap(editor, R.id.lead_add_button);
        type(editor, R.id.lead_first_name, "Nina");
        type(editor, R.id.lead_last_name, "Novak");
        tap(editor, R.id.lead_add_button);
        lead = follow(editor);
        assertTrue(screenText(lead), screenText(lead).contains("Nina Novak"));
        // The server's lead list for exhibitor 3001 must hold both new emails, not only the
        // screens.
        String leads = server(home, "/role/leads?exhibitor_id=3001");
        assertTrue(leads, leads.contains("aiko.tanaka@mail.example") && leads.contains("nina.novak@mail.example"));

        // Sort position 0 is first name, per the inline note. A name shown with a title sorts by
        // the title's first letter, which places it between the A- and N- names.
        menu(home, R.id.menu_filter);
        ((Spinner) home.findViewById(R.id.sort_spinner)).setSelection(0); // first name
        tap(home, R.id.apply_btn);
        assertBefore(screenText(home), "Aiko Tanaka", "Dr. Maria Lindqvist");
        assertBefore(screenText(home), "Dr. Maria Lindqvist", "Nina Novak");

        // The export toast confirms the request, and the exhibitor's member record gains a
        // leads_exported_on field.
        menu(home, R.id.menu_lead_export);
        assertEquals("Your leads have been emailed to you.", ShadowToast.getTextOfLatestToast());
        assertTrue(server(home, "/exhibitor/member/3001").contains("leads_exported_on"));
    }

    @Test
    public void leadEditorAsksForANameOrShowsTheServersRefusal() throws Exception {
        Activity home = home();
        actAsExhibitor(home);
        tapText(home, "Leads");
        menu(home, R.id.menu_lead_add);
        LeadEditorActivity editor = (LeadEditorActivity) follow(home);

        // With nothing typed, Add sets a can't-be-blank error on the email field.
        tap(editor, R.id.lead_add_button);
        assertEquals(editor.getString(R.string.errors_cant_be_blank), String.valueOf(((TextView) editor.findViewById(R.id.lead_email)).getError()));

        // nobody has the email: the name is asked for
        type(editor, R.id.lead_email, "nobody@mail.example");
        // The first tap with an unknown email shows the not-found notice; the second, with no
        // first name, flags that field.
        tap(editor, R.id.lead_add_button);
        assertTrue(screenText(editor), screenText(editor).contains(editor.getString(R.string.lead_not_found)));
        tap(editor, R.id.lead_add_button);
        assertEquals(editor.getString(R.string.errors_cant_be_blank), String.valueOf(((TextView) editor.findViewById(R.id.lead_first_name)).getError()));

        // somebody new with a taken email: the server refuses and says why
        type(editor, R.id.lead_email, "lukas.brenner@mail.example");
        // A new person with a taken email: the server's refusal text reaches a toast, the editor
        // stays open for correction, and no lead is stored.
        type(editor, R.id.lead_first_name, "Luke");
        type(editor, R.id.lead_last_name, "B");
        tap(editor, R.id.lead_add_button);
        assertEquals("Email has already been taken.", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertFalse(server(home, "/role/leads?exhibitor_id=3001").contains("lukas.brenner@mail.example"));
    }

    @Test
    public void notesListFilterCreateEditDeleteAndExport() throws Exception {
        Activity home = home();
        // a note about an attendee, from the attendee's actions
        tapText(home, "Attendees");
        // find returns the name's TextView, and climbing until the parent is an AdapterView yields
        // the list row, which holds the expander. If the name were not shown, row would be null
        // and the loop would throw.
        View row = find(home.getWindow().getDecorView(), "Lukas Brenner");
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.expander).performClick();
        settle();
        // The expander opens an actions dialog, and its Add note row opens the note form.
        tapInDialog("Add note");
        Activity form = follow(home);
        type(form, R.id.note_content, "Met at the booth.");
        menu(form, R.id.menu_note_done);
        assertTrue(form.isFinishing());

        // The note is written as the user. The exhibitor account is chosen only afterwards, and
        // its note list still includes that note beside the seeded ones.
        tapText(home, "Home");
        actAsExhibitor(home);
        tapText(home, "Notes");
        String notes = screenText(home);
        assertTrue(notes, notes.contains("Met at the booth.") && notes.contains("Follow up after the keynote.")
                && notes.contains("Ask about the sensor API."));

        // Item-type position 2 is events, so the attendee note is hidden while the event note
        // stays. clear_btn then removes the filter before the next steps.
        menu(home, R.id.menu_filter);
        ((Spinner) home.findViewById(R.id.item_type_spinner)).setSelection(2); // events
        tap(home, R.id.apply_btn);
        notes = screenText(home);
        assertTrue(notes, notes.contains("Ask about the sensor API.") && !notes.contains("Met at the booth."));
        menu(home, R.id.menu_filter);
        tap(home, R.id.clear_btn);

        tapText(home, "Follow up after the keynote.");
        form = follow(home);
        type(form, R.id.note_content, "Sent the pilot outline.");
        menu(form, R.id.menu_note_done);

        tapText(home, "Ask about the sensor API.");
        form = follow(home);
        // Delete asks for confirmation, and the Yes row in that dialog completes it.
        menu(form, R.id.menu_note_delete);
        tapInDialog("Yes");

        // an emptied note is saved as it is
        tapText(home, "Met at the booth.");
        form = follow(home);
        // Typing an empty string and pressing Done keeps the note with empty content instead of
        // deleting it; only its text disappears from the list.
        type(form, R.id.note_content, "");
        menu(form, R.id.menu_note_done);

        notes = screenText(home);
        assertTrue(notes, notes.contains("Sent the pilot outline.") && !notes.contains("Follow up after the keynote.")
                && !notes.contains("Ask about the sensor API.") && !notes.contains("Met at the booth."));
        // On the server, note 9502 holds the edited text, note 9501 is gone, and the emptied note
        // keeps its record with content "" and its about id.
        String stored = server(home, "/note");
        assertTrue(stored, stored.contains("\"id\":9502") && stored.contains("Sent the pilot outline.")
                && !stored.contains("Follow up after the keynote.") && !stored.contains("\"id\":9501")
                && stored.contains("\"content\":\"\",\"about\":{\"id\":413703") && !stored.contains("Met at the booth."));

        // Note export toasts and marks the user's member record with notes_exported_on.
        menu(home, R.id.menu_note_export);
        assertEquals("Your notes have been emailed to you.", ShadowToast.getTextOfLatestToast());
        assertTrue(server(home, "/user/member/101").contains("notes_exported_on"));
    }
}
