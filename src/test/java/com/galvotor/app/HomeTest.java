/*
 * Robolectric tests of the tabbed home: its bottom tabs and their pages, the exhibitor account
 * switcher, the drawer of a search-opened home, global search, and pages reached from items and
 * the More tab. Expected tab and drawer labels come from the server's /menu feed through
 * serverTabs, so the menus the app built are compared with the server's data and not with fixed
 * lists. Helpers find views by text or type, read what a web view was given, and map a tab label
 * back to its menu item, so each page's fragment can be checked against its action type.
 */
package com.galvotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.HomeActivity;
import com.galvotor.activities.MainActivity;
import com.galvotor.activities.TabbedActivity;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.fragments.LeadListFragment;
import com.galvotor.fragments.MyContactListFragment;
import com.galvotor.fragments.ui_sections.ExhibitorSectionFragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The home (tabs, sections, drawer, every menu action), search, and pages (links, help, HTML, templates, my conference, more). */
public class HomeTest extends AppTest {

    /**
     * Signs in with the given credentials, taps the event in the list and returns its tabbed home,
     * after letting delayed work run and settle.
     */
    static Activity home(String email, String password) throws Exception {
        Activity list = followTo(signIn(email, password), TabbedActivity.class);
        tapText(list, "Zeristacon 2024");
        Activity home = followTo(follow(list), TabbedActivity.class);
        // the home sections hold their refresh back a little to batch it
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settle();
        return home;
    }

    /** The labels of the bottom tabs. */
    static List<String> tabs(Activity home) {
        // Labels come from each tab's tag, the ZMenuItem it was built from, not from the text
        // shown; a tab without that tag fails the cast.
        TabLayout bottom = (TabLayout) home.findViewById(R.id.bottom_tab_layout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < bottom.getTabCount(); i++) {
            out.add(((ZMenuItem) bottom.getTabAt(i).getTag()).getLabel());
        }
        return out;
    }

