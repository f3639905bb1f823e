/*
 * Hosts the home screen: a toolbar, navigation drawers set up through DrawerManager, and a tabbed
 * ViewPager whose pages come from the selected drawer entry's menu item and its children. The
 * drawer menu is built from DrawerItem.getItems, and each menu item's id is its position in
 * mDrawerItems, so an id indexes straight back into that list; header entries start a new
 * sub-menu. Selecting an entry, by tap or through selectDrawerItem, records that position in
 * mDrawerItemIndex, unchecks the previous item and shows the entry. The index survives recreation
 * through saved state, defaults to 1, and back returns to 1 before leaving.
 */
package com.galvotor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.adapters.ZMenuItemPagerAdapter;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.dbext.models.helpers.DrawerItem;
import com.galvotor.fragments.LogoutConfirmationDialogFragment;
import com.galvotor.util.CameraUtils;
import com.galvotor.viewhelpers.DrawerManager;
import com.galvotor.viewhelpers.NavigationHeader;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    
    private static final String TAG = "HomeActivity";

    private static final String DRAWER_ITEM_INDEX = "drawer_item_index";

    private List<DrawerItem> mDrawerItems;
    /**
     * Position in mDrawerItems of the selected entry, equal to that entry's menu item id; 1 is the
     * default and is where back returns before exiting.
     */
    private int mDrawerItemIndex = 1;

    private DrawerManager mDrawerManager;

    protected ViewPager mViewPager;
    /**
     * The menu item checked last, which is unchecked when another is selected.
     */
    protected MenuItem mPrevMenuItem;
    protected ZMenuItemPagerAdapter mPagerAdapter;

    public List<DrawerItem> getDrawerItems() {
        return mDrawerItems;
    }

    @Override
    public void zOnCreate(Bundle savedInstanceState) {

        super.zOnCreate(savedInstanceState);

        // The layout must be in place before the toolbar and drawers look up their views.
        setContentView(R.layout.activity_home);

        setupToolbar();

        mDrawerManager = DrawerManager.getInstance(this);
        mDrawerManager.setupDrawers();

        // Builds the drawer menu and opens the entry at mDrawerItemIndex.
        setupNavigationMenu(mDrawerManager.getNavigationView());
    }

    @Override
    public void zOnResume() {

        super.zOnResume();

        syncNotifications();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

        super.restoreState(savedInstanceState);

        if (savedInstanceState != null) {
            // Falls back to 1 when the key is missing.
            mDrawerItemIndex = savedInstanceState.getInt(DRAWER_ITEM_INDEX, 1);
        }
    }

    /**
     * The toolbar is made the action bar in setupToolbar instead.
     */
    @Override
    public void setupActionBar() {

        // Intentionally left empty.
    }

    private void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putInt(DRAWER_ITEM_INDEX, mDrawerItemIndex);
    }

    public void setupNavigationMenu(NavigationView view) {

        Menu menu = view.getMenu();

        mDrawerItems = DrawerItem.getItems(getConfig());

        // index counts every entry, headers included, and becomes each item's id. With items
        // [header, A, B, header, C], A gets id 1, B 2 and C 4.
        int index = 0;
        SubMenu subMenu = null;
        MenuItem currentMenuItem = null;

        for (DrawerItem drawerItem : mDrawerItems) {

            if (drawerItem.isHeader()) {
                subMenu = menu.addSubMenu(drawerItem.getLabel());
            } else {
                // Non-header entries go into the latest sub-menu, so the list has to start with a
                // header.
                MenuItem mi = subMenu.add(0, index, 0, drawerItem.getLabel());
                mi.setIcon(drawerItem.getIconResId());
                mi.setCheckable(true);

                // The entry matching the saved or default index is checked and, after the loop,
                // shown.
                if (index == mDrawerItemIndex) {
                    mi.setChecked(true);
                    currentMenuItem = mi;
                }

                drawerItem.setUiMenuItem(mi);
            }

            index++;
        }

        if (currentMenuItem != null) {
            selectNavigationItem(currentMenuItem);
        }

        NavigationHeader header = new NavigationHeader(this);
        header.setup();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        // A tap resets the fragment args to an empty bundle before the entry is shown.
        setFragmentArgs(new Bundle());

        return selectNavigationItem(menuItem);
    }

    public boolean selectNavigationItem(MenuItem menuItem) {

        // The id is the entry's position, so it indexes mDrawerItems directly.
        mDrawerItemIndex = menuItem.getItemId();

        if (mPrevMenuItem != null) {
            mPrevMenuItem.setChecked(false);
        }

        DrawerItem drawerItem = mDrawerItems.get(mDrawerItemIndex);

        showDrawerItem(drawerItem);

        DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);

        mPrevMenuItem = menuItem;

        return true;
    }

    /**
     * Selects an entry by position without a tap, as back does; the entry's own menu item becomes
     * the checked one, so it must not be a header, which has none.
     */
    public void selectDrawerItem(int index) {

        mDrawerItemIndex = index;

        DrawerItem drawerItem = mDrawerItems.get(mDrawerItemIndex);

        if (mPrevMenuItem != null) {
            mPrevMenuItem.setChecked(false);
        }

        showDrawerItem(drawerItem);

        mPrevMenuItem = drawerItem.getUiMenuItem();
        mPrevMenuItem.setChecked(true);
    }

    public void showDrawerItem(DrawerItem drawerItem) {

        // An entry the user can't view opens login instead. Custom home items do nothing here.
        // Menu entries branch on action type into QR scanner, logout confirmation or tab pages,
        // and any other entry shows the user with the config's user id.
        if (!drawerItem.isViewable()) {
            launchLoginActivity();
        } else {
            if (!drawerItem.isCustomHomeItem()) {
                if (drawerItem.isMenuItem()) {
                    if (drawerItem.getMenuItem().getActionType().equals("QR_SCANNER_VIEW")) {
                        launchQrScanner(drawerItem.getMenuItem().getLabel());
                    } else if (drawerItem.getMenuItem().getActionType().equals("LOGOUT")) {
                        DialogFragment df = new LogoutConfirmationDialogFragment();
                        df.show(getSupportFragmentManager(), getClass().getName());
                    } else {
                        launchMenuItem(drawerItem.getMenuItem());
                    }
                } else {
                    getRouter().showUser(getConfig().getUserId());
                }
            }
        }
    }

    public void launchQrScanner(String title) {

        // Without a camera only a toast is shown.
        if (CameraUtils.isCameraAvailable(getApplicationContext())) {
            Intent in = new Intent(this, ScannerActivity.class);
            in.putExtra("title", title);
            startActivity(in);
        } else {
            Toast.makeText(this, "Rear facing camera not present :(", Toast.LENGTH_SHORT).show();
        }
    }

    public void launchMenuItem(ZMenuItem menuItem) {

        setupSubMenuItems(menuItem);
    }

    public void setupSubMenuItems(ZMenuItem menuItem) {

        List<ZMenuItem> children =
                menuItem.children(getConfig().getAppConfig(), false);

        // A more-view item, or one without children, becomes a single page of its own, so the
        // pager always has at least one page.
        if (menuItem.getActionType().equals("CONFERENCE_MORE_VIEW")
                || (children == null) || (children.isEmpty())) {
            children = new ArrayList<>();
            children.add(menuItem);
        }

        setDefaultTitle(menuItem.getLabel());

        int maxLabelLength = 0;
        for (ZMenuItem child : children) {
            int labelLength = child.getLabel().length();
            if (labelLength > maxLabelLength) {
                maxLabelLength = labelLength;
            }
        }
        
        final TabLayout tabLayout = (TabLayout)findViewById(R.id.top_tab_layout);
        mViewPager = (ViewPager)findViewById(R.id.view_pager);
        mPagerAdapter = new ZMenuItemPagerAdapter(this, children);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setVisibility(View.VISIBLE);

        // Only keep 1 page on either side of the current page in memory.
        mViewPager.setOffscreenPageLimit(1);

        // If the tab layout is already laid out it is wired now. Otherwise the same wiring runs on
        // its first layout change, and the listener removes itself so it runs only once.
        if (ViewCompat.isLaidOut(tabLayout)) {
            tabLayout.setupWithViewPager(mViewPager);
            mViewPager.addOnPageChangeListener(
                    new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            // A tap on a tab makes the tab bar visible and moves the pager to that page.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    tabLayout.setVisibility(View.VISIBLE);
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
            tabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {

                        tabLayout.setupWithViewPager(mViewPager);
                        tabLayout.removeOnLayoutChangeListener(this);
                        mViewPager.addOnPageChangeListener(
                                new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                tabLayout.setVisibility(View.VISIBLE);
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

        // One page hides the tab bar; two or more show it.
        if (children.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isHome() {

        return true;
    }

    @Override
    public void onBackPressed() {

        // The drawer handles back first; then any entry other than 1 returns to entry 1, and only
        // from entry 1 does back leave the screen.
        if (!mDrawerManager.handleBackButton()) {
            if (mDrawerItemIndex != 1) {
                selectDrawerItem(1);
            } else {
                super.onBackPressed();
            }
        }
    }

}
