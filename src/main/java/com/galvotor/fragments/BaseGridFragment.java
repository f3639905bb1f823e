/*
 * Base for fragments that show a cursor-backed grid whose query URI comes from an Options object
 * applied to a subclass-supplied base URI. onCreateView inflates the layout and lets subclass
 * hooks wire the grid, the swipe-refresh layout and an optional section helper. onActivityCreated
 * then attaches the sync-task fragment, builds the adapter, adds a scroll listener and starts the
 * loader. Debounced search text, filter-drawer apply or clear, and becoming visible with a changed
 * URI all end in restartLoader, which rebuilds the adapter before reloading under the same loader
 * id. Per-instance values such as the previous URI live in the activity's shared args bundle under
 * keys made from class name and loader id, so two instances of one class need different loader
 * ids.
 */
package com.galvotor.fragments;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.HomeActivity;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.config.Config;
import com.galvotor.options.Options;
import com.galvotor.util.ListingSectionHelper;
import com.galvotor.util.Log;
import com.galvotor.util.NetworkUtils;
import com.galvotor.util.Router;
import com.galvotor.util.ToolbarUtils;
import com.galvotor.viewhelpers.DrawerManager;

/**
 * Serves as the loader callback, refresh listener, grid item click target, sync result handler and
 * filter callback, so subclasses override these hooks instead of registering their own listeners.
 */
