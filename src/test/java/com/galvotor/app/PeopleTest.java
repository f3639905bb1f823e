/*
 * Drives the signed-in app through its people screens under Robolectric and checks each screen
 * against the seeded server, and, where a step changes data, against the server's own answers
 * fetched over plain HTTP. Private helpers read what a screen holds: the row names of a list
 * fragment, the first shown view of a type, the rows of the latest action dialog and the checked
 * interest tags. Other helpers act as a user would, by tapping a tab, typing a search or opening a
 * row's actions. Most tests start from home, and their steps build on one another, because list
 * contents and server state carry through a test.
 */
package com.galvotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.MainActivity;
import com.galvotor.activities.TabbedActivity;
import com.galvotor.activities.UserEditActivity;
import com.galvotor.fragments.AttendeeListFragment;
import com.galvotor.fragments.DiscoverUserListFragment;
import com.galvotor.fragments.MyContactListFragment;
import com.galvotor.fragments.SpeakerListFragment;
import com.galvotor.viewhelpers.AccountPicker;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** People lists, a user's profile and contact actions, editing my profile. */
public class PeopleTest extends AppTest {

    /** Signs in, chooses Zeristacon 2024 and returns its home. */
    private static Activity home(String email, String password) throws Exception {
        // followTo stops at the first TabbedActivity it reaches, or after six hops, and runs
        // started services between hops. It is called once to reach the list where the tap
        // happens, and again, after follow(list) launches what the tap started, to reach the
        // conference's home.
        Activity list = followTo(signIn(email, password), TabbedActivity.class);
        tapText(list, "Zeristacon 2024");
        return followTo(follow(list), TabbedActivity.class);
    }

