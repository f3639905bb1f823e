/*
 * Drives a two-level tab screen: a bottom TabLayout with one tab per top-level menu item and, for
 * the chosen item, a top TabLayout tied to a ViewPager of that item's child pages. zOnCreate runs
 * its setup steps in a fixed order, and later steps rely on earlier ones: the bottom-tab listener
 * calls hideSpinner, which uses the toolbar's support action bar, and it uses the account picker
 * on tab 0. The selected bottom position lives in mTabIndex, which is saved and restored with
 * instance state, drives back navigation and decides whether the account picker may show. A tab
 * choice passes through selectMenuItem and its filter check, then setupSubMenuItems either opens
 * another screen, shows the logout dialog or rebuilds the pager.
 */
package com.galvotor.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.adapters.ZMenuItemPagerAdapter;
import com.galvotor.api.dto.ThemeDTO;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.filters.FilterChain;
import com.galvotor.fragments.LogoutConfirmationDialogFragment;
import com.galvotor.util.CameraUtils;
import com.galvotor.util.InvalidAppStateException;
import com.galvotor.viewhelpers.AccountPicker;
import com.galvotor.viewhelpers.DrawerManager;

import java.util.ArrayList;
import java.util.List;

public class TabbedActivity extends BaseActivity {
    private static final String TAG = "TabbedActivity";

    /**
     * Bundle key under which mTabIndex is saved and restored.
     */
    private static final String TAB_INDEX = "TAB_INDEX";

    /**
     * Position of the selected bottom tab; starts at 0, may come from saved state, and setupTabs
     * resets it to 0 when it falls outside topMenuItems.
     */
    private int mTabIndex = 0;
    private ZMenuItemPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Filled by setupTabs and null before it runs; entry order matches bottom tab positions, so an
     * index here equals a tab position.
     */
    private List<ZMenuItem> topMenuItems;

    private AccountPicker accountPicker;

    public List<ZMenuItem> getTopMenuItems(){
        return topMenuItems;
    }

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setupContentView();

        setupToolbar();

        setupAccountPicker();

        setupTabs();

