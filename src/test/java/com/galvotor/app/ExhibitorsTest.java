/*
 * Robolectric tests of the exhibitor, sponsor, poster and library screens of conference 6, as user
 * 101, reached through sign-in and choosing that conference. page switches the bottom and top tabs
 * and returns the fragment the ViewPager shows, and text renders every adapter row of that
 * fragment. find, tapIn and actionsOf walk view trees by class or by exact text to reach rows, row
 * expanders and action dialogs, and tapAction acts inside the latest dialog. server and serverCall
 * read or change what the server holds, so each step is checked both on screen and on the server.
 */
package com.galvotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.MapActivity;
import com.galvotor.activities.TabbedActivity;
import com.galvotor.activities.ZFragmentActivity;
import com.galvotor.fragments.ActionListFragment;
import com.galvotor.fragments.DiscoverExhibitorListFragment;
import com.galvotor.fragments.DiscoverSponsorGridFragment;
import com.galvotor.fragments.SponsorGridFragment;
import com.galvotor.util.Router;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Exhibitors, sponsors, posters and the library of conference 6, as Jordan (user 101). */
@Config(qualifiers = "h1200dp") // a tall screen, so every row and section is laid out
public class ExhibitorsTest extends AppTest {

    private static Activity home() throws Exception {
        // Each test signs in and picks the conference by its list label, so each one starts from a
        // new home screen.
        Activity list = followTo(signIn("demo.user@mail.example", "YOUR_PASSWORD"), TabbedActivity.class);
        tapText(list, "Zeristacon 2024");
        return followTo(follow(list), TabbedActivity.class);
    }