    /** The page the home's pager shows now. */
    static Fragment page(Activity home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        // Asks the adapter for the fragment at the current position, so the caller can check its
        // class and lifecycle.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /**
     * Opens every tab and page and checks the fragment against its menu action, then switches to
     * an exhibitor account and opens a search-launched drawer.
     */
    @Test
    public void homeShowsItsMenusAndEveryActionOpensItsScreen() throws Exception {
        TabbedActivity home = (TabbedActivity) home("demo.user@mail.example", "YOUR_PASSWORD");
        // the attendee's tabs (menu 13), in path order, and the home sections
        assertEquals(serverTabs(13), tabs(home));
        assertTrue(tabs(home).containsAll(List.of("Home", "More", "Sessions", "Messages", "News")));
        assertTrue(screenText(home), screenText(home).contains("Rank: 2, Points: 80"));

        // every tab and sub-tab shows the screen of its action
        TabLayout bottom = (TabLayout) home.findViewById(R.id.bottom_tab_layout);
        // Each tab swaps in its own pager, so the pager is looked up again inside the loop.
        for (int i = 0; i < bottom.getTabCount(); i++) {
            bottom.getTabAt(i).select();
            ShadowLooper.idleMainLooper();
            ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
            for (int j = 0; j < pager.getAdapter().getCount(); j++) {
                // Selecting a tab already shows page 0, so only the later pages need
                // setCurrentItem.
                if (j > 0) {
                    pager.setCurrentItem(j);
                    ShadowLooper.idleMainLooper();
                }
                String label = String.valueOf(pager.getAdapter().getPageTitle(j));
                // The page title leads back to its menu item. The class that the item's action
                // type names has to be the fragment shown, and that fragment has to be resumed and
                // not just created.
                ZMenuItem item = ZMenuItem.findById(home.getConfig().getDbHelper(), menuItemId(home, label));
                assertEquals(label, Action.getClassName(item.getActionType()), page(home).getClass().getName());
                assertTrue(label, page(home).isResumed());
            }
        }

        // exhibitor staff pick their exhibitor in the toolbar and get the staff's tabs (menu 10)
        home = (TabbedActivity) followTo(launch(MainActivity.class, null), TabbedActivity.class);
        Spinner accounts = (Spinner) home.findViewById(R.id.spinner_nav);
        for (int i = 0; i < accounts.getCount(); i++) {
            View row = accounts.getAdapter().getView(i, null, accounts);
            // Rows are matched by their text1 label; selecting the exhibitor row switches the
            // config to exhibitor 3001.
            if ("Nordwerk Robotics".equals(String.valueOf(((TextView) row.findViewById(android.R.id.text1)).getText()))) {
                accounts.setSelection(i);
            }
        }
        settle();
        assertEquals(Long.valueOf(3001), home.getConfig().getExhibitorId());
        assertEquals(serverTabs(10), tabs(home));
        tapText(home, "Leads");
        assertEquals(LeadListFragment.class, page(home).getClass());

        // the drawer (menu 12) of the home that searches open
        Activity drawerHome = launch(HomeActivity.class, new Intent(Intent.ACTION_SEARCH));
        ((DrawerLayout) drawerHome.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        settle();
        Menu drawer = ((NavigationView) drawerHome.findViewById(R.id.nav_view)).getMenu();
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < drawer.size(); i++) {
            headers.add(String.valueOf(drawer.getItem(i).getTitle()));
        }
        // Drawer items are top-level menu headers, compared in order with menu 12 on the server.
        assertEquals(serverTabs(12), headers);
        assertTrue(headers.containsAll(List.of("Conference", "Program", "Help")));
        assertTrue(screenText(drawerHome), screenText(drawerHome).contains("Jordan Doe"));
    }

    @Test
    public void searchFindsSeededItemsByName() throws Exception {
        Activity home = home("demo.user@mail.example", "YOUR_PASSWORD");
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_global_search);
        Activity search = follow(home);
        type(search, R.id.item_search_terms, "keynote");
        settle();
        assertTrue(screenText(search), screenText(search).contains("Opening Keynote: Machines that Care"));
        type(search, R.id.item_search_terms, "nordwerk");
        settle();
        assertTrue(screenText(search), screenText(search).contains("Nordwerk Robotics"));
        // The second term replaces the first, so the earlier result has to disappear.
        assertTrue(screenText(search), !screenText(search).contains("Opening Keynote: Machines that Care"));
        tapText(search, "Nordwerk Robotics");
        Activity exhibitor = follow(search);
        // The opened screen names its fragment in the "fragment_class" extra, here the exhibitor
        // section.
        assertEquals(ExhibitorSectionFragment.class.getName(), exhibitor.getIntent().getStringExtra("fragment_class"));

        type(search, R.id.item_search_terms, "no such thing");
        settle();
        // Terms that match nothing leave the result list with zero rows.
        assertEquals(0, ((ListView) search.findViewById(android.R.id.list)).getCount());
    }

