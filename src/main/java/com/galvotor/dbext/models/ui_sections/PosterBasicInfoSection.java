/*
 * Loads one poster through the conference content provider and shows it as a single section item.
 * loadData restarts the loader registered under this section's resource id, and the loader manager
 * then calls onCreateLoader and later onLoadFinished on this object. onCreateLoader puts the
 * poster id from the section arguments into the URI's query parameters. onLoadFinished turns the
 * first row into a Poster wrapped in one item, or sets an empty list when no row came back.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Poster;
import com.galvotor.db.querybuilders.PosterQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.PosterBasicInfoSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosterBasicInfoSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The id comes from the "z_id" long in the section arguments; Bundle.getLong yields 0 when
     * that key is absent.
     */
    public long getPosterId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // restartLoader drops any earlier loader with this id, so each call runs the query again
        // instead of reusing an old cursor.
        loaderManager.restartLoader(R.id.section_item_poster_basic_info, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The filters travel as URI query parameters for the provider to read, which is why the
        // CursorLoader below gets no selection or sort arguments.
        params.put("full_query", true);
        params.put("id", getPosterId());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posters"));
        uri = UriUtils.appendParameters(uri, params);

        final CursorLoader cursorLoader = new CursorLoader(getConfig().getContext(), uri, PosterQueryBuilder.LIST_PROJECTION, null, null, null);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor and a zero-row cursor are treated alike: the section gets an empty item
        // list and shows nothing.
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            final Poster poster = Poster.createFromRowSet(new AndroidDbRowSet(cursor), false);

            final UiSectionItem item = new PosterBasicInfoSectionItem(poster);
            final List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            items.add(item);
            setItems(items);
        }
    }

    /**
     * Nothing is cleared here, so items set by an earlier load stay in place after the loader is
     * reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
