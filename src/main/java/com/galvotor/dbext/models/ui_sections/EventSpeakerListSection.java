/*
 * Loads the speakers of one event and splits them into one item per run of speakers that share a
 * speaker type. onCreateLoader queries the users table with query type 7 and a fixed ordering.
 * onLoadFinished walks the cursor row by row and builds a User from each row. Whenever the speaker
 * type changes, it closes the current group into an EventSpeakerListSectionItem.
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
import com.galvotor.db.models.User;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.EventSpeakerListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventSpeakerListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    public long getEventId() {
        // The event id comes from the section args under "z_id", and the loader Bundle is not
        // used.
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        loaderManager.restartLoader(R.id.section_item_event_speaker_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("event_id", getEventId());
        parameters.put("query_type", 7);
        // onLoadFinished merges only adjacent rows, so this order decides which speakers share an
        // item. es_ir.info sorts first, then last name and first name, both compared in upper
        // case.
        parameters.put("order", "es_ir.info ASC, UPPER(users.last_name) ASC, UPPER(users.first_name) ASC");

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("users"));
        uri = UriUtils.appendParameters(uri, parameters);

        return new CursorLoader(getConfig().getContext(), uri, UserQueryBuilder.SPEAKER_LIST_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }
        List<UiSectionItem> items = new ArrayList<UiSectionItem>();
        String currentSpeakerType = null;
        User user;
        List<User> speakers = new ArrayList<User>();
        // A cursor starts before its first row, so it has to be moved to the first row before
        // anything is read.
        data.moveToFirst();
        // Group consecutive speakers of the same type into one item each
        while (!data.isAfterLast()) {
            user = new User();
            user.initFromRowSet(new AndroidDbRowSet(data));
            // The cursor moves on right after the row is read, so isAfterLast ends the loop once
            // the last row has been handled.
            data.moveToNext();

            // This is true only on the first row. After each flush below, the current user is
            // added to the new list in the same pass, so the first comparison always matches and
            // no empty item is made.
            if (speakers.isEmpty()) {
                currentSpeakerType = user.getSpeakerType();
            }

            // A missing speaker type counts as a type of its own. For example, types A, A, B give
            // items A with two speakers and B with one.
            if (!TextUtils.equals(currentSpeakerType, user.getSpeakerType())) {
                // Because only adjacent rows are merged, types A, B, A give three items, not two.
                UiSectionItem item = new EventSpeakerListSectionItem(currentSpeakerType, speakers);
                items.add(item);

                speakers = new ArrayList<User>();
            }

            currentSpeakerType = user.getSpeakerType();

            speakers.add(user);
        }

        // The loop never flushes the last group, so it is added here; the group is never empty
        // because the cursor had at least one row.
        UiSectionItem item = new EventSpeakerListSectionItem(currentSpeakerType, speakers);
        items.add(item);
        setItems(items);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) { }
}
