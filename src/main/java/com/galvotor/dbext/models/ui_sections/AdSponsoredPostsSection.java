/*
 * Turns ad placements from a PlacementLoader into one sponsored-post item per placement, keeping
 * only placements whose creative has an exhibitor. A null or empty result clears the items.
 */
package com.galvotor.dbext.models.ui_sections;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.galvotor.db.models.Placement;
import com.galvotor.dbext.models.ui_section_items.AdSponsoredPostsSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.loaders.PlacementLoader;
import com.galvotor.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdSponsoredPostsSection extends UiSection implements LoaderManager.LoaderCallbacks<List<Placement>> {
    public static final String TAG = "AdSponsoredPostsSection";

    @Override
    public void loadData(LoaderManager loaderManager) {
        loaderManager.restartLoader(getUniqueId(), null, this);
    }

    @Override
    public Loader<List<Placement>> onCreateLoader(int id, Bundle args) {
        // Passes true in the slot where AdBannerSection passes its rotate setting.
        return new PlacementLoader(getConfig(), this, true);
    }

    @Override
    public void onLoadFinished(Loader<List<Placement>> loader, List<Placement> placements) {
        if (placements != null && !placements.isEmpty()) {
            List<UiSectionItem> items = new ArrayList<>();
            for (Placement placement : placements) {
                Log.v(TAG, "Placement = " + placement.creative.getName());
                // Placements without an exhibitor are skipped, so the item list can end up empty
                // even when placements did load.
                if (placement.creative.exhibitor != null) {
                    items.add(new AdSponsoredPostsSectionItem(placement));
                }
            }
            setItems(items);
        } else {
            setItems(Collections.<UiSectionItem>emptyList());
        }
    }

    /**
     * Reset leaves the current items in place.
     */
    @Override
    public void onLoaderReset(Loader<List<Placement>> loader) {

    }


}
