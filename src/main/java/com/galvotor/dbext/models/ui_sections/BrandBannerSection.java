/*
 * Asks a CreativeLoader for "Creatives::BrandMainBanner" and shows the result as a single brand
 * banner item, but only when hasAssets accepts the listed asset type ids. If no creative loads or
 * the check fails, the section has no items.
 */
package com.galvotor.dbext.models.ui_sections;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.galvotor.db.models.Creative;
import com.galvotor.dbext.models.ui_section_items.BrandBannerSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.loaders.CreativeLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrandBannerSection extends UiSection implements LoaderManager.LoaderCallbacks<Creative> {

    @Override
    public void loadData(LoaderManager loaderManager) {
        loaderManager.restartLoader(getUniqueId(), null, this);
    }

    @Override
    public Loader<Creative> onCreateLoader(int id, Bundle args) {
        return new CreativeLoader(getConfig(), "Creatives::BrandMainBanner");
    }

    @Override
    public void onLoadFinished(Loader<Creative> loader, Creative creative) {
        // The asset type ids 102 and 103 go to hasAssets as one list; a creative that fails that
        // check is not shown.
        List<Long> assetTypeIds = new ArrayList<Long>();
        assetTypeIds.add(102L);
        assetTypeIds.add(103L);

        if (creative != null && creative.hasAssets(assetTypeIds)) {
            List<UiSectionItem> items = new ArrayList<>();
            items.add(new BrandBannerSectionItem(this, creative));
            setItems(items);
        } else {
            setItems(Collections.<UiSectionItem>emptyList());
        }
    }

    /**
     * Reset does nothing, so the last items stay.
     */
    @Override
    public void onLoaderReset(Loader<Creative> loader) {

    }
}