    /** Opens the bottom tab (when given) and its top tab; returns the page the pager then shows. */
    private static Fragment page(Activity home, String tab, String topTab) throws Exception {
        // A null tab keeps the current bottom tab, so later calls can switch only the top tab.
        if (tab != null) {
            tapText(home, tab);
        }
        tapText(home, topTab);
        // Services started by the tab run before the page is read, so any data they load is in
        // place.
        runStartedServices();
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        // The adapter is asked for the fragment at the pager's current index, which is the page on
        // screen.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** The rows of the page's list or grid, all of them (not only those on screen). */
    private static String text(Fragment page) {
        // The first AdapterView found in the page is used, so the page's view must hold one. Rows
        // are built with getView(i, null, list), which includes rows off screen. The fragment's
        // class name heads the text, so a failure shows which page was read.
        AdapterView<?> list = find(page.getView(), AdapterView.class);
        StringBuilder out = new StringBuilder(page.getClass().getSimpleName() + "\n");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(viewText(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    private static <T> T find(View view, Class<T> type) {
        // The search is depth-first: the view itself is checked first, then each child in order.
        // The first match is returned, or null when no view in the tree has the type.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row (or clickable view) showing this text inside one view tree. */
    private static void tapIn(View root, String text) {
        // Starting from the view with exactly this text, ancestors are climbed. A child of an
        // AdapterView is clicked as an item, with its position and id. Otherwise the first
        // clickable view on the way is clicked. If nothing on the way is clickable, nothing is
        // clicked, but settle still runs.
        View v = find(root, text);
        assertTrue("No \"" + text + "\" in:\n" + viewText(root), v != null);
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            if (v.isClickable()) {
                v.performClick();
                break;
            }
        }
        settle();
    }

    private static View find(View view, String text) {
        // contentEquals needs the whole text to match, so "Follow exhibitor" does not match
        // "Follow exhibitor (Pending)". The first match in depth-first order wins.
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

    /** Opens the action dialog of the row or header showing this name, and returns its text. */
    private static String actionsOf(View root, String name) {
        View v = find(root, name);
        // Parents are climbed until one holds an expander view, so the name must be shown beneath
        // such a view. Clicking the expander opens the action dialog, and the text of the dialog's
        // whole window is returned.
        while (v.findViewById(R.id.expander) == null) {
            v = (View) v.getParent();
        }
        v.findViewById(R.id.expander).performClick();
        settle();
        return viewText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps the action of the open action dialog that shows this label. */
    private static void tapAction(String label) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The label is looked up only inside the dialog's action list. Started services then run,
        // so a follow or poster change reaches the server before the test checks it.
        tapIn(dialog.findViewById(R.id.action_list), label);
        runStartedServices();
    }

    /** Pulls the page down to refresh it, as a user would. */
    private static void pull(Fragment page) {
        ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
        // The page is cast to the refresh listener, so only pages that implement it can be pulled.
        settle();
    }

    /** Exhibitors as grid and list, mine, discover, and the booth list of one exhibitor. */
    @Test
    public void exhibitorsAsGridListMineDiscoverAndBooths() throws Exception {
        Activity home = home();
        String all = text(page(home, "Exhibitors", "All exhibitors"));
        // Exhibitor rows show the name, then the booth number and hall. A sponsor that has no
        // booth is left out.
        assertTrue(all, all.contains("GreenGrid\n103 - Hall A") && all.contains("MedSense\n102 - Hall A")
                && all.contains("Nordwerk Robotics\n101 - Hall A"));
        assertFalse("a sponsor that does not exhibit", all.contains("Helio Networks"));

        // A null bottom tab stays under Exhibitors and switches only the top tab.
        String mine = text(page(home, null, "My exhibitors"));
        assertTrue(mine, mine.contains("MedSense") && mine.contains("Nordwerk Robotics") && !mine.contains("GreenGrid"));

        // Jordan's tags are Robotics and Networking: only Nordwerk (Robotics) exhibits with one of them
        String discover = text(page(home, null, "Discover exhibitors"));
        assertTrue(discover, discover.contains("Nordwerk Robotics") && !discover.contains("MedSense") && !discover.contains("GreenGrid"));

        // a link to /exhibitor/exhibitor opens the list, with the sponsorship on each sponsor's row
        Activity list = launch(ZFragmentActivity.class,
                new Router(home).getIntentForInternalUri("https://zeristacon.events.example/exhibitor/exhibitor"));
        // Router turns the internal link into an intent for ZFragmentActivity. In that list, a
        // sponsor's row adds its sponsorship level between the name and the booth.
        String rows = screenText(list);
        assertTrue(rows, rows.contains("Nordwerk Robotics\nGold\n101 - Hall A") && rows.contains("MedSense\nSilver")
                && rows.contains("GreenGrid\n103 - Hall A") && !rows.contains("Helio Networks"));

        // the exhibitor's map action lists its booths; a booth opens the map at its feature
        tapIn(list.getWindow().getDecorView(), "Nordwerk Robotics");
        Activity detail = follow(list);
        // The booths menu opens a dialog titled with the exhibitor's name. Tapping a booth starts
        // MapActivity with FEATURE_ID 7101, and a map opened with that intent has Booth 101
        // checked in its feature list.
        Shadows.shadowOf(detail).clickMenuItem(R.id.menu_exhibitor_show_booths);
        settle();
        Dialog booths = ShadowDialog.getLatestDialog();
        String boothText = viewText(booths.getWindow().getDecorView());
        assertTrue(boothText, boothText.contains("Nordwerk Robotics - Booths") && boothText.contains("Hall A - 101"));
        tapIn(booths.getWindow().getDecorView(), "Hall A - 101");
        Intent map = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(7101L, map.getLongExtra("FEATURE_ID", 0));
        ListView features = HomeTest.find(launch(MapActivity.class, map).getWindow().getDecorView(), ListView.class);
        assertEquals("Booth 101", features.getItemAtPosition(features.getCheckedItemPosition()));
    }

    /** An exhibitor opens with its sections; remove takes it out of mine, follow puts it back, both on the server. */
    @Test
    public void exhibitorOpensWithSectionsAndFollowAndRemoveChangeMine() throws Exception {
        Activity home = home();
        tapIn(page(home, "Exhibitors", "All exhibitors").getView(), "Nordwerk Robotics");
        Activity detail = follow(home);
        String shown = screenText(detail);
        // The detail screen shows the exhibitor's level, booth, phone, and contact and staff
        // sections.
        assertTrue(shown, shown.contains("Exhibitor") && shown.contains("Nordwerk Robotics\nGold\n101 - Hall A")
                && shown.contains("+1 555 0300") && shown.contains("Contacts\nJordan Doe") && shown.contains("Staff\nJordan Doe"));

        String actions = actionsOf(detail.getWindow().getDecorView(), "Nordwerk Robotics");
        // The dialog offers only the action opposite to the current state: because exhibitor 3001
        // is followed, it offers Unfollow. The newline before Follow keeps "Unfollow exhibitor"
        // from counting as a match.
        assertTrue(actions, actions.contains("Unfollow exhibitor") && !actions.contains("\nFollow exhibitor"));
        tapAction("Unfollow exhibitor");
        // Unfollowing removes 3001 both from the server's list and from My exhibitors.
        assertFalse(server(home, "/role/exhibitors"), server(home, "/role/exhibitors").contains("\"id\":3001"));
        String mine = text(page(home, null, "My exhibitors"));
        assertTrue(mine, mine.contains("MedSense") && !mine.contains("Nordwerk Robotics"));

        tapIn(page(home, null, "All exhibitors").getView(), "Nordwerk Robotics");
        // The detail is opened again, so its action dialog reflects the new state and offers
        // Follow.
        detail = follow(home);
        actions = actionsOf(detail.getWindow().getDecorView(), "Nordwerk Robotics");
        assertTrue(actions, actions.contains("Follow exhibitor"));
        tapAction("Follow exhibitor");
        assertTrue(server(home, "/role/exhibitors"), server(home, "/role/exhibitors").contains("\"id\":3001"));
        assertTrue(text(page(home, null, "My exhibitors")).contains("Nordwerk Robotics"));
    }

    /** Sponsors as list and grid, mine and discover; a sponsor opens as a sponsor. */
    @Test
    public void sponsorsAsListGridMineAndDiscover() throws Exception {
        Activity home = home();
        String all = text(page(home, "Sponsors", "All sponsors"));
        // Sponsor rows show the name and level. An exhibitor that sponsors nothing is left out.
        assertTrue(all, all.contains("Nordwerk Robotics\nGold") && all.contains("MedSense\nSilver")
                && all.contains("Helio Networks\nBronze") && !all.contains("GreenGrid"));
        String mine = text(page(home, null, "My sponsors"));
        assertTrue(mine, mine.contains("Nordwerk Robotics") && mine.contains("MedSense") && !mine.contains("Helio Networks"));
        String discover = text(page(home, null, "Discover sponsors"));
        assertTrue(discover, discover.contains("Nordwerk Robotics") && discover.contains("Helio Networks") && !discover.contains("MedSense"));

        tapIn(page(home, null, "All sponsors").getView(), "Helio Networks");
        Activity sponsor = follow(home);
        assertEquals("Sponsor", sponsor.getTitle().toString());
        assertTrue(screenText(sponsor), screenText(sponsor).contains("Helio Networks\nBronze"));

        // the grids have no menu action of their own; they open the way Router opens any screen
        Router router = new Router(home);
        // These fragments are opened by class name through Router.getIntent, with a title string
        // resource, and launched in ZFragmentActivity.
        String grid = screenText(launch(ZFragmentActivity.class, router.getIntent(SponsorGridFragment.class.getName(), R.string.sponsor_other)));
        assertTrue(grid, grid.contains("Helio Networks") && grid.contains("MedSense") && !grid.contains("GreenGrid"));
        grid = screenText(launch(ZFragmentActivity.class, router.getIntent(DiscoverSponsorGridFragment.class.getName(), R.string.sponsor_other)));
        assertTrue(grid, grid.contains("Helio Networks") && !grid.contains("MedSense"));
        String list = screenText(launch(ZFragmentActivity.class, router.getIntent(DiscoverExhibitorListFragment.class.getName(), R.string.exhibitor_other)));
        assertTrue(list, list.contains("Nordwerk Robotics") && !list.contains("Helio Networks") && !list.contains("GreenGrid"));
    }

    /** Posters list, mine, discover; a poster opens with its sections; add and remove change mine. */
    @Test
    public void postersListMineDiscoverDetailAddAndRemove() throws Exception {
        Activity home = home();
        String all = text(page(home, "Posters", "All posters"));
        assertTrue(all, all.contains("Low-Power Inference on the Edge") && all.contains("Scheduling Home Batteries")
                && all.contains("Robot Fleets in Cold Storage"));
        String mine = text(page(home, null, "My posters"));
        assertTrue(mine, mine.contains("Low-Power Inference on the Edge") && !mine.contains("Scheduling Home Batteries"));
        String discover = text(page(home, null, "Discover posters"));
        assertTrue(discover, discover.contains("Robot Fleets in Cold Storage") && !discover.contains("Scheduling Home Batteries"));

        tapIn(page(home, null, "All posters").getView(), "Scheduling Home Batteries");
        Activity poster = follow(home);
        String shown = screenText(poster);
        // The poster detail shows its exhibitor under the title and its linked session under
        // Sessions.
        assertTrue(shown, shown.contains("Scheduling Home Batteries\nGreenGrid") && shown.contains("Sessions\nGrid Storage Workshop"));

        String actions = actionsOf(poster.getWindow().getDecorView(), "Scheduling Home Batteries");
        assertTrue(actions, actions.contains("Add poster"));
        tapAction("Add poster");
        // Adding the poster puts id 8102 on the server's list and the poster on My posters.
        // Removing it later takes it off both.
        assertTrue(server(home, "/poster/mine"), server(home, "/poster/mine").contains("\"id\":8102"));
        assertTrue(text(page(home, null, "My posters")).contains("Scheduling Home Batteries"));

        tapIn(page(home, null, "All posters").getView(), "Scheduling Home Batteries");
        poster = follow(home);
        actions = actionsOf(poster.getWindow().getDecorView(), "Scheduling Home Batteries");
        assertTrue(actions, actions.contains("Remove poster"));
        tapAction("Remove poster");
        assertFalse(server(home, "/poster/mine"), server(home, "/poster/mine").contains("\"id\":8102"));
        assertFalse(text(page(home, null, "My posters")).contains("Scheduling Home Batteries"));
    }

    /** The library lists the files of what the user kept, by kind; a file opens. */
    @Test
    public void libraryListsTheFilesOfWhatTheUserKept() throws Exception {
        Activity home = home();
        String all = text(page(home, "Library", "All files"));
        assertTrue(all, all.contains("Brochure") && all.contains("Keynote slides") && all.contains("Poster walkthrough")
                && !all.contains("Field data"));
        String events = text(page(home, null, "Session files"));
        // Each kind's tab shows the owner's name above the file title and leaves out files of
        // other kinds.
        assertTrue(events, events.contains("Opening Keynote: Machines that Care\nKeynote slides") && !events.contains("Brochure"));
        String exhibitors = text(page(home, null, "Exhibitor files"));
        assertTrue(exhibitors, exhibitors.contains("Nordwerk Robotics\nBrochure") && !exhibitors.contains("Keynote slides"));
        Fragment posters = page(home, null, "Poster files");
        assertTrue(text(posters), text(posters).contains("Low-Power Inference on the Edge\nPoster walkthrough")
                && !text(posters).contains("Brochure"));

        tapIn(page(home, null, "Exhibitor files").getView(), "Brochure");
        // Tapping a file starts an activity; only the text of its extras is checked, and it must
        // contain the file's link.
        Intent link = Shadows.shadowOf(home).getNextStartedActivity();
        assertTrue(String.valueOf(link.getExtras()), String.valueOf(link.getExtras()).contains("https://nordwerk.example/brochure"));
    }

    /** Rules under exhibitors and posters: a pulled list brings what changed on the server; a follow made offline waits, once. */
    @Test
    public void pulledListsFollowTheServerAndAnOfflineFollowWaitsOnce() throws Exception {
        Activity home = home();
        // The signed-in user's token lets the test change the server directly, as another device
        // would.
        String token = ((BaseActivity) home).getConfig().getToken();
        // kept and dropped on another device: a pull on the full list or on mine brings it
        Fragment mine = page(home, "Exhibitors", "My exhibitors");
        assertFalse(text(mine), text(mine).contains("GreenGrid"));
        // Exhibitor 3003 is kept, then dropped, on the server. The mine fragment obtained earlier
        // must change after a pull on either page, so a pull on one page refreshes the data the
        // other page shows.
        serverCall("POST", "/role/exhibitors/3003", token, null);
        pull(page(home, null, "All exhibitors"));
        assertTrue(text(mine), text(mine).contains("GreenGrid"));
        serverCall("DELETE", "/role/exhibitors/3003", token, null);
        pull(page(home, null, "My exhibitors"));
        assertFalse(text(mine), text(mine).contains("GreenGrid"));
        Fragment posters = page(home, "Posters", "My posters");
        // The same check for posters, with poster 8103.
        serverCall("POST", "/poster/mine/8103", token, null);
        pull(page(home, null, "All posters"));
        assertTrue(text(posters), text(posters).contains("Robot Fleets in Cold Storage"));
        serverCall("DELETE", "/poster/mine/8103", token, null);
        pull(page(home, null, "My posters"));
        assertFalse(text(posters), text(posters).contains("Robot Fleets in Cold Storage"));

        // offline, a follow is kept as pending; following again shows the pending action instead of sending twice
        Shadows.shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, following a sponsor from the sponsor list shows the retry toast,
        // and 3004 must stay off the server.
        Fragment all = page(home, "Sponsors", "All sponsors");
        actionsOf(all.getView(), "Helio Networks");
        tapAction("Follow exhibitor");
        assertEquals("No internet connection found. Will retry later", ShadowToast.getTextOfLatestToast());
        assertFalse(server(home, "/role/exhibitors").contains("\"id\":3004"));
        // Earlier started intents are drained so that only what the pending tap starts is read
        // next.
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
            // only what the next tap starts counts
        }
        String actions = actionsOf(all.getView(), "Helio Networks");
        assertTrue(actions, actions.contains("Follow exhibitor (Pending)"));
        // Tapping the pending action again opens the ActionListFragment instead of sending the
        // follow a second time.
        tapAction("Follow exhibitor (Pending)");
        Intent pending = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ActionListFragment.class.getName(), pending.getStringExtra("fragment_class"));
        String list = screenText(launch(ZFragmentActivity.class, pending));
        // split with limit -1 keeps trailing empty parts, so the number of pieces minus one counts
        // the occurrences. A single "Helio Networks" gives two pieces, which means the follow was
        // kept only once.
        assertEquals(list, 1, list.split("Helio Networks", -1).length - 1);
    }
}