    /** Searches from home and opens the result with this name. */
    static Activity found(Activity home, String terms, String name) throws Exception {
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_global_search);
        Activity search = follow(home);
        type(search, R.id.item_search_terms, terms);
        settle();
        tapText(search, name);
        return follow(search);
    }

    /** The web view of a screen: the URL it loaded, or the base URL and the HTML it was given. */
    static String web(Activity a) {
        settle();
        ShadowWebView web = Shadows.shadowOf(find(a.getWindow().getDecorView(), WebView.class));
        ShadowWebView.LoadDataWithBaseURL data = web.getLastLoadDataWithBaseURL();
        // HTML given with a base URL is reported first; only when there is none does it fall back
        // to the last loaded URL. Base "b" with data "<p>x</p>" gives "b <p>x</p>".
        return data != null ? data.baseUrl + " " + data.data : web.getLastLoadedUrl();
    }

    /**
     * Returns the first TextView, depth first and starting with v itself, whose text equals the
     * given text exactly, or null. contentEquals also compares styled text by its characters.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns v or its first descendant, depth first in child order, that is an instance of the
     * type, or null if there is none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the HTML, link and template pages reached from search results and from the More tab,
     * and checks what each screen loaded or shows.
     */
    @Test
    public void pagesLinksHelpHtmlTemplatesMyConferenceAndMore() throws Exception {
        Activity home = home("demo.user@mail.example", "YOUR_PASSWORD");
        // an item's full description as HTML
        Activity event = found(home, "keynote", "Opening Keynote: Machines that Care");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settle();
        // The footer that opens the full description sits in the parent row of the "About" header.
        View about = (View) withText(event.getWindow().getDecorView(), "About").getParent();
        about.findViewById(R.id.section_footer_layout).performClick();
        assertTrue(web(follow(event)).contains("How sensing and learning change care."));

        // a custom data entry through the section's template
        Activity exhibitor = found(home, "nordwerk", "Nordwerk Robotics");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView sections = (RecyclerView) exhibitor.findViewById(R.id.parent_section_rv);
        // Scrolls to the last section so the RecyclerView binds it, which puts the entry's text on
        // screen for tapTextational lookups.
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
        settle();
        tapText(exhibitor, "Berlin");
        assertTrue(web(follow(exhibitor)).contains("<h2>Berlin</h2><p>40 people, warehouse robots</p>"));

        tapText(home, "More");
        String more = screenText(home);
        assertTrue(more, more.contains("About Zeristacon") && more.contains("Website") && more.contains("Help")
                && more.contains("My conference") && more.contains("Check in"));

        tapText(home, "About Zeristacon");
        // HTML pages report the base URL, a space, then the markup, so the prefix checks both.
        assertTrue(web(follow(home)).startsWith("https://zeristacon.events.example <h1>Zeristacon 2024</h1><p>Three days"));
        tapText(home, "Website");
        assertEquals("https://zeristacon.events.example/", web(follow(home)));
        tapText(home, "Help");
        assertEquals("https://zeristacon.events.example/support", web(follow(home)));
        tapText(home, "Check in");
        assertTrue(screenText(follow(home)).contains("1.13.5"));
        tapText(home, "My conference");
        Activity mine = follow(home);
        // My conference lists its own entries, and My contacts opens a screen whose pager shows
        // the contact list.
        assertTrue(screenText(mine), screenText(mine).contains("My schedule") && screenText(mine).contains("My contacts"));
        tapText(mine, "My contacts");
        assertEquals(MyContactListFragment.class, page(follow(mine)).getClass());
    }

    /** The top level labels of a menu on the server, in path order. */
    static List<String> serverTabs(long menuId) throws Exception {
        List<String[]> items = new ArrayList<>();
        // try-with-resources closes the OkHttp response and its body.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url("http://localhost:" + port() + "/menu").build()).execute()) {
            for (JsonElement e : new Gson().fromJson(r.body().string(), JsonArray.class)) {
                JsonObject m = e.getAsJsonObject();
                String path = m.get("path").getAsString();
                // Keeps paths with at most one dot. indexOf and lastIndexOf agree for zero or one
                // dot, so "3.1" passes and "3.1.2" does not.
                if (m.get("menu_id").getAsLong() == menuId && path.indexOf('.') == path.lastIndexOf('.')) {
                    items.add(new String[]{path, m.get("i18n_label").getAsString()});
                }
            }
        }
        // Paths are compared as strings, so "10" sorts before "2".
        items.sort((a, b) -> a[0].compareTo(b[0]));
        List<String> out = new ArrayList<>();
        items.forEach(i -> out.add(i[1]));
        return out;
    }

    /**
     * Searches the top menu items and then their direct children for the label; the first match
     * wins, and a null child list counts as empty. An unknown label fails the test with an
     * AssertionError that names it.
     */
    private static long menuItemId(TabbedActivity home, String label) {
        for (ZMenuItem top : home.getTopMenuItems()) {
            if (top.getLabel().equals(label)) {
                return top.getId();
            }
            List<ZMenuItem> children = top.children(home.getConfig().getAppConfig());
            for (ZMenuItem child : children == null ? List.<ZMenuItem>of() : children) {
                if (child.getLabel().equals(label)) {
                    return child.getId();
                }
            }
        }
        throw new AssertionError("no menu item " + label);
    }
}
