/*
 * Loads the survey of one event and shows it as one EventSurveySectionItem, or leaves the section
 * empty. A restarted loader queries the surveys table by event_id with the EVENT_SURVEY_PROJECTION
 * columns. onLoadFinished builds one Survey, then decides from the current user and the survey's
 * public flag whether to show it.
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
import com.galvotor.db.models.Survey;
import com.galvotor.db.querybuilders.SurveyQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.EventSurveySectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventSurveySection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    public long getEventId() {
        // The event id is read from the section args under "z_id"; loadData passes no Bundle to
        // the loader.
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        loaderManager.restartLoader(R.id.section_item_event_survey, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        // event_id is the only parameter, so no limit or order is sent to the provider.
        parameters.put("event_id", getEventId());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("surveys"));
        uri = UriUtils.appendParameters(uri, parameters);

        return new CursorLoader(getConfig().getContext(), uri, SurveyQueryBuilder.EVENT_SURVEY_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }
        // A null Survey is handled the same way as an empty cursor below.
        Survey survey = Survey.createFromRowSet(new AndroidDbRowSet(data), false);
        // A survey that is not public is only shown to a logged-in user
        if (survey == null || (getConfig().getUser() == null && !survey.isPublic())) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // This branch is reached, for example, with no user and a public survey, or with a
            // user and any survey.
            UiSectionItem item = new EventSurveySectionItem(this, survey);
            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            items.add(item);
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) { }
}
