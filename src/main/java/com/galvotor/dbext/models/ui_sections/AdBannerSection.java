/*
 * Shows ad placements from a PlacementLoader as a single banner item. Section parameters decide
 * whether the banner rotates through all placements or shows only the first, how long the rotation
 * delay is, and whether the section sticks to the top. onLoadFinished applies the rotate choice
 * when it builds the item.
 */
package com.galvotor.dbext.models.ui_sections;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.galvotor.db.models.Placement;
import com.galvotor.dbext.models.ui_section_items.AdBannerSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.loaders.PlacementLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdBannerSection extends UiSection implements LoaderManager.LoaderCallbacks<List<Placement>> {
    public static final String TAG = "AdBannerSection";

    /**
     * Last non-empty placement list; it is null until the first non-empty load, and a null or
     * empty load leaves it unchanged.
     */
    private List<Placement> allPlacements;

    public List<Placement> getAllPlacements() {
        return allPlacements;
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // Restarting discards any earlier loader under this section's id and builds a new one
        // through onCreateLoader.
        loaderManager.restartLoader(getUniqueId(), null, this);
    }

    @Override
    public Loader<List<Placement>> onCreateLoader(int id, Bundle args) {
        return new PlacementLoader(getConfig(), this, shouldRotate());
    }

    @Override
    public boolean shouldStickToTop() {
        String stickToTop = getParameter("stick_to_top");
        if (!TextUtils.isEmpty(stickToTop)) {
            // Boolean.parseBoolean is true only for "true" in any letter case, so any other
            // non-empty text gives false, as does an absent parameter.
            return Boolean.parseBoolean(stickToTop);
        }

        return false;
    }

    public boolean shouldRotate() {
        String rotate = getParameter("rotate");
        if (!TextUtils.isEmpty(rotate)) {
            return Boolean.parseBoolean(rotate);
        }

        return false;
    }

    public int rotationDelayInSeconds() {
        String delay = getParameter("rotation_delay_in_seconds");
        if (!TextUtils.isEmpty(delay)) {
            // A non-numeric value makes Integer.parseInt throw NumberFormatException; an empty or
            // absent value gives 5 seconds.
            return Integer.parseInt(delay);
        }

        return 5;
    }

    @Override
    public void onLoadFinished(Loader<List<Placement>> loader, List<Placement> placements) {
        if (placements != null && !placements.isEmpty()) {
            List<UiSectionItem> items = new ArrayList<>();
            allPlacements = placements;
            List<Placement> items2show = new ArrayList<>();
            // With rotation the item gets every placement; without it only the first is shown,
            // though allPlacements still keeps them all.
            if (shouldRotate()) {
                items2show.addAll(placements);
            } else {
                items2show.add(placements.get(0));
            }
            items.add(new AdBannerSectionItem(this, items2show));
            setItems(items);
        } else {
            // A null or empty result clears the section's items.
            setItems(Collections.<UiSectionItem>emptyList());
        }
    }

    /**
     * Nothing is released on reset, so the items and allPlacements keep their last values.
     */
    @Override
    public void onLoaderReset(Loader<List<Placement>> loader) {
    }
}