public abstract class BaseGridFragment extends GridFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, SyncTaskRetainedFragment.ResultHandler,
        FilterFragment.FilterCallback {
    private static final String TAG = "BaseGridFragment";

    /**
     * Message code for the debounced search update; only this code is acted on by mHandler.
     */
    private static final int MESSAGE_QUERY_UPDATE = 1;
    /**
     * Quiet period before a search change reloads data: typing two characters 60 ms apart causes
     * only one reload, 100 ms after the second.
     */
    private static final int QUERY_UPDATE_DELAY_MILLIS = 100;

    private Router mRouter;
    private Options mOptions;
    private GridView mGridView;
    private Menu mMenu;
    /**
     * First visible grid position at the last scroll event; the scroll listener sets it to the
     * item count when the end of the grid is visible.
     */
    private int mLastVisibleItem;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SyncTaskRetainedFragment mSyncTaskRetainedFragment;
    private ListingSectionHelper listingSectionHelper;
    private DrawerManager mDrawerManager;

    /**
     * Created with the no-argument Handler constructor, so it delivers messages on the looper of
     * the thread that builds the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.v(TAG, "-----------> Message query update in " + getBaseUri());
            if (msg.what == MESSAGE_QUERY_UPDATE) {
                String newTerms = (String) msg.obj;
                String currTerms = getOptions().getTerms();
                // Null and empty terms are treated alike, so clearing an already empty search box
                // does not restart the loader; only a real change in the text stores new terms and
                // reloads.
                currTerms = TextUtils.isEmpty(currTerms) ? "" : currTerms;
                newTerms = TextUtils.isEmpty(newTerms) ? "" : newTerms;
                if (!newTerms.equals(currTerms)) {
                    getOptions().setTerms(newTerms);
                    restartLoader();
                }
            }
        }
    };

    /**
     * Build up the URI used to load the data for this fragment. The fragment's configured options
     * should be taken into account using the getOptions() method
     *
     * @return
     */
    abstract public Uri getBaseUri();

    /**
     * Use the layout to configure the grid view. Called when the fragment's view is created;
     * implementations are expected to pass the layout's grid to this.setGridView.
     *
     * @param rootView
     */
    abstract public void setupGridView(View rootView);

    abstract public void setupAdapter();

    /**
     * Get the screen name for this fragment. This is used when tracking screen views.
     *
     * @return
     */
    abstract public String getScreenName();

    /**
     * Get the layout resource ID to be used when this fragment's view is created.
     *
     * @return
     */
    abstract public int getLayoutResId();

    public boolean areFiltersActive() {
        return false;
    }

    public GridView getGridView() {
        return mGridView;
    }

    /**
     * Subclasses call this from setupGridView, and it must run before onActivityCreated, which
     * adds the scroll listener to mGridView; the current first visible position becomes the scroll
     * baseline.
     */
    public void setGridView(GridView gridView) {
        mGridView = gridView;
        mLastVisibleItem = mGridView.getFirstVisiblePosition();
        mGridView.setOnItemClickListener(this);
    }

    /**
     * Returns null until onCreateLoader stores a URI; setUserVisibleHint reads null or empty as no
     * earlier load and skips the restart.
     */
    public String getPrevUri() {
        return getArgs().getString(getFragmentClassId() + "_prev_uri");
    }

    public void setPrevUri(String prevUri) {
        getArgs().putString(getFragmentClassId() + "_prev_uri", prevUri);
    }

    public Menu getMenu() {
        return mMenu;
    }

    public void setMenu(Menu menu) {
        mMenu = menu;
    }

    /**
     * Get the log tag to be used when logging. Defaults to the canonical name of the class.
     *
     * @return
     */
    public String getLogTag() {
        return getClass().getCanonicalName();
    }

    /**
     * Get the loader id used to load data for this fragment. Read from the "loader_id" fragment
     * argument and defaults to 1.
     *
     * @return
     */
    public int getLoaderId() {
        // Falls back to 1 both when the fragment has no arguments and when "loader_id" is absent.
        int loaderId = 1;
        if (getArguments() != null) {
            loaderId = getArguments().getInt("loader_id", 1);
        }
        Log.v(TAG, "Loader Id for " + getClass().getCanonicalName() + " is: " + loaderId);
        return loaderId;
    }

    /**
     * For example "com.galvotor.fragments.X_2" for loader id 2; used as a prefix for per-instance
     * keys in the shared args.
     */
    public String getFragmentClassId() {
        return getLogTag() + "_" + getLoaderId();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public Context getApplicationContext() {
        return getBaseActivity().getApplicationContext();
    }

    public Config getConfig() {
        return getBaseActivity().getConfig();
    }

    public Uri buildUri() {
        return getOptions().buildUri(getBaseUri());
    }

    /**
     * The adapter is replaced first so that the new cursor goes into an adapter built from the
     * current options, such as the sort index. restartLoader then drops the old loader and calls
     * onCreateLoader again.
     */
    public void restartLoader() {
        setupAdapter();
        getLoaderManager().restartLoader(getLoaderId(), null, this);
    }

    public Bundle getArgs() {
        return getBaseActivity().getFragmentArgs();
    }

    /**
     * Created lazily because the Router needs the config, which is reachable only once the
     * activity is attached.
     */
    public Router getRouter() {
        if (mRouter == null) {
            mRouter = new Router(this, getConfig());
        }
        return mRouter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        setupGridView(rootView);
        setupSwipeRefreshLayout(rootView);

        // The section helper is built only for subclasses whose getSectionType returns non-null;
        // every later use checks listingSectionHelper for null.
        if (getSectionType() != null) {
            listingSectionHelper = new ListingSectionHelper(getConfig(), getSectionType());
            listingSectionHelper.setupViews(rootView);
            // A fragment created while not visible to the user, such as an off-screen page, starts
            // with its helper paused; setUserVisibleHint or onResume resumes it later.
            if(!getUserVisibleHint()) {
                listingSectionHelper.onPause();
            }
        }

        return rootView;
    }

    public void setupSwipeRefreshLayout(View rootView) {
        // Every layout from getLayoutResId must contain a view with this id, because both branches
        // below call it.
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        if (isRefreshable()) {
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mMenu = menu;
        setupMenu();
    }

    /**
     * Clearing before adding lets setupMenu be called again without duplicating items; it does
     * nothing until onCreateOptionsMenu has stored a menu.
     */
    public void setupMenu() {
        Menu menu = getMenu();
        if (menu != null) {
            menu.clear();
            setupMenuItems(menu);
        }
    }

    public void setupMenuItems(Menu menu) {
        // override to add menu items
    }

    public void setupSearchMenuItem(Menu menu) {
        SearchManager searchManager = (SearchManager) getBaseActivity().getSystemService(Context.SEARCH_SERVICE);
        // Built from the action bar's themed context so the search view matches the toolbar's
        // styling.
        final SearchView searchView = new SearchView(getBaseActivity().getSupportActionBar().getThemedContext());
        String terms = getOptions().getTerms();

        // Empty terms show the collapsed icon. Saved terms reopen the box with the text restored,
        // and focus is cleared so the field does not take focus right away.
        if (TextUtils.isEmpty(terms)) {
            searchView.setIconified(true);
        } else {
            searchView.setIconified(false);
            searchView.setQuery(terms, false);
            searchView.clearFocus();
        }

        // The searchable configuration is looked up for HomeActivity, whatever activity hosts this
        // fragment.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new
                ComponentName(getActivity(), HomeActivity.class)));

        MenuItem menuItem = menu.add(Menu.NONE, R.id.menu_search, Menu.NONE, getConfig().t(R.string.actions_search));
        menuItem.setIcon(R.drawable.ic_action_search);
        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setActionView(menuItem, searchView);
        ToolbarUtils.tintSearchIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit only clears focus; the data has already been filtered by the text-change
                // path.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke goes through the debounce, so the grid reloads only after typing
                // pauses.
                requestQueryUpdate(newText);
                if (!searchView.isIconified()) {
                }

                return true;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });
    }

    @Override
    public Options getOptions() {
        // Subclasses must override initOptions to return a non-null Options, since setArgs is
        // called on the result right away. Fragment arguments are applied once at creation, while
        // the activity's shared args are reapplied on every call.
        if (mOptions == null) {
            mOptions = initOptions();
            mOptions.setArgs(getArgs());
            mOptions.setFragmentArguments(getArguments());
        } else {
            mOptions.setArgs(getArgs());
        }
        return mOptions;
    }

    public Options initOptions() {
        // override me
        return null;
    }

    /**
     * Debounces search term changes: only the last terms within the delay trigger a reload.
     */
    public void requestQueryUpdate(String terms) {
        // Removing the pending message first keeps only the latest text: "a" at 0 ms and then "ab"
        // at 40 ms drop the "a" message, and "ab" is handled at 140 ms.
        mHandler.removeMessages(MESSAGE_QUERY_UPDATE);
        mHandler.sendMessageDelayed(Message.obtain(mHandler, MESSAGE_QUERY_UPDATE, terms),
                QUERY_UPDATE_DELAY_MILLIS);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The sync fragment is attached before loading. mGridView must already be set by
        // setupGridView, or the scroll listener call fails.
        initSyncTaskFragment();
        setupAdapter();
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem != mLastVisibleItem) {
                    int currentItem = view.getFirstVisiblePosition();
                    if (currentItem > mLastVisibleItem) {
                    }
                    if (currentItem < mLastVisibleItem) {
                    }

                    mLastVisibleItem = currentItem;
                }
                // The helper's top non-sticky layout is visible only while the first grid item is
                // at position 0.
                if (listingSectionHelper != null) {
                    if(firstVisibleItem == 0) {
                        listingSectionHelper.showTopNonStickyLayout();
                    } else {
                        listingSectionHelper.hideTopNonStickyLayout();
                    }
                }
                // Example: first visible 10 plus 6 visible equals 16; with 16 items in total, the
                // end is reached and mLastVisibleItem becomes 16.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    if (mLastVisibleItem != lastItem) {
                        mLastVisibleItem = lastItem;
                    }
                }
            }
        });
        // initLoader reuses an existing loader with this id, so a recreated view gets the cached
        // cursor rather than a new query. The section helper receives the same id.
        getLoaderManager().initLoader(getLoaderId(), null, this);
        if (listingSectionHelper != null) {
            listingSectionHelper.initLoader(getLoaderManager(), getLoaderId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listingSectionHelper != null) {
            listingSectionHelper.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping a pending debounce message prevents the handler from restarting the loader
        // after the fragment is destroyed.
        mHandler.removeMessages(MESSAGE_QUERY_UPDATE);
        if (listingSectionHelper != null) {
            listingSectionHelper.onDestroy();
        }
    }

    public String getSectionType() {
        return null;
    }

    public void initSyncTaskFragment() {
        mSyncTaskRetainedFragment = SwipeRefreshRetainedFragment.getInstance(this);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // The target link is cleared and the layout updated before the state is saved.
        if (mSyncTaskRetainedFragment != null) {
            mSyncTaskRetainedFragment.setTargetFragment(null, 0);
            mSyncTaskRetainedFragment.updateLayout();
        }

        super.onSaveInstanceState(state);
    }

    @Override
    public void onStart() {
        super.onStart();
        getBaseActivity().trackScreen(getScreenName());
    }

    /**
     * Returns no loader by default; subclasses that show data override this, as
     * BaseLibraryListFragment does.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        //subclasses may override
        return null;
    }

    /**
     * Restarts the loader when the fragment becomes visible and its URI has changed.
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The activity check is needed because the visibility hint can arrive before the fragment
        // is attached, when getArgs and buildUri would have no activity.
        if (isVisibleToUser && getBaseActivity() != null) {
            String prevUri = getPrevUri();
            String currUri = buildUri().toString();
            Log.v(TAG, "Prev URI = " + prevUri);
            Log.v(TAG, "Curr URI = " + currUri);
            // Reloads only if a query already ran and the options now produce a different URI, for
            // example after a sort change made while another page was showing.
            if (!TextUtils.isEmpty(prevUri) && !prevUri.equals(currUri)) {
                // A null grid means the view has not been created yet; the first load in
                // onActivityCreated will then use the current URI.
                if (getGridView() != null) {
                    restartLoader();
                }
            }

            if(listingSectionHelper != null) {
                listingSectionHelper.onResume();
            }
        } else {
            if(listingSectionHelper != null) {
                listingSectionHelper.onPause();
            }
        }
    }

    public boolean isRefreshable() {
        return true;
    }

    /**
     * Kick off refreshing data from the server
     */
    public void refreshData() {
        // override me
    }

    @Override
    public void onRefresh() {
        // The spinner is dismissed at once in both branches; an offline device gets a toast and
        // refreshData is skipped.
        mSwipeRefreshLayout.setRefreshing(false);
        if (!NetworkUtils.isDeviceOnline(getApplicationContext())) {
            Toast.makeText(getActivity(), getConfig().t(R.string.errors_cannot_sync_device_offline), Toast.LENGTH_SHORT).show();
            return;
        }
        refreshData();
    }

    public void runDataSyncTask(DataSyncTask task) {
        // Does nothing until onActivityCreated has attached the sync fragment.
        if (mSyncTaskRetainedFragment != null) {
            mSyncTaskRetainedFragment.startTask(task);
        }
    }

    /**
     * Called on the completion of a DataSyncTask
     */
    @Override
    public void handleResult(DataSyncTask.Result result) {
        // override me!
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // After recreation, an existing filter fragment is found by the same tag that
        // setupFilterDrawer uses and pointed at this new instance, so apply and clear clicks reach
        // it.
        FilterFragment filterFragment = (FilterFragment) fragmentManager.findFragmentByTag(getFilterFragmentTag());
        if(filterFragment != null) {
            filterFragment.setCallback(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Colorizing runs from the toolbar's message queue. The isAdded check is needed
            // because the runnable may run after detach, when getResources and getBaseActivity
            // have no activity.
            toolbar.post(new Runnable() {
                @Override
                public void run() {
                    if(isAdded()) {
                        ToolbarUtils.colorizeToolbar(toolbar, getResources().getColor(R.color.toolbar_text_color), getBaseActivity());
                    }
                }
            });
        }

        // Mirrors setUserVisibleHint: the helper resumes only for the page the user actually sees.
        if (getUserVisibleHint()) {
            if(listingSectionHelper != null) {
                listingSectionHelper.onResume();
            }
        }
    }

    public void setupFilterMenuItem(Menu menu) {
        setupFilterMenuItem(menu, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
    }

    public void setupFilterMenuItem(Menu menu, int createFlags) {
        MenuItem menuItem = menu.add(Menu.NONE, R.id.menu_filter, Menu.NONE, getConfig().t(R.string
                .actions_filter));
        menuItem.setIcon(R.drawable.ic_action_content_filter_list);
        MenuItemCompat.setShowAsAction(menuItem, createFlags);
        ToolbarUtils.tintMenuIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_filter:
                setupFilterDrawer();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public FilterFragment getFilterFragment() {
        return null;
    }

    public String getFilterFragmentTag() {
        // Appending the arguments bundle's string form gives instances of one class with different
        // arguments separate filter fragments.
        String tag = getClass().getCanonicalName();
        Bundle args = getArguments();
        if (args != null) {
            tag = tag + args.toString();
        }
        return tag;
    }

    public DrawerManager getDrawerManager() {
        if (mDrawerManager == null) {
            mDrawerManager = DrawerManager.getInstance(getBaseActivity());
        }
        return mDrawerManager;
    }

    /**
     * Depends on the subclass overriding getFilterFragment to return a fragment, because the
     * callback is set on the result directly.
     */
    public void setupFilterDrawer() {
        DrawerManager dm = getDrawerManager();
        FilterFragment fragment = getFilterFragment();
        fragment.setCallback(this);
        dm.setupRightDrawerContent(getFilterFragmentTag(), fragment);
        dm.openRightDrawer();
    }

    /**
     * Apply and clear both close the drawer and reload; restartLoader rebuilds the URI from
     * getOptions, so the query reflects whatever options the filter left behind.
     */
    @Override
    public void onApplyClick() {
        getDrawerManager().closeRightDrawer();
        restartLoader();
    }

    @Override
    public void onClearClick() {
        getDrawerManager().closeRightDrawer();
        restartLoader();
    }
}
