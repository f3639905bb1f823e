/*
 * Shows one recommendation at a time inside a parent section fragment and lets the user accept or
 * reject it. A cursor loader reads the current user's recommendations into a list.
 * setupNextRecommendation picks the entry at recommendationIndex, advances the index, stores the
 * entry's id in the fragment arguments and restarts the section loader, which reads getArgs for
 * the target id and type. The accept and reject buttons start UpdateRecommendationTask through a
 * retained progress-dialog fragment, and handleResult moves on after a success. The stored id lets
 * a rebuilt fragment resume on the same recommendation.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.UpdateRecommendationTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Recommendation;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.fragments.ui_sections.ParentSectionFragment;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendedUserSwipeFragment
    extends ParentSectionFragment {
    private static final String TAG = "RecommendedUserListFragment";

    private static final String CURRENT_RECOMMENDATION_ID = "CURRENT_RECOMMENDATION_ID";

    protected SyncTaskRetainedFragment mSyncTaskRetainedFragment;

    private Recommendation recommendation = null;
    /**
     * Points to the entry after the one showing, because setupNextRecommendation increments it
     * right after selecting.
     */
    private int recommendationIndex = 0;
    private List<Recommendation> recommendations = new ArrayList<>();

    @Override
    public String getScreenName() {
        return "/recommendation/user";
    }

    @Override
    public String getSectionType() {
        return "UiSections::User";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recommended_user_swipe_fragment;
    }

    @Override
    public Bundle getArgs() {
        // Stays null until a recommendation is chosen. Otherwise it carries the target's id and
        // type for the section loader.
        Bundle args = null;
        if (recommendation != null) {
            args = new Bundle();
            args.putLong("z_id", recommendation.targetId);
            args.putInt("z_type_id", recommendation.targetTypeId);

        }
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSyncTaskRetainedFragment = ProgressDialogRetainedFragment.getInstance(this, R.string.actions_processing, false);
        // The retained fragment is set up before the loader starts, so button presses after this
        // point can start tasks.
        getLoaderManager().initLoader(R.id.loader_recommended_user_list_fragment, null, cursorLoaderCallbacks);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mSyncTaskRetainedFragment != null) {
            mSyncTaskRetainedFragment.setTargetFragment(null, 0);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        if (mSyncTaskRetainedFragment != null) {
            // Clears the retained fragment's link back to this instance on destroy as well as on
            // state save.
            mSyncTaskRetainedFragment.setTargetFragment(null, 0);
        }
        super.onDestroy();
    }

    private LoaderManager.LoaderCallbacks<Cursor> cursorLoaderCallbacks
        = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {

            Map<String, Object> params = new HashMap<>();
            // Asks for recommendations from the signed-in user, with type 2 used for both the
            // sender and the target.
            params.put("from_id", getConfig().getUserId());
            params.put("from_type_id", 2);
            params.put("target_type_id", 2);

            Uri uri = ConferenceProvider.tableUri("recommendations");
            uri = UriUtils.appendParameters(uri, params);
            uri = getConfig().buildUri(uri);

            String selection = null;
            String[] selectionArgs = null;
            String sortOrder = null;

            CursorLoader cursorLoader = new CursorLoader(getConfig().getContext(), uri,
                Recommendation.PROJECTION,
                selection, selectionArgs, sortOrder);
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // Only a load that arrives while the list is empty fills it. Later non-empty loads are
            // ignored, so the order and index stay stable.
            if (cursor != null && cursor.getCount() > 0 && recommendations.isEmpty()) {
                recommendations = Recommendation.createAllFromRowSet(new AndroidDbRowSet(cursor), false);
                // Resumes from the stored id. With ids 4, 8 and 11 and stored id 8, the index
                // becomes 1, and setupNextRecommendation shows 8 and moves the index to 2. If the
                // id is not found, the index keeps its earlier value, 0 on a first load.
                long currentRecommendationId = getFragmentArgs().getLong(CURRENT_RECOMMENDATION_ID, -1);
                if (currentRecommendationId != -1) {
                    for (int i=0; i < recommendations.size(); i++) {
                        Recommendation tmpRecommendation = recommendations.get(i);
                        if (tmpRecommendation.id == currentRecommendationId) {
                            recommendationIndex = i;
                            break;
                        }
                    }
                    if (recommendationIndex >= recommendations.size()) {
                        recommendationIndex = 0;
                    }

                } else {
                    recommendationIndex = 0;
                }

                setupNextRecommendation();
            } else if (cursor == null || cursor.getCount() == 0) {
                recommendations.clear();
                recommendation = null;
                getFragmentArgs().putLong(CURRENT_RECOMMENDATION_ID, -1);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) { }
    };

    public void setupNextRecommendation() {
        if (recommendations != null && !recommendations.isEmpty()) {
            // Wraps to the start after the last entry. With 3 entries and index 3, the index
            // becomes 0 and the first entry shows again.
            if (recommendationIndex >= recommendations.size()) {
                recommendationIndex = 0;
            }
            recommendation = recommendations.get(recommendationIndex);
            recommendationIndex++;
            // The id is saved before the section loader restarts, and getArgs reads the newly
            // chosen recommendation.
            getFragmentArgs().putLong(CURRENT_RECOMMENDATION_ID, recommendation.id);
            restartSectionLoader();
        }
    }

    @OnClick(R.id.reject_btn)
    public void onReject() {
        // The flag is true for reject and false for accept. This method does nothing if no
        // recommendation is showing.
        if (recommendation == null) {
            return;
        }
        DataSyncTask task = new UpdateRecommendationTask(getConfig(), recommendation.id, true);
        if (mSyncTaskRetainedFragment != null) {
            mSyncTaskRetainedFragment.startTask(task);
        }
    }

    @OnClick(R.id.accept_btn)
    public void onAccept() {
        if (recommendation == null) {
            return;
        }
        // Nothing starts if the retained fragment has not been created yet.
        DataSyncTask task = new UpdateRecommendationTask(getConfig(), recommendation.id, false);
        if (mSyncTaskRetainedFragment != null) {
            mSyncTaskRetainedFragment.startTask(task);
        }
    }

    @Override
    public void handleResult(DataSyncTask.Result result) {
        if (result.isSuccess()) {
            // The returned object stands in only until setupNextRecommendation replaces it with
            // the next list entry; the list itself is not updated.
            recommendation = (Recommendation) result.getResult();

            Toast.makeText(getActivity(), "Recommendation state is: " + recommendation.currentState, Toast.LENGTH_LONG).show();
            setupNextRecommendation();
        } else {
            // On failure the result holds a message string, which is shown as is.
            Toast.makeText(getActivity(), (String) result.getResult(), Toast.LENGTH_LONG).show();
        }
    }
}
