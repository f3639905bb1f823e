/*
 * Lists pending survey targets read from the conference content provider, and starts a
 * survey-response sync when the activity is created or a refresh is asked for. The list's cursor
 * loader queries the URI built from getBaseUri. Tapping a row opens that target's survey link with
 * its id added as a query parameter. The row's data is read from a tag on the tapped view, not
 * from the cursor position.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.adapters.PendingSurveyTargetListAdapter;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncSurveyResponsesTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.PendingSurveyTarget;
import com.galvotor.options.Options;
import com.galvotor.options.PendingSurveyTargetOptions;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class PendingSurveyTargetListFragment extends BaseListFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every creation, including recreation after a configuration change, starts a fresh sync.
        refreshData();
    }

    @Override
    public void refreshData() {
        DataSyncTask task = new SyncSurveyResponsesTask(getConfig());
        runDataSyncTask(task);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The tapped row view must carry a PendingSurveyTarget under this tag key.
        PendingSurveyTarget surveyTarget = (PendingSurveyTarget) v.getTag(R.id.tag_pending_survey_target);
        // The id is joined with a question mark. Example: a link of s/7 with id 42 gives
        // s/7?survey_target_id=42.
        String link = surveyTarget.getSurveyLinkUrl() + "?survey_target_id=" + surveyTarget.getId();
        getRouter().showLink(surveyTarget.getSurveyTitle(), link);
    }

    @Override
    public void setupAdapter() {
        // The adapter is created with no cursor.
        setAdapter(new PendingSurveyTargetListAdapter(getActivity(), null, 0));
    }

    @Override
    public Uri getBaseUri() {
        // Nothing is put in this map before it is appended to the table URI.
        Map<String, Object> params = new HashMap<>();
        Uri uri = ConferenceProvider.tableUri("pending_survey_targets");

        return UriUtils.appendParameters(uri, params);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        // The built URI is recorded through setPrevUri before the loader is created.
        setPrevUri(uri.toString());

        // Projection, selection and sort order are all null, which leaves the choice of columns
        // and the order to the provider.
        CursorLoader cursorLoader = new CursorLoader(getActivity(), uri, null, null, null, null);

        return cursorLoader;
    }

    @Override
    public String getScreenName() {
        return "/survey_target/pending";
    }

    @Override
    public Options initOptions() {
        return new PendingSurveyTargetOptions(getConfig());
    }

    @Override
    public boolean canShowSectionHeaders() {
        // Section headers are turned off for this list.
        return false;
    }


}