        setupRightDrawer();
    }

    public void setupContentView() {
        setContentView(R.layout.activity_tabbed);
    }

    @Override
    public void zOnResume() {
        super.zOnResume();

        syncNotifications();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(TAB_INDEX, mTabIndex);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // A null bundle leaves mTabIndex unchanged, and a bundle without the key gives 0.
        super.restoreState(savedInstanceState);

        if (savedInstanceState != null) {
            mTabIndex = savedInstanceState.getInt(TAB_INDEX, 0);
        }
    }

    /**
     * Left empty; the action bar is set from the layout's Toolbar in setupToolbar.
     */
    @Override
    public void setupActionBar() {
        // no-op
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    private void setupRightDrawer() {
        DrawerManager drawerManager = DrawerManager.getInstance(this);
        drawerManager.setupDrawers();
    }

    public void setupAccountPicker() {
        accountPicker = new AccountPicker(this);
    }

    public void setupTabs() {
        TabLayout bottomTabLayout = (TabLayout) findViewById(R.id.bottom_tab_layout);

        // With no theme settings the tabs keep their layout colors; with settings,
        // Color.parseColor throws on any malformed color string.
        ThemeDTO.ThemeSettingsDTO themeSettings = getThemeSettings();

        if (themeSettings != null) {
            // Colors
            bottomTabLayout.setTabTextColors(
                    Color.parseColor(themeSettings.mainNav.labels.color),
                    Color.parseColor(themeSettings.mainNav.labelsActive.color));

            bottomTabLayout.setBackgroundColor(
                    Color.parseColor(themeSettings.mainNav.backgroundColor));

            bottomTabLayout.setSelectedTabIndicatorColor(
                    Color.parseColor(themeSettings.mainNav.accentBar.backgroundColor));
        }

        // The menu id is worked out from the app config and the current conference, and an empty
        // result is fatal because every later step indexes into this list.
        topMenuItems = ZMenuItem.getMenuItemsForTabs(getConfig().getDbHelper(),
                ZMenuItem.figureMenuId(getConfig().getAppConfig(), getConference()));
        if (topMenuItems == null || topMenuItems.isEmpty()) {
            throw new InvalidAppStateException("No menu items found!");
        }
        // Example: a saved index of 4 with only 3 menu items left becomes 0, so
        // topMenuItems.get(mTabIndex) below cannot go out of range.
        if (mTabIndex < 0 || mTabIndex >= topMenuItems.size()) {
            mTabIndex = 0;
        }

        // Clearing first keeps a repeated call from adding a second set of tabs.
        bottomTabLayout.removeAllTabs();
        int i = 0;
        for (ZMenuItem menuItem : topMenuItems) {
            LinearLayout tab = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.tab_item_zmenu_item, null);

            // The whole tab is announced by its label, while the icon below gets one fixed
            // description shared by all tabs.
            tab.setContentDescription(menuItem.getLabel());

            TextView itemImage = (TextView) tab.findViewById(R.id.item_image);
            TextView itemTitle = (TextView) tab.findViewById(R.id.item_title);

            itemImage.setTypeface(getIconFont());
            // The icon is a glyph in the icon font, picked from the item's action type.
            itemImage.setText(Action.getIconString(menuItem.getActionType()));

            itemImage.setContentDescription(this.getString(R.string.menu_item_one));
            itemTitle.setText(menuItem.getLabel());

            if (themeSettings != null) {
                itemImage.setTextColor(Color.parseColor(themeSettings.mainNav.labels.color));
                itemTitle.setTextColor(Color.parseColor(themeSettings.mainNav.labels.color));
            }

            TabLayout.Tab newTab = bottomTabLayout.newTab().setCustomView(tab);
            // The tag carries the menu item, so the listener gets it straight from the tab without
            // indexing topMenuItems.
            newTab.setTag(menuItem);

            // Only the tab at mTabIndex is added as selected; no listener of ours is attached yet,
            // so this does not call selectMenuItem, and setupSubMenuItems is called directly at
            // the end instead.
            bottomTabLayout.addTab(newTab, i == mTabIndex);

            i++;
        }

        bottomTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Recorded before anything else so canShowAccountPicker and onBackPressed see the
                // new tab.
                mTabIndex = tab.getPosition();
                hideSpinner();

                // The account spinner is set up again only for the first tab, matching
                // canShowAccountPicker.
                if (mTabIndex == 0 && accountPicker != null) {
                    accountPicker.setupSpinner();
                }

                ZMenuItem parentMenuItem = (ZMenuItem) tab.getTag();
                selectMenuItem(parentMenuItem);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting repeats a full selection: the filter check runs, fragment args are
                // cleared and the sub tabs and pager are rebuilt.
                onTabSelected(tab);
            }
        });

        // mTabIndex may come from saved state; it was reset to 0 above when the menu became
        // shorter after restore.
        ZMenuItem parentMenuItem = topMenuItems.get(mTabIndex);

        // The initial build skips selectMenuItem, so neither the FilterChain check nor the
        // fragment-arg reset happens here.
        setupSubMenuItems(parentMenuItem);
    }

    /**
     * Hides the navigation spinner and shows the toolbar title again in its place.
     */
    public void hideSpinner() {
        Spinner spinner = (Spinner)findViewById(R.id.spinner_nav);
        spinner.setVisibility(View.GONE);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    public void selectTab(int tabIndex) {
        TabLayout bottomTabLayout = (TabLayout) findViewById(R.id.bottom_tab_layout);
        TabLayout.Tab tab = bottomTabLayout.getTabAt(tabIndex);
        // Selecting fires the bottom listener, or its reselect handler if the tab is already
        // selected, so the sub menu is rebuilt either way.
        tab.select();
    }

    public void selectMenuItem(ZMenuItem menuItem) {
        // When the filter chain returns false, nothing on screen changes.
        if (FilterChain.filter(this)) {
            // Start with clear args
            setFragmentArgs(new Bundle());

            setupSubMenuItems(menuItem);
        }
    }

    public void launchQrScanner(String label) {
        if (CameraUtils.isCameraAvailable(getApplicationContext())) {
            Intent intent = new Intent(this, ScannerActivity.class);
            // The menu label is passed to the scanner as its "title" extra.
            intent.putExtra("title", label);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Rear facing camera not present :(", Toast.LENGTH_SHORT).show();
        }
    }

    public void setupSubMenuItems(ZMenuItem parentMenuItem) {
        // Checked first, so an anonymous user is sent to login even for scanner or logout items
        // that need authentication.
        if (parentMenuItem.authenticationRequired() && getConfig().isAnonymousUser()) {
            launchLoginActivity();
        } else if (parentMenuItem.getActionType().equals("QR_SCANNER_VIEW")) {
            launchQrScanner(parentMenuItem.getLabel());
        } else if (parentMenuItem.getActionType().equals("LOGOUT")) {
            // Show are you sure logout dialog
            DialogFragment logoutConfirmationDialogFragment = new LogoutConfirmationDialogFragment();
            logoutConfirmationDialogFragment.show(getSupportFragmentManager(), this.getClass().getName());
        } else {
            List<ZMenuItem> menuItems = parentMenuItem.children(getConfig().getAppConfig(), false);

            // These two action types always get one page for the parent itself, even if it has
            // children; so does any item without children. Example: a parent with no children
            // gives a one-item list, which hides the top bar below.
            if (parentMenuItem.getActionType().equals("CONFERENCE_MORE_VIEW")
                    || parentMenuItem.getActionType().equals("MY_CONFERENCE_VIEW")
                    || menuItems == null || menuItems.isEmpty()) {
                menuItems = new ArrayList<>();
                menuItems.add(parentMenuItem);
            }

            setDefaultTitle(parentMenuItem.getLabel());

            // The longest label is measured only to choose the tab mode.
            int maxLabelLength = 0;
            for (ZMenuItem menuItem : menuItems) {
                int labelLength = menuItem.getLabel().length();
                if (labelLength > maxLabelLength) {
                    maxLabelLength = labelLength;
                }
            }

            final TabLayout topTabLayout = (TabLayout) findViewById(R.id.top_tab_layout);
            // Fixed mode for 1 or 2 items, and for 3 only when no label is over 10 characters;
            // anything else scrolls. Example: 3 items with a 12-character label, or any 4 items,
            // scroll.
            if (menuItems.size() <= 3 && (menuItems.size() != 3 || maxLabelLength <= 10)) {
                topTabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                topTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }

            ThemeDTO.ThemeSettingsDTO themeSettings = getThemeSettings();
            if (themeSettings != null) {
                // Colors
                topTabLayout.setTabTextColors(
                        getResources().getColor(R.color.toolbar_text_color),
                        Color.parseColor(themeSettings.subNav.active.backgroundColor));

                topTabLayout.setBackgroundColor(
                        getResources().getColor(R.color.toolbar_background_color));

                topTabLayout.setSelectedTabIndicatorColor(
                        Color.parseColor(themeSettings.subNav.active.backgroundColor));
            }

            mViewPager = (ViewPager) findViewById(R.id.view_pager);
            // A new adapter on each call replaces every page from the previous menu item.
            mPagerAdapter = new ZMenuItemPagerAdapter(TabbedActivity.this, menuItems);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setVisibility(View.VISIBLE);
            // Keeps one page on each side of the current page alive.
            mViewPager.setOffscreenPageLimit(1);

            // Both branches do the same pager wiring; they differ only in whether it runs now or
            // on the next layout pass.
            if (ViewCompat.isLaidOut(topTabLayout)) {
                topTabLayout.setupWithViewPager(mViewPager);
                mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(topTabLayout));
                topTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // A top tab choice shows the top bar and moves the pager to the matching
                        // page.
                        topTabLayout.setVisibility(View.VISIBLE);
                        mViewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            } else {
                // Wait for the first layout before attaching the pager
                topTabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        topTabLayout.setupWithViewPager(mViewPager);
                        // The listener removes itself, so the wiring runs only once even when the
                        // layout changes again.
                        topTabLayout.removeOnLayoutChangeListener(this);
                        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(topTabLayout));
                        topTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                topTabLayout.setVisibility(View.VISIBLE);
                                mViewPager.setCurrentItem(tab.getPosition());
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }
                        });
                    }
                });
            }

            // Have the tab visible only when there are multiple tabs to display
            if (menuItems.size() == 1) {
                topTabLayout.setVisibility(View.GONE);
            } else {
                topTabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean isHome() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the right (END) drawer, then returns to the first tab, and only on the
        // first tab falls through to the default behaviour.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawer != null && drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else if (mTabIndex != 0) {
            // Selecting tab 0 sets mTabIndex to 0 through the listener, so the next back press
            // reaches super.onBackPressed.
            selectTab(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean canShowAccountPicker() {
        // The account picker is allowed only while the first bottom tab is selected.
        return mTabIndex == 0;
    }
}
