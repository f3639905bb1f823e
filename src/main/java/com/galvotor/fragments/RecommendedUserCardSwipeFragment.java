/*
 * Shows recommended users as a stack of swipe cards and turns each swipe into a recommendation
 * action sent in the background. onActivityCreated creates the retained sync fragment, starts a
 * recommendation sync, and starts a one-row cursor query that only checks whether any recommended
 * user exists locally. When a row exists and the deck is empty, it restarts the section loader,
 * whose callbacks are this class; returned sections are merged into the shared uiSections list
 * without duplicate users, and each unloaded section gets its data fetched. When no row exists,
 * one extra sync runs until rows appear again. Card actions always target index 0 of uiSections.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.adapters.RecommendedUserAdapter;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.RecommendationActionAsyncTask;
import com.galvotor.asynctasks.SyncRecommendationsTask;
import com.galvotor.asynctasks.UiSectionLoadDataAsyncTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.User;
import com.galvotor.db.models.actions.RecommendationAccept;
import com.galvotor.db.models.actions.RecommendationReject;
import com.galvotor.db.models.actions.RecommendationReview;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.loaders.RecommendationUserSectionsLoader;
import com.galvotor.ui.SwipeAdapterView;
import com.galvotor.util.Log;
import com.galvotor.util.ToolbarUtils;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendedUserCardSwipeFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<UiSection>>, SyncTaskRetainedFragment.ResultHandler {
    private static final String TAG = "RecommendedUserCardSwipeFragment";

    /**
     * The two loader ids share one LoaderManager, so they must differ. This one is for the
     * UiSection loader, and RECOMMENDATION_LOADER_ID is for the cursor probe with its own
     * anonymous callbacks.
     */
    private static final int LOADER_ID = 1;
    private static final int RECOMMENDATION_LOADER_ID = 2;

    /**
     * The adapter holds this same list instance, so removing index 0 here removes the top card.
     * onCreateView replaces it with a new empty list each time the view is built.
     */
    private List<UiSection> uiSections = new ArrayList<>();
    private RecommendedUserAdapter adapter;
    private View rootView;

    private SyncTaskRetainedFragment mSyncTaskRetainedFragment;
    /**
     * Limits the fallback sync to one per run of empty probe results. It is set when a sync is
     * triggered for an empty cursor and cleared once the cursor has rows.
     */
    private boolean autoRefreshed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called and the refresh action would not
        // appear.
        setHasOptionsMenu(true);
    }

    public void initSyncTaskFragment() {
        // The field stays null until onActivityCreated, so runDataSyncTask calls made before then
        // are silently dropped.
        mSyncTaskRetainedFragment = ProgressBarRetainedFragment.getInstance(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mSyncTaskRetainedFragment != null) {
            // Detaches the retained fragment from this instance before state is saved and asks it
            // to update its layout.
            mSyncTaskRetainedFragment.setTargetFragment(null, 0);
            mSyncTaskRetainedFragment.updateLayout();
        }
        super.onSaveInstanceState(outState);
    }

    public void runDataSyncTask(DataSyncTask task) {
        if (mSyncTaskRetainedFragment != null) {
            mSyncTaskRetainedFragment.startTask(task);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        MenuItem menuItem;

        // Menu order 1, always shown as an icon, tinted with the toolbar text colour.
        menuItem = menu.add(Menu.NONE, R.id.menu_refresh, 1, getConfig().t(R.string.actions_refresh));
        menuItem.setIcon(R.drawable.ic_action_refresh);
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        ToolbarUtils.tintMenuIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean isHandled;

        switch (menuItem.getItemId()) {
            case R.id.menu_refresh:
                refreshData();
                isHandled = true;
                break;

            default:
                isHandled = super.onOptionsItemSelected(menuItem);
        }

        return isHandled;
    }

    public void refreshData() {
        Log.v(TAG, "Refreshing recommendations");
        // The sync outcome reaches handleResult, which ignores it; new cards appear only through
        // the loaders.
        runDataSyncTask(new SyncRecommendationsTask(getConfig()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recommended_user_card_swipe, container, false);

        SwipeAdapterView swipeAdapterView = (SwipeAdapterView) rootView.findViewById(R.id.frame);
        // Cards from an earlier view are dropped here, and the adapter is bound to the fresh list.
        uiSections = new ArrayList<>();
        adapter = new RecommendedUserAdapter(getConfig(), uiSections);
        swipeAdapterView.setAdapter(adapter);
        swipeAdapterView.setFlingListener(new SwipeAdapterView.onFlingListener() {
            @Override
            public void onLeftSwipe() {
                // The card is taken before removal so its user is still available after the deck
                // shifts.
                UiSection uiSection = adapter.getItem(0);
                User user = (User) uiSection.getAboutItem();
                removeFirstItemFromAdapter();
                // A left swipe on an unreviewed user sends a review action, and a left swipe on a
                // reviewed user sends a reject. For any other state the card is removed and no
                // action is sent.
                if (user.reviewedState.equals("unreviewed")) {
                    Action action = RecommendationReview.newAction(getConfig().getAppConfig(), user.id);
                    new RecommendationActionAsyncTask(action, getConfig()).zExecute();
                    Toast.makeText(getContext(), getConfig().t(R.string.actions_recommendation_review), Toast.LENGTH_SHORT).show();
                } else if (user.reviewedState.equals("reviewed")) {
                    Action action = RecommendationReject.newAction(getConfig().getAppConfig(), user.id);
                    new RecommendationActionAsyncTask(action, getConfig()).zExecute();
                    Toast.makeText(getContext(), getConfig().t(R.string.actions_recommendation_reject), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRightSwipe() {
                UiSection uiSection = adapter.getItem(0);
                User user = (User) uiSection.getAboutItem();
                removeFirstItemFromAdapter();
                Action action = RecommendationAccept.newAction(getConfig().getAppConfig(), user.id);
                new RecommendationActionAsyncTask(action, getConfig()).zExecute();
                // The isEmpty check keeps a null inverse state from reaching equals. When the
                // other user's side is "confirmed", the match dialog opens after the accept is
                // sent.
                if (!TextUtils.isEmpty(user.reviewedInverseState) && user.reviewedInverseState.equals("confirmed")) {
                    RecommendedUserUiActionListDialogFragment.showActions(getContext(), user);
                }
                Toast.makeText(getContext(), getConfig().t(R.string.actions_recommendation_accept), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
            }

            @Override
            public void onClick() {
                UiSection uiSection = adapter.getItem(0);
                User user = (User) uiSection.getAboutItem();
                // Opens the user's details without removing the card.
                getRouter().showRecommendedUser(user.id);
            }
        });
        return rootView;
    }

    public void removeFirstItemFromAdapter() {
        uiSections.remove(0);

        adapter.notifyDataSetChanged();
    }

    public void loadMore() {
        // restartLoader rather than initLoader, so every call runs a fresh section load whose
        // result is merged in onLoadFinished.
        getLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The retained fragment must exist before refreshData, or the first sync is dropped.
        initSyncTaskFragment();
        refreshData();

        getLoaderManager().initLoader(RECOMMENDATION_LOADER_ID, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                Map<String, Object> params = new HashMap<>();
                params.put("query_type", 9);
                // Only whether at least one row comes back matters, so a single row is requested.
                params.put("limit", 1);

                Uri uri = ConferenceProvider.tableUri("users");
                uri = UriUtils.appendParameters(uri, params);
                uri = getConfig().buildUri(uri);

                String selection = null;
                String[] selectionArgs = null;
                String sortOrder = null;

                return new CursorLoader(getActivity(), uri, null, selection, selectionArgs, sortOrder);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                // Sections are loaded only while the deck is empty. If cards are still showing,
                // rows in the cursor add nothing until the deck runs out.
                if (cursor != null && cursor.getCount() > 0) {
                    autoRefreshed = false;
                    if (uiSections.isEmpty()) {
                        loadMore();
                    }
                } else {
                    // Sync once more when no recommendations are stored locally
                    if (!autoRefreshed) {
                        autoRefreshed = true;
                        refreshData();
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    @Override
    public Loader<List<UiSection>> onCreateLoader(int id, Bundle args) {
        // Paired with hideProgressBar at the end of onLoadFinished. A reset shows the bar again.
        showProgressBar();

        return new RecommendationUserSectionsLoader(getConfig());
    }

    @Override
    public void onLoadFinished(Loader<List<UiSection>> loader, List<UiSection> newUiSections) {

        List<UiSection> appendList = new ArrayList<>();
        // initialSize is taken before merging and later decides whether the adapter is notified.
        int initialSize = 0;
        if (uiSections != null) {
            initialSize = uiSections.size();
        }

        // Append only users that are not already shown
        for (UiSection uiSection : newUiSections) {
            // Each new section is compared by user id against the cards already in the deck, not
            // against others in the same batch. For example, with deck ids 5 and 7 and a batch of
            // 7 and 9, only 9 is appended.
            if (uiSections == null || uiSections.isEmpty()) {
                appendList.add(uiSection);
            } else {
                boolean contains = false;
                for (UiSection tmpUiSection : uiSections) {
                    User u1 = (User) tmpUiSection.getAboutItem();
                    User u2 = (User) uiSection.getAboutItem();

                    if (u2.id == u1.id) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    appendList.add(uiSection);
                }
            }
        }

        uiSections.addAll(appendList);
        Log.v(TAG, "uiSections starting size = " + initialSize);
        Log.v(TAG, "uiSections final size = " + uiSections.size());

        adapter.setUiSections(uiSections);

        // notifyDataSetChanged is called only when the deck started empty. Appends to a non-empty
        // deck go through setUiSections alone.
        if (initialSize == 0) {
            adapter.notifyDataSetChanged();
        }
        // Every section in the deck is checked, old and new; sections whose data is already loaded
        // are skipped.
        for (UiSection uiSection : uiSections) {
            if (!uiSection.isDataLoaded()) {
                new UiSectionLoadDataAsyncTask(uiSection).zExecute();
            }
        }

        hideProgressBar();
    }

    @Override
    public void onLoaderReset(Loader<List<UiSection>> loader) {
        showProgressBar();
    }

    @Override
    public void handleResult(DataSyncTask.Result result) {
    }

    public void hideProgressBar() {
        // Relies on rootView from onCreateView. The null check covers layouts without a top
        // progress bar.
        ProgressBar topProgressBar = (ProgressBar) rootView.findViewById(R.id.top_progress_bar);
        if (topProgressBar != null) {
            topProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void showProgressBar() {
        ProgressBar topProgressBar = (ProgressBar) rootView.findViewById(R.id.top_progress_bar);
        if (topProgressBar != null) {
            topProgressBar.setVisibility(View.VISIBLE);
        }
    }
}
