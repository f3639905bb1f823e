/*
 * Loads a UiSection through a loader, shows it in a RecyclerView, and renders the section's top
 * sticky group by hand into a LinearLayout. onCreateView finds the views; onActivityCreated then
 * builds the adapter and layout manager and starts loader 0. Each load result goes to
 * setupSection, which attaches the shared message handler, binds the adapter, starts the section's
 * own data loading and builds the sticky group. Subclasses supply the section type, loader args
 * and screen name, and may override hooks for menu items, dividers, pull-to-refresh and sync
 * results. The options menu is kept so that setupMenu can rebuild it whenever subclass state
 * changes.
 */
package com.galvotor.fragments.ui_sections;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.adapters.UiSectionAdapter;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.dbext.models.ui_sections.TopStickyGroupSection;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.fragments.BaseFragment;
import com.galvotor.fragments.SwipeRefreshRetainedFragment;
import com.galvotor.fragments.SyncTaskRetainedFragment;
import com.galvotor.interfaces.Screen;
import com.galvotor.loaders.UiSectionLoader;
import com.galvotor.ui.DividerItemDecoration;
import com.galvotor.util.Log;
import com.galvotor.util.NetworkUtils;
import com.galvotor.util.UiSectionMessageHandler;

public abstract class ParentSectionFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<UiSection>, SwipeRefreshLayout.OnRefreshListener,
        SyncTaskRetainedFragment.ResultHandler, Screen {

    private final static String TAG = "ParentSectionFragment1";

    public static final int SECTION_UPDATE_DELAY_MILLIS = 500;

    private RecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayout topStickyGroupSectionView;

    private UiSectionAdapter adapter;

    private UiSectionAdapter topStickyGroupAdapter;

    private LinearLayoutManager llm;

    private UiSection section;

    private TopStickyGroupSection topStickyGroupSection;

    private SyncTaskRetainedFragment syncTaskRetainedFragment;

    /**
     * Created with this fragment and handed to both the section and the sticky group through
     * setHandler. It is paused in onPause, resumed in onResume and emptied in onDestroy.
     */
    private UiSectionMessageHandler handler = new UiSectionMessageHandler(this);

    /**
     * Stays null until onCreateOptionsMenu runs, so setupMenu does nothing before the menu first
     * exists.
     */
    private Menu menu;

    public UiSectionAdapter getAdapter() {
        return adapter;
    }

    public UiSection getSection() {
        return section;
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return llm;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        setMenu(menu);
        setupMenu();
    }

    /**
     * Clears the menu and fills it again through setupMenuItems, so subclasses can call this after
     * loaded data changes which items apply.
     */
    public void setupMenu() {
        if (getMenu() != null) {
            getMenu().clear();
            setupMenuItems(getMenu());
        }
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    /**
     * Hook for subclasses; by default it adds no items.
     */
    public void setupMenuItems(Menu menu) {
    }

    @Override
    public void onPause() {
        super.onPause();

        handler.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        handler.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A null token makes Handler drop every pending callback and message, so none runs after
        // the fragment is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public boolean showDividers() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initSyncTaskFragment();

        // Starts with no section; setupSection supplies one once the loader delivers it.
        adapter = new UiSectionAdapter(null);

        llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        if (showDividers()) {
            recyclerView.addItemDecoration(
                    new DividerItemDecoration(getActivity(), 1, 15));
        }

        recyclerView.setAdapter(adapter);

        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        if (getArgs() != null) {
            // Uses loader id 0, which subclasses must not reuse for their own loaders in this
            // LoaderManager.
            getLoaderManager().initLoader(0, null, this);
        }
    }

    /**
     * Drops the current loader and starts again with id 0, so onLoadFinished and then setupSection
     * run again with the new result.
     */
    public void restartSectionLoader() {
        if (getArgs() != null) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout from getLayoutResId must contain parent_section_rv, top_sticky_section_layout
        // and swipe_refresh_layout, because each lookup result is cast and used without a null
        // check.
        View rootView = inflater.inflate(getLayoutResId(), container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.parent_section_rv);
        topStickyGroupSectionView = (LinearLayout) rootView.findViewById(R.id.top_sticky_section_layout);

        setupSwipeRefreshLayout(rootView);

        return rootView;
    }

    public int getLayoutResId() {
        return R.layout.fragment_parent_section;
    }

    public void setupSwipeRefreshLayout(View rootView) {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);

        if (isRefreshable()) {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setOnRefreshListener(this);

            swipeRefreshLayout.setDistanceToTriggerSync(50);

            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        } else {
            // When the section is not refreshable, the layout is disabled so a pull gesture does
            // nothing.
            swipeRefreshLayout.setEnabled(false);
        }
    }

    // LoaderManager.LoaderCallbacks<UiSection> methods

    @Override
    public Loader<UiSection> onCreateLoader(int id, Bundle args) {
        // Builds the loader from the config, the subclass section type and a fresh getArgs()
        // Bundle; the args parameter is ignored, since initLoader passes null.
        return new UiSectionLoader(getContext(), getConfig(), getSectionType(), getArgs());
    }

    @Override
    public void onLoadFinished(Loader<UiSection> loader, UiSection section) {
        Log.v(TAG, "Section loaded");
        setupSection(section);
    }

    @Override
    public void onLoaderReset(Loader<UiSection> loader) {
    }

    /**
     * A null section only replaces the field and leaves the adapter showing what it had. The
     * handler is attached before the section starts loading its data, and the sticky group is set
     * up last because it is taken from this section.
     */
    public void setupSection(UiSection section) {
        this.section = section;

        if (this.section != null) {
            Log.v(TAG, "Section item count before loading data = " + this.section.getItemCount());

            this.section.setHandler(handler);

            adapter.setSection(this.section);
            adapter.notifyDataSetChanged();

            this.section.initDataLoading(getLoaderManager());

            setupTopStickySection();
        }
    }

    /**
     * Expects getTopStickyGroupSection to return a section, because the result is used without a
     * null check. Each call replaces the sticky adapter with a new one.
     */
    public void setupTopStickySection() {
        topStickyGroupSection = section.getTopStickyGroupSection();
        topStickyGroupSection.setHandler(handler);
        topStickyGroupSection.initDataLoading(getLoaderManager());

        topStickyGroupAdapter = new UiSectionAdapter(topStickyGroupSection);

        loadTopStickyGroupSection();
    }

    /**
     * Rebuilds the sticky views from scratch without a RecyclerView. For each position it creates
     * a holder for that view type, appends its itemView and then binds it, so child index equals
     * adapter position. For example, three items give children 0, 1 and 2.
     */
    public void loadTopStickyGroupSection() {
        topStickyGroupSectionView.removeAllViews();

        for (int i = 0; i < topStickyGroupAdapter.getItemCount(); i++) {
            int viewType = topStickyGroupAdapter.getItemViewType(i);

            RecyclerView.ViewHolder holder =
                    topStickyGroupAdapter.onCreateViewHolder(topStickyGroupSectionView, viewType);

            topStickyGroupSectionView.addView(holder.itemView);

            topStickyGroupAdapter.onBindViewHolder(holder, i);
        }
    }

    /**
     * Replaces a single sticky view. The new view is inserted at the same index so children stay
     * aligned with adapter positions, and beforeChange is called on the item before binding. The
     * position must be a child index built by loadTopStickyGroupSection.
     */
    public void loadTopStickyGroupSectionItem(int position) {
        topStickyGroupSectionView.removeViewAt(position);

        int viewType = topStickyGroupAdapter.getItemViewType(position);

        RecyclerView.ViewHolder holder =
                topStickyGroupAdapter.onCreateViewHolder(topStickyGroupSectionView, viewType);

        topStickyGroupSectionView.addView(holder.itemView, position);

        UiSectionItem item = topStickyGroupAdapter.getItem(position);
        item.beforeChange();

        topStickyGroupAdapter.onBindViewHolder(holder, position);
    }

    public void initSyncTaskFragment() {
        syncTaskRetainedFragment = SwipeRefreshRetainedFragment.getInstance(this);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        if (syncTaskRetainedFragment != null) {
            // Clears the retained fragment's target before state is saved, so it no longer
            // references this fragment instance; it then calls updateLayout.
            syncTaskRetainedFragment.setTargetFragment(null, 0);
            syncTaskRetainedFragment.updateLayout();
        }

        super.onSaveInstanceState(state);
    }

    public abstract String getSectionType();

    // OnRefreshListener interface methods

    @Override
    public void onRefresh() {
        // The spinner is turned off at once. When the device is offline a toast is shown and
        // refreshData is not called.
        swipeRefreshLayout.setRefreshing(false);

        if (!NetworkUtils.isDeviceOnline(getApplicationContext())) {
            Toast.makeText(getActivity(), getConfig().t(R.string.errors_cannot_sync_device_offline), Toast.LENGTH_SHORT).show();
        } else {
            refreshData();
        }
    }

    /**
     * Hook for subclasses; by default a refresh that passes the online check does nothing.
     */
    public void refreshData() {
        // OVERRIDE
    }

    /**
     * Returns false by default, which makes setupSwipeRefreshLayout disable pull-to-refresh.
     */
    public boolean isRefreshable() {
        return false;
    }

    /**
     * The task is skipped without notice if onActivityCreated has not yet set the retained
     * fragment.
     */
    public void runDataSyncTask(DataSyncTask task) {
        if (syncTaskRetainedFragment != null) {
            syncTaskRetainedFragment.startTask(task);
        }
    }

    /**
     * Callback from SyncTaskRetainedFragment.ResultHandler; by default results are ignored.
     */
    @Override
    public void handleResult(DataSyncTask.Result result) {
        // OVERRIDE
    }

    /**
     * Returns an empty but non-null Bundle by default, so the section loader still starts when a
     * subclass adds no args.
     */
    public Bundle getArgs() {
        return new Bundle();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen is reported on every onStart, using the subclass's getScreenName.
        getBaseActivity().trackScreen(getScreenName());
    }
}
