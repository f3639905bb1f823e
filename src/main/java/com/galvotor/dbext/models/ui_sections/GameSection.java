/*
 * Shows the current user's leaderboard entry as one GameSectionItem. Two section parameters can
 * hide its scan and QR code buttons. loadData first checks that the user is not anonymous and that
 * ConferencePrefs reports the game as enabled; if either check fails it empties the section
 * without touching the loader. Otherwise onCreateLoader queries the leaderboard table for the
 * config's user id. onLoadFinished publishes one item built from that row, or an empty list when
 * the cursor is null or empty.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Leaderboard;
import com.galvotor.db.prefs.ConferencePrefs;
import com.galvotor.db.querybuilders.LeaderboardQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.GameSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

    @Override
    public void loadData(LoaderManager loaderManager) {
        // Anonymous users, and conferences with the game turned off, never start the loader. The
        // section is emptied directly, so onLoadFinished does not run for them.
        if (getConfig().isAnonymousUser() || !ConferencePrefs.isGameEnabled(getConfig().getPrefsManager())) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }
        loaderManager.restartLoader(R.id.section_item_game, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<>();
        params.put("full_query", true);
        // The leaderboard query is scoped to getConfig().getUserId(), so the cursor holds the
        // entry for that user only.
        params.put("user_id", getConfig().getUserId());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("leaderboard"));
        uri = UriUtils.appendParameters(uri, params);
        CursorLoader cursorLoader = new CursorLoader(getConfig().getContext(), uri, LeaderboardQueryBuilder.LIST_PROJECTION, null, null,
                null);

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // As in the other sections, a null or empty cursor leaves the section empty.
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }
        // A single Leaderboard model is built from the cursor, matching the single item the
        // section shows.
        Leaderboard leaderboardEntry = Leaderboard.createFromRowSet(new AndroidDbRowSet(data), false);

        UiSectionItem uiSectionItem = new GameSectionItem(this, leaderboardEntry);
        List<UiSectionItem> uiSectionItems = new ArrayList<>();
        uiSectionItems.add(uiSectionItem);

        setItems(uiSectionItems);
    }

    /**
     * Left empty because no field here references the cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Reads the hide_scan_button parameter. Its value is cast to String, so it must be stored as
     * text. Boolean.parseBoolean returns true only for "true" in any letter case. Missing
     * parameters, a missing key, an empty value, or text such as "yes" all leave the result false.
     */
    public boolean shouldHideScanButton() {
        boolean result = false;

        if (getParameters() != null) {
            String hideScanButton = (String) getParameters().get("hide_scan_button");
            if (!TextUtils.isEmpty(hideScanButton)) {
                result = Boolean.parseBoolean(hideScanButton);
            }
        }

        return result;
    }

    /**
     * Same rules as shouldHideScanButton, applied to the hide_my_qr_code_button parameter. For
     * example, "TRUE" hides the button while "1" does not.
     */
    public boolean shouldHideMyQrCodeButton() {
        boolean result = false;

        if (getParameters() != null) {
            String hideScanButton = (String) getParameters().get("hide_my_qr_code_button");
            if (!TextUtils.isEmpty(hideScanButton)) {
                result = Boolean.parseBoolean(hideScanButton);
            }
        }

        return result;
    }
}
