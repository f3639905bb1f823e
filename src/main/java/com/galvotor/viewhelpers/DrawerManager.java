/*
 * Binds the drawer layout, the right drawer, and an optional navigation view and toolbar from the
 * activity's views using ButterKnife, then configures a left navigation drawer and a right drawer.
 * The right drawer's lock mode follows a DRAWER_STATE flag stored in the activity's fragment args
 * bundle. If setupRightDrawer runs again with the same bundle, it restores an open drawer as
 * unlocked and a closed one as locked. getInstance builds a fresh manager on every call.
 * handleBackButton lets the activity close an open drawer before its own back handling runs.
 */
package com.galvotor.viewhelpers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;

public class DrawerManager {

    private static final String TAG = DrawerManager.class.getSimpleName();
    /**
     * Key for the right drawer's open flag in the activity's fragment args bundle.
     */
    private static final String DRAWER_STATE = "DRAWER_STATE";

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.drawer_right)
    View mRightDrawer;

    /**
     * Nullable because some layouts lack these views; setupLeftDrawer skips all setup when the
     * navigation view is absent.
     */
    @Nullable
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;

    @Nullable
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private BaseActivity mActivity;

    private DrawerManager(BaseActivity activity) {
        mActivity = activity;
        // Must run after the activity's content view is set, because the non-nullable bound views
        // are looked up in it and binding fails if they are missing.
        ButterKnife.bind(this, mActivity);
    }

    public static DrawerManager getInstance(BaseActivity activity) {
        return new DrawerManager(activity);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setToolbar(Toolbar toolbar) {
        mToolbar = toolbar;
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
    }

    public NavigationView getNavigationView() {
        return mNavigationView;
    }

    public void setNavigationView(NavigationView navigationView) {
        mNavigationView = navigationView;
    }

    public View getRightDrawer() {
        return mRightDrawer;
    }

    public void setRightDrawer(View rightDrawer) {
        mRightDrawer = rightDrawer;
    }

    public void setupDrawers() {

        setupLeftDrawer();
        setupRightDrawer();
    }

    public void setupLeftDrawer() {

        if (mNavigationView != null) {
            // The toggle connects the toolbar's navigation icon to the drawer. syncState makes the
            // icon match whether the drawer is currently open.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    mActivity, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            mDrawerLayout.setDrawerListener(toggle);
            toggle.syncState();
            // The activity must implement OnNavigationItemSelectedListener, or this cast throws.
            mNavigationView.setNavigationItemSelectedListener(((NavigationView.OnNavigationItemSelectedListener)mActivity));
        }
    }

    public void setupRightDrawer() {

        final Bundle fragmentArgs = mActivity.getFragmentArgs();
        // Defaults to false, so on first setup the right drawer is locked closed. Users cannot
        // swipe it open, but openRightDrawer can still open it.
        boolean drawerState = fragmentArgs.getBoolean(DRAWER_STATE, false);
        if (drawerState) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightDrawer);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightDrawer);
        }

        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {

                // The listener fires for both drawers, so the id check limits the lock and flag
                // updates to the right drawer. While open it is unlocked so it can be swiped shut.
                if (drawerView.getId() == R.id.drawer_right) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightDrawer);
                    mActivity.getFragmentArgs().putBoolean(DRAWER_STATE, true);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {

                if (drawerView.getId() == R.id.drawer_right) {
                    // Locked again on close and the flag cleared, so a later setup starts closed.
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightDrawer);
                    mActivity.getFragmentArgs().putBoolean(DRAWER_STATE, false);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    public void setupRightDrawerContent(String tag, Fragment fragment) {
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaces any fragment already in the right drawer. The commit is applied asynchronously.
        fragmentTransaction.replace(R.id.drawer_right, fragment, tag);
        fragmentTransaction.commit();
    }

    public void openRightDrawer() {
        mDrawerLayout.openDrawer(GravityCompat.END);
    }

    public void closeRightDrawer() {
        mDrawerLayout.closeDrawer(GravityCompat.END);
    }

    /**
     * Returns true when a drawer was closed, meaning the back press is used up. The left drawer is
     * checked first, so with both open each press closes only one.
     */
    public boolean handleBackButton() {
        // Close nav drawer if it's open
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return true;
        } else {
            // Close right drawer if it's open
            if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                mDrawerLayout.closeDrawer(GravityCompat.END);
                return true;
            }
        }
        return false;
    }

}
