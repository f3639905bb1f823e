/*
 * Recolors a toolbar's title, subtitle, navigation, overflow and menu icons with one color. It
 * applies an SRC_IN color filter to mutated drawables, so each icon keeps its shape and only its
 * color changes.
 */
package com.galvotor.util;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

/**
 * Colors toolbar text and icons so they read on the theme's toolbar background.
 */
public class ToolbarUtils {

    private static Drawable tint(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        // mutate gives this drawable its own state, so the filter does not recolor other places
        // that share the same loaded drawable.
        Drawable tinted = drawable.mutate();
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return tinted;
    }

    public static void tintMenuIcon(MenuItem item, int color) {
        // An item without an icon gets null back from tint and is left unchanged.
        Drawable icon = tint(item.getIcon(), color);
        if (icon != null) {
            item.setIcon(icon);
        }
    }

    /** Tints the search item's icon and the search button inside its search view. */
    public static void tintSearchIcon(MenuItem item, int color) {
        tintMenuIcon(item, color);

        View actionView = item.getActionView();
        if (actionView != null) {
            // getIdentifier returns 0 when the framework has no search_button id, and then the
            // lookup is skipped; a missing or non-image view fails the instanceof check.
            int id = actionView.getResources().getIdentifier("search_button", "id", "android");
            View button = id == 0 ? null : actionView.findViewById(id);
            if (button instanceof ImageView) {
                ((ImageView) button).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /** Colors the title, subtitle, navigation and overflow icons and every menu icon. */
    public static void colorizeToolbar(Toolbar toolbar, int color, Activity activity) {
        toolbar.setTitleTextColor(color);
        toolbar.setSubtitleTextColor(color);

        Drawable navigationIcon = tint(toolbar.getNavigationIcon(), color);
        if (navigationIcon != null) {
            toolbar.setNavigationIcon(navigationIcon);
        }

        Drawable overflowIcon = tint(toolbar.getOverflowIcon(), color);
        if (overflowIcon != null) {
            toolbar.setOverflowIcon(overflowIcon);
        }

        Menu menu = toolbar.getMenu();
        // Only items already in the menu are tinted; items added later keep their own colors.
        for (int i = 0; i < menu.size(); i++) {
            tintMenuIcon(menu.getItem(i), color);
        }
    }
}