    /** The names the list of this fragment class (one page each) holds, in order. */
    private static List<String> names(Activity a, Class<? extends Fragment> type) {
        // Only fragments that have a built view are read, so a page the pager has not created yet
        // is skipped and the first built match answers.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                ListView list = (ListView) f.getView().findViewById(android.R.id.list);
                List<String> out = new ArrayList<>();
                // Each row comes from the adapter's getView with no recycled view, so every item
                // is counted, not only those laid out on screen. Each row must hold an
                // R.id.user_name TextView.
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    View row = list.getAdapter().getView(i, null, list);
                    out.add(((TextView) row.findViewById(R.id.user_name)).getText().toString());
                }
                return out;
            }
        }
        // The failure message carries the visible screen text, so a missing page shows what was
        // there instead.
        throw new AssertionError("No " + type.getSimpleName() + ":\n" + screenText(a));
    }

    /** Taps a tab and lets the pager scroll to its page. */
    private static void tab(Activity a, String label) {
        tapText(a, label);
        // settle only idles tasks that are already due, so the main looper's clock is moved on by
        // a second to run delayed work posted for the page change.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        settle();
    }

    /** Types into the search box of the toolbar, as a user would, and waits for the list. */
    private static void search(Activity a, String text) {
        // Depth-first search from the decor view; if no search box is shown, find returns null and
        // the next line fails.
        SearchView box = find(a.getWindow().getDecorView(), SearchView.class, null);
        // The box is expanded first, as a user's tap would do. setQuery with submit false goes
        // through the text-change path only.
        box.setIconified(false);
        box.setQuery(text, false);
        // Moving the clock on by 200 ms runs filtering that the query posts with a delay; settle
        // then lets the list reload.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        settle();
    }

    /** The first shown view of this type (a TextView showing the text, when one is given). */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        // isShown needs every ancestor to be visible as well. When text is given, the matching
        // view must be a TextView, or the cast throws. Children are searched in index order, so
        // the first match in that order wins.
        if (type.isInstance(v) && v.isShown() && (text == null || text.contentEquals(((TextView) v).getText()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The fragment of this class that the screen holds. */
    private static <T extends Fragment> T fragment(Activity a, Class<T> type) {
        // Unlike names, this returns the fragment even when its view has not been built.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + ":\n" + screenText(a));
    }

    @Test
    public void peopleListsShowTheSeededPeopleAndSearchNarrows() throws Exception {
        Activity home = home("demo.user@mail.example", "YOUR_PASSWORD");
        tapText(home, "Attendees");
        // The expected rows are in last-name order and include every seeded attendee.
        assertEquals(List.of("Lukas Brenner", "Dana Demo", "Jordan Doe", "Dr. Maria Lindqvist", "Tomas Okafor", "Aiko Tanaka"),
                names(home, AttendeeListFragment.class));
        // A lowercase query still matches the capitalised name, so the filter ignores case.
        search(home, "okafor");
        assertEquals(List.of("Tomas Okafor"), names(home, AttendeeListFragment.class));
        // Clearing the query brings back the full list before the refresh below.
        search(home, "");

        // somebody who signed up since is there after a pull to refresh
        serverCall("POST", "/user", null, "user[first_name]=Nina&user[last_name]=Novak&user[email]=nina.novak%40mail.example");
        // onRefresh is called directly, in place of the pull gesture, and settle lets the reload
        // finish.
        fragment(home, AttendeeListFragment.class).onRefresh();
        settle();
        // The new name sorts between the fourth and fifth seeded last names, so it lands at index
        // 4 and shifts the later rows down.
        assertEquals("Nina Novak", names(home, AttendeeListFragment.class).get(4));

        tab(home, "Speakers");
        assertEquals(List.of("Dr. Maria Lindqvist", "Tomas Okafor", "Aiko Tanaka"), names(home, SpeakerListFragment.class));
        // The query matches none of the shown names, yet one speaker remains, so the speaker
        // filter also looks at fields other than the name.
        search(home, "green");
        assertEquals(List.of("Aiko Tanaka"), names(home, SpeakerListFragment.class));
        // The search is cleared before switching tabs so the next page is not read through this
        // query.
        search(home, "");
        tab(home, "My contacts");
        assertEquals(List.of("Dr. Maria Lindqvist", "Tomas Okafor"), names(home, MyContactListFragment.class));
        // Jordan's interests are Robotics and Networking
        tab(home, "Discover people");
        // The expected rows follow from the seeded interests of the signed-in user that the
        // comment above gives.
        assertEquals(List.of("Dana Demo", "Tomas Okafor"), names(home, DiscoverUserListFragment.class));
    }

    /** Opens the actions of the list row showing this name, as its expander does. */
    private static void rowActions(Activity a, String name) {
        // Climbs from the TextView showing the name to the direct child of the AdapterView, which
        // is the row itself.
        View row = find(a.getWindow().getDecorView(), TextView.class, name);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        // The expander is looked up from the row, so this row's expander is clicked and not one
        // belonging to another row.
        row.findViewById(R.id.expander).performClick();
        settle();
    }

    /** The actions of the action dialog shown last, one per line. */
    private static String actions() {
        // getLatestDialog is the dialog created most recently, so this reads the actions that the
        // last rowActions call opened.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.action_list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is flattened with viewText and trimmed, so one action gives one line, the
            // same form that choose and the exact assertions expect.
            out.append(viewText(list.getAdapter().getView(i, null, list)).trim()).append('\n');
        }
        return out.toString();
    }

    /** Chooses the action showing this text in the action dialog shown last. */
    private static void choose(String text) {
        // The line index equals the adapter position because actions writes one line per row, in
        // order.
        int i = List.of(actions().split("\n")).indexOf(text);
        if (i < 0) {
            throw new AssertionError("No \"" + text + "\" among the actions:\n" + actions());
        }
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.action_list);
        // The position is also passed as the row id; the click handler receives only what
        // performItemClick passes.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        settle();
    }

    private static String contactsOnServer(Activity a) throws Exception {
        // Uses the screen's own signed-in token and returns "STATUS body", so the contact list is
        // checked as the server holds it.
        return server(a, "/role/contacts");
    }

    /**
     * Runs on a 1200dp-tall screen configuration.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void aUserOpensWithTheProfileSectionsAndContactsAreAddedAndRemoved() throws Exception {
        Activity home = home("demo.user@mail.example", "YOUR_PASSWORD");
        tapText(home, "Attendees");
        search(home, "tanaka");
        rowActions(home, "Aiko Tanaka");
        choose("Add contact");
        // The toast is checked first; the server must already hold the contact, because the action
        // ran inside settle.
        assertEquals("Add contact successful", ShadowToast.getTextOfLatestToast());
        // The server answer is also the failure message, so a failing check shows what the server
        // held.
        assertTrue(contactsOnServer(home), contactsOnServer(home).contains("Aiko Tanaka"));
        search(home, "");
        tab(home, "My contacts");
        assertEquals(List.of("Dr. Maria Lindqvist", "Tomas Okafor", "Aiko Tanaka"), names(home, MyContactListFragment.class));

        // Returns to the attendees page so the same row can be found again for removal.
        tab(home, "All attendees");
        search(home, "tanaka");
        rowActions(home, "Aiko Tanaka");
        choose("Remove contact");
        assertFalse(contactsOnServer(home), contactsOnServer(home).contains("Aiko Tanaka"));
        search(home, "");
        // The contacts page reflects the removal without an explicit refresh.
        assertEquals(List.of("Dr. Maria Lindqvist", "Tomas Okafor"), names(home, MyContactListFragment.class));

        // a speaker's profile: her card, interests, links and sessions
        tapText(home, "Dr. Maria Lindqvist");
        // follow launches the activity the name tap started, which is the profile.
        Activity profile = follow(home);
        String text = screenText(profile);
        for (String shown : new String[] {"Research Fellow", "Uppsala University", "Machine Learning", "Sustainability", "Energy-Aware Learning"}) {
            assertTrue(text, text.contains(shown));
        }
        // The profile section shows only one session; the full list sits behind the section's
        // footer.
        assertFalse(text, text.contains("Workshop Part 2: Field Data")); // the section shows one session
        View section = find(profile.getWindow().getDecorView(), TextView.class, "Sessions");
        // Climbs from the "Sessions" heading until an ancestor holds a footer, so that section's
        // footer is tapped and not another's.
        while (section.findViewById(R.id.section_footer_layout) == null) {
            section = (View) section.getParent();
        }
        section.findViewById(R.id.section_footer_layout).performClick();
        settle();
        Activity sessions = follow(profile);
        text = screenText(sessions);
        assertTrue(text, text.contains("Energy-Aware Learning") && text.contains("Workshop Part 2: Field Data"));

        // as staff of Nordwerk Robotics, a lead's actions hand email, call and text to the system
        tapText(home, "Home");
        // Runs the services that returning home started, so their results are in place before the
        // account spinner is read.
        runStartedServices();
        Spinner accounts = home.findViewById(R.id.spinner_nav);
        // Selects the entry with the wanted name; there is no break, so if two entries match, the
        // last one stays selected.
        for (int i = 0; i < accounts.getCount(); i++) {
            if (((AccountPicker.Account) accounts.getItemAtPosition(i)).getName().equals("Nordwerk Robotics")) {
                accounts.setSelection(i);
            }
        }
        settle();
        tapText(home, "Leads");
        rowActions(home, "Tomas Okafor");
        // a lead is not offered as a contact
        assertEquals("Message\nEmail: tomas.okafor@mail.example\nCall: +44 20 5550 2704\nSMS: +44 20 5550 2704\n", actions());
        choose("Email: tomas.okafor@mail.example");
        // getNextStartedActivity removes the intent it returns, so each check reads only the
        // intent the latest choice started.
        Intent sent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // EXTRA_EMAIL holds a String array, so the first address is compared.
        assertEquals("tomas.okafor@mail.example", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        rowActions(home, "Tomas Okafor");
        choose("Call: +44 20 5550 2704");
        sent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, sent.getAction());
        // The number keeps its spaces inside the tel: URI.
        assertEquals("tel:+44 20 5550 2704", sent.getDataString());
        rowActions(home, "Tomas Okafor");
        choose("SMS: +44 20 5550 2704");
        sent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("smsto:+44 20 5550 2704", sent.getDataString());

        // turned while a lead's actions show: the rebuilt screen shows them no more
        rowActions(home, "Tomas Okafor");
        // turn rebuilds the activity through its controller. getLatestDialog still returns the
        // dialog opened before the turn, which must no longer be showing.
        turn(home);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The tags shown checked on the interest tag screen. */
    private static List<String> checked(Activity a) {
        // The tag screen's list uses the platform list id, and every item is built through the
        // adapter as in names.
        ListView list = a.findViewById(android.R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((CheckBox) row.findViewById(R.id.tag_checkbox)).isChecked()) {
                // The trimmed row text is the tag's name, so the result can be compared with plain
                // tag names.
                out.add(viewText(row).trim());
            }
        }
        return out;
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void myProfileSavesNamePhotoAndInterests() throws Exception {
        Activity home = home("demo.user@mail.example", "YOUR_PASSWORD");
        tapText(home, "Attendees");
        tapText(home, "Jordan Doe");
        Activity profile = follow(home);

        // menu builds the options menu as the activity builds it and selects the item; follow then
        // opens the screen that the item started.
        menu(profile, R.id.menu_user_edit_profile);
        Activity editor = follow(profile);
        // A single space counts as blank, so save is refused, the field shows its error and the
        // editor stays open.
        type(editor, R.id.user_first_name, " ");
        tap(editor, R.id.user_save_button);
        assertEquals(editor.getString(R.string.errors_cant_be_blank),
                String.valueOf(((TextView) editor.findViewById(R.id.user_first_name)).getError()));
        assertFalse(editor.isFinishing());
        type(editor, R.id.user_first_name, "Jordy");
        type(editor, R.id.user_last_name, "Doe-Smith");
        tap(editor, R.id.user_save_button);
        // Only a valid save finishes the editor.
        assertTrue(editor.isFinishing());
        // Read without a token, so the record is checked as any client sees it.
        String me = serverCall("GET", "/user/member/101", null, null);
        assertTrue(me, me.contains("\"first_name\":\"Jordy\"") && me.contains("\"last_name\":\"Doe-Smith\""));
        // The profile left open underneath shows the new name once the editor finishes.
        assertTrue(screenText(profile), screenText(profile).contains("Jordy Doe-Smith"));

        // a photo picked from the device is uploaded at once
        menu(profile, R.id.menu_user_edit_profile);
        editor = follow(profile);
        // Both permissions are granted before the tap, so the photo chooser starts without asking.
        Shadows.shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(editor, R.id.user_photo);
        // The file is written after the tap but before the result arrives; only its file URI is
        // handed back.
        File photo = new File(editor.getCacheDir(), "me.png");
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // The picker was started for a result. Popping it from the plain started-activity queue as
        // well leaves that queue empty.
        Intent picker = Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(editor).getNextStartedActivity(); // the same picker, answered here
        // Delivers RESULT_OK with the file's URI to the editor, as if the picker had returned it;
        // settle lets the upload finish.
        Shadows.shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        me = serverCall("GET", "/user/member/101", null, null);
        // After the upload, the member record refers to an uploaded icon path.
        assertTrue(me, me.contains("/assets/item_icons/"));

        // interests: the chosen tags are saved and shown checked next time
        menu(profile, R.id.menu_user_edit_tags);
        Activity tags = follow(profile);
        // These are the seeded interests of the user being edited.
        assertEquals(List.of("Networking", "Robotics"), checked(tags));
        // Each tap toggles a row, so Healthcare is turned on and Networking is turned off.
        tapText(tags, "Healthcare");
        tapText(tags, "Networking");
        tap(tags, R.id.save_button);
        me = serverCall("GET", "/user/member/101", null, null);
        assertTrue(me, me.contains("Healthcare") && me.contains("Robotics") && !me.contains("Networking"));
        menu(profile, R.id.menu_user_edit_tags);
        // A fresh tag screen reads the saved tags back, so checked() shows the new pair in list
        // order.
        tags = follow(profile);
        assertEquals(List.of("Healthcare", "Robotics"), checked(tags));
    }

    @Test
    public void anUnactivatedUserCompletesTheProfileFirst() throws Exception {
        // The same start as signIn, but this user needs an extra tap on the login screen before
        // the password field is used.
        Activity login = follow(launch(MainActivity.class, null));
        type(login, R.id.email, "lukas.brenner@mail.example");
        tap(login, R.id.continue_btn);
        tapText(login, "I know my password");
        type(login, R.id.login_password, "lukas-pass");
        tap(login, R.id.login_button);
        // An account that is not activated is led to UserEditActivity and not to the conference
        // list.
        Activity editor = followTo(login, UserEditActivity.class);

        type(editor, R.id.first_name, "Luke");
        // A five-character password breaks the length rule, so the field shows its error and the
        // editor stays open.
        type(editor, R.id.password, "short");
        tap(editor, R.id.btn_submit);
        assertEquals(editor.getString(R.string.errors_password_length),
                String.valueOf(((TextView) editor.findViewById(R.id.password)).getError()));

        type(editor, R.id.password, "lukas-new");
        tap(editor, R.id.btn_submit);
        // With a valid password the submit succeeds and the editor finishes.
        assertTrue(editor.isFinishing());
        String me = serverCall("GET", "/user/member/413703", null, null);
        // The saved record has the new first name, and its state has moved to normal.
        assertTrue(me, me.contains("\"first_name\":\"Luke\"") && me.contains("\"current_state\":\"normal\""));
        // The login endpoint accepts the new password, and serverCall's "STATUS body" string
        // starts with the 200 status.
        assertTrue(serverCall("POST", "/login/api", null, "user[email]=lukas.brenner%40mail.example&user[password]=lukas-new").startsWith("200"));
        // activated, the user goes on to choose a conference
        Activity next = follow(editor);
        assertTrue(screenText(next), screenText(next).contains("Zeristacon 2024"));
    }
}
