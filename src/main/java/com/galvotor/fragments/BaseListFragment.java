/*
 * Abstract list screen that loads a Cursor through the LoaderManager and shows it in an adapter
 * that the subclass supplies. The loader is keyed by a per-instance loader id. Search text,
 * filter-drawer Apply or Clear, and a change in the query URI seen on becoming visible all lead to
 * restartLoader, which rebuilds the adapter and then restarts the loader. Search typing is
 * debounced through a Handler for 100 ms before the Options terms change. Options is created
 * lazily by initOptions and rebound on each access to the activity's shared fragment-args bundle.
 * setupAdapter must run before any load finishes, because onLoadFinished swaps cursors into
 * getAdapter().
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
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.CursorAdapter;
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
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.HomeActivity;
import com.galvotor.adapters.BaseCursorAdapter;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.config.Config;
import com.galvotor.options.Options;
import com.galvotor.util.ListingSectionHelper;
import com.galvotor.util.Log;
import com.galvotor.util.NetworkUtils;
import com.galvotor.util.Router;
import com.galvotor.util.ToolbarUtils;
import com.galvotor.viewhelpers.DrawerManager;

/* Note that children of this fragment should use the loader id to build a
 *  unique Uri instance so each instance has its own loader
 */
public abstract class BaseListFragment extends ListFragment
        implements LoaderManager.LoaderCallbacks<Cursor>,
        SwipeRefreshLayout.OnRefreshListener,
        SyncTaskRetainedFragment.ResultHandler,
        FilterFragment.FilterCallback {
    private static final String TAG = "BaseListFragment";
    /**
     * Each text change cancels the pending message and schedules a new one, so a reload only
     * happens once the text has been unchanged for this long.
     */
    private static final int QUERY_UPDATE_DELAY_MILLIS = 100;
    private static final int MESSAGE_QUERY_UPDATE = 1;
    private CursorAdapter mAdapter;
    private Router mRouter;
    /**
     * Holds the first visible position from the last scroll callback, or the item count after the
     * bottom of the list is reached.
     */
    private int mLastVisiblePos;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SyncTaskRetainedFragment mSyncTaskRetainedFragment;
    private ListingSectionHelper listingSectionHelper;
    /**
     * Starts hidden and is shown by onLoadFinished only when section headers are enabled and the
     * cursor has rows.
     */
    protected View mStickyListHeaderView;

    private Options mOptions;
    private Menu mMenu;

    protected SearchView mSearchView;

    private DrawerManager mDrawerManager;

    public abstract Uri getBaseUri();
    public abstract String getScreenName();
    public abstract void setupAdapter();
    public abstract boolean canShowSectionHeaders();

    /**
     * The key is namespaced by class and loader id, for example
     * "com.galvotor.fragments.X_1_prev_uri". Bundle.getString yields null when nothing was stored,
     * and setUserVisibleHint then skips the URI comparison.
     */
    public String getPrevUri() {
        return getArgs().getString(getFragmentClassId() + "_prev_uri");
    }

    /**
     * Writes under the same namespaced key that getPrevUri reads, in the bundle shared through the
     * activity.
     */
    public void setPrevUri(String uri) {
        getArgs().putString(getFragmentClassId() + "_prev_uri", uri);
    }

    public CursorAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Also hands the adapter to ListFragment so the list view displays it. onLoadFinished and
     * onLoaderReset dereference this adapter, so it must be set before the first load callback.
     */
    public void setAdapter(CursorAdapter a) {
        mAdapter = a;
        setListAdapter(mAdapter);
    }

    public Menu getMenu() { return mMenu; }
    public void setMenu(Menu m) { mMenu = m; }

    public String getLogTag() {
        return getClass().getCanonicalName();
    }

    /**
     * Falls back to 1 when there are no arguments or no "loader_id" key. Two instances of one
     * class without distinct ids therefore share loader 1 and the same bundle keys.
     */
    public int getLoaderId() {
        int loaderId = 1;
        if (getArguments() != null) {
            loaderId = getArguments().getInt("loader_id", 1);
        }
        Log.v(TAG, "Loader Id for " + getClass().getCanonicalName() +
                " is: " + loaderId);
        return loaderId;
    }

    /**
     * The combined id keeps this instance's entries apart from other fragments that write to the
     * shared activity bundle.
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

    /**
     * Options turns the subclass base URI into the full query URI, including things such as search
     * terms. setUserVisibleHint compares this string against the previous URI.
     */
    public Uri buildUri() {
        return getOptions().buildUri(getBaseUri());
    }

    /**
     * The adapter is rebuilt before the restart so the new cursor from onLoadFinished goes into a
     * fresh adapter. The restart discards the old loader's data.
     */
    public void restartLoader() {
        setupAdapter();
        getLoaderManager().restartLoader(getLoaderId(),
                null, this);
    }

    public Bundle getArgs() {
        return getBaseActivity().getFragmentArgs();
    }

    public Router getRouter() {
        if (mRouter == null) {
            mRouter = new Router(this, getConfig());
        }
        return mRouter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout from getLayoutResId must contain swipe_refresh_layout and sticky_list_header,
        // because the two setup calls below dereference them without null checks.
        View rootView = inflater.inflate(getLayoutResId(), container, false);

        setupSwipeRefreshLayout(rootView);
        setupStickyListHeaderView(rootView);

        // The section helper exists only when a subclass returns a section type. If the fragment
        // is not user-visible at creation, the helper is paused at once and setUserVisibleHint or
        // onResume resumes it later.
        if (getSectionType() != null) {
            listingSectionHelper = new ListingSectionHelper(getConfig(), getSectionType());
            listingSectionHelper.setupViews(rootView);
            if (!getUserVisibleHint()) {
                listingSectionHelper.onPause();
            }
        }
        return rootView;
    }

    public int getLayoutResId() {
        return R.layout.fragment_base_list;
    }

    public void setupSwipeRefreshLayout(View rootView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // When refresh is disabled, the layout stays in place but does not react to the pull
        // gesture.
        if (isRefreshable()) {
            mSwipeRefreshLayout.setEnabled(true);

            mSwipeRefreshLayout.setOnRefreshListener(this);

            // default threshold offset too low for view to be shown in the app
            mSwipeRefreshLayout.setDistanceToTriggerSync(20);

            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    public void setupStickyListHeaderView(View rootView) {
        mStickyListHeaderView = rootView.findViewById(R.id.sticky_list_header);
        // The header stays hidden until a load with rows arrives, so an empty or not-yet-loaded
        // list shows no stale header.
        mStickyListHeaderView.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is kept so setupMenu can rebuild it later, outside this callback.
        mMenu = menu;

        setupMenu();
    }

    public void setupMenu() {
        // Clearing first lets setupMenu be called repeatedly without duplicating items. Before
        // onCreateOptionsMenu has run it does nothing.
        if (getMenu() != null) {
            getMenu().clear();
            setupMenuItems(getMenu());
        }
    }

    /**
     * Hook for subclasses to add items such as the search or filter item. The base adds none.
     */
    public void setupMenuItems(Menu menu) {
    }

    public void setupSearchMenuItem(Menu menu) {
        // get the search manager
        SearchManager searchManager = (SearchManager) getBaseActivity().getSystemService(
                Context.SEARCH_SERVICE);

        // Uses the action bar's themed context so the view matches the toolbar. The activity must
        // have a support action bar at this point.
        mSearchView = new SearchView(getBaseActivity().getSupportActionBar().getThemedContext());

        // if search terms exist from previous search, restore to searchview & display close button
        String terms = getOptions().getTerms();
        // Terms already held in Options are restored into an expanded view. submit is false, so
        // restoring does not count as a submit, and clearFocus keeps the keyboard closed.
        if (TextUtils.isEmpty(terms)) {
            mSearchView.setIconified(true);
        } else{
            mSearchView.setIconified(false);
            mSearchView.setQuery(terms, false);
            mSearchView.clearFocus();
        }

        // The searchable configuration comes from getSearchComponentName, which is HomeActivity
        // unless overridden.
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getSearchComponentName()));

        MenuItem mi = menu.add(0, R.id.menu_search, 0,
                getConfig().t(R.string.actions_search));
        mi.setIcon(R.drawable.ic_action_search);
        MenuItemCompat.setShowAsAction(mi, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setActionView(mi, mSearchView);
        ToolbarUtils.tintSearchIcon(mi, getResources().getColor(R.color.toolbar_text_color));

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // close keyboard
                mSearchView.clearFocus();
                // Returning true marks the submit as handled. The query was already applied
                // through the debounced text-change path.
                return true;
            }

            /* Delay the queryUpdate until after a short amount of time as the
             * search term is being entered by the user. This will avoid expensive
             * overhead of processing each letter change. Note that the term is
             * first displayed to the user before the query request is posted so
             * the perception is that the updates occur immediately when not really
             * the case.
             */
            @Override
            public boolean onQueryTextChange(String s) {
                requestQueryUpdate(s);
                return true;
            }
        });

        // capture click on search icon to launch search
        mSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // do nothing in base implementation
            }
        });

        // capture close event to reset searchview back to normal
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // do nothing in base implementation
                return false;
            }
        });
    }

    /**
     * Component whose searchable metadata configures the search view; subclasses can point it at
     * another activity.
     */
    public ComponentName getSearchComponentName() {
        return new ComponentName(getActivity(), HomeActivity.class);
    }

    @Override
    public Options getOptions() {
        // Options is built once, and the fragment arguments are attached only then. The activity's
        // shared bundle is reattached on every call, so Options always reads the bundle the
        // activity currently returns.
        if (mOptions == null) {
            mOptions = initOptions();
            mOptions.setArgs(getArgs());
            mOptions.setFragmentArguments(getArguments());
        }
        else {
            mOptions.setArgs(getArgs());
        }
        return mOptions;
    }

    /**
     * The base returns null, which makes getOptions fail at setArgs. Any subclass that uses
     * options, search or buildUri must return an instance here.
     */
    public Options initOptions() {
        return null;
    }

    /**
     * Example: typing "c", "ca" and "cat" less than 100 ms apart removes the first two messages,
     * so only "cat" is handled, 100 ms after the last key.
     */
    public void requestQueryUpdate(String s) {
        mHandler.removeMessages(MESSAGE_QUERY_UPDATE);

        // post instance using handler so can delay processing
        mHandler.sendMessageDelayed(Message.obtain(mHandler, MESSAGE_QUERY_UPDATE, s),
                QUERY_UPDATE_DELAY_MILLIS);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment. Messages carry the search text in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.v(TAG, "-----------> Message query update in " + getBaseUri());
            // The isAdded check drops messages that arrive after the fragment is detached, since
            // getOptions and restartLoader need the activity.
            if (msg.what == MESSAGE_QUERY_UPDATE && isAdded()) {
                String newTerms = (String) msg.obj;
                String currTerms = getOptions().getTerms();

                // Null and empty are both normalised to "", so clearing an absent term does not
                // reload. For example, a current null with a new "" compares equal and nothing
                // happens.
                currTerms = TextUtils.isEmpty(currTerms) ? "" : currTerms;
                newTerms =  TextUtils.isEmpty(newTerms) ? "" : newTerms;

                if (!newTerms.equals(currTerms)) {
                    getOptions().setTerms(newTerms);
                    restartLoader();
                }
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The retained sync fragment is attached before loaders start so runDataSyncTask has a
        // target.
        initSyncTaskFragment();

        setupAdapter();

        // Baseline for the scroll tracking below, taken before the listener is installed.
        mLastVisiblePos = getListView().getFirstVisiblePosition();

        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem != mLastVisiblePos) {
                    // view is the ListView object from the callback
                    int currentFirstVisPos = view.getFirstVisiblePosition();
                    if (currentFirstVisPos > mLastVisiblePos) {
                        // user is scrolling down
                    }
                    if (currentFirstVisPos < mLastVisiblePos) {
                        // user is scrolling up
                    }
                    mLastVisiblePos = currentFirstVisPos;
                }

                // Example: first 10, visible 5, total 15 gives lastItem 15, which equals the
                // total, so the position becomes 15 and this branch runs only once until scrolling
                // moves it again.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount && mLastVisiblePos != lastItem) {
                    // user has reached the bottom of the list
                    mLastVisiblePos = lastItem;
                }

                if (listingSectionHelper != null) { // section layout is configured

                    // The non-sticky top section layout shows only while the first row is at the
                    // top of the list.
                    if (firstVisibleItem == 0) {
                        listingSectionHelper.showTopNonStickyLayout();
                    } else {
                        listingSectionHelper.hideTopNonStickyLayout();
                    }
                }

                // handle loading of sticky section headers
                if (canShowSectionHeaders()) {
                    if (mStickyListHeaderView != null && mStickyListHeaderView.getVisibility() == View.VISIBLE) {
                        // cursor adapter does not determine sticky header visibility, since we need
                        // to show/hide this view when the loader loads finishes. Therefore,
                        // just update the header position/contents instead of also checking
                        // for visibility.
                        ((BaseCursorAdapter)getAdapter()).updateSectionHeader(firstVisibleItem, mStickyListHeaderView);
                    }
                }
            }
        });

        // call after setupAdapter()
        getLoaderManager().initLoader(getLoaderId(), null, this);

        if (listingSectionHelper != null) {
            // The section helper gets the same loader id, so it can key its own loader per
            // instance.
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
        // Drops a pending debounced query so it cannot fire against a destroyed fragment.
        mHandler.removeMessages(MESSAGE_QUERY_UPDATE);

        if (listingSectionHelper != null) {
            listingSectionHelper.onDestroy();
        }
    }

    /**
     * A non-null value here makes onCreateView build the ListingSectionHelper. The base returns
     * null.
     */
    public String getSectionType() {
        return null;
    }

    public boolean isSearchFocused() {
        return mSearchView != null && mSearchView.hasFocus();
    }

    public void initSyncTaskFragment() {
        // Returns the retained fragment that runs sync tasks for this fragment and delivers
        // results to handleResult.
        mSyncTaskRetainedFragment = SwipeRefreshRetainedFragment.getInstance(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // need to null out target fragment to avoid serialization issues
        if (mSyncTaskRetainedFragment != null) {
            mSyncTaskRetainedFragment.setTargetFragment(null, 0);
            mSyncTaskRetainedFragment.updateLayout();
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // remember that onStart can be started and stopped multiple times
        // during a fragment's lifecycle.
        getBaseActivity().trackScreen(getScreenName());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The base creates no loader; a subclass returns the Cursor loader for the given id.
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // activities will be null if this method is called before creation callbacks
            if (getBaseActivity() != null) {
                String prevUri = getPrevUri();
                String currUri = buildUri().toString();
                Log.v(TAG, "Prev URI = " + prevUri);
                Log.v(TAG, "Curr URI = " + currUri);
                // A reload happens only when a previous URI was stored and differs. Example: a
                // stored "…?terms=a" against a current "…?terms=b" restarts the loader, while a
                // null stored value does not.
                if (!TextUtils.isEmpty(prevUri) && !prevUri.equals(currUri)) {
                    restartLoader();
                }

                if (listingSectionHelper != null) {
                    listingSectionHelper.onResume();
                }
            }
        }
        else {
            // Pausing while hidden mirrors onPause for pages that stay resumed but are off-screen.
            if (listingSectionHelper != null) {
                listingSectionHelper.onPause();
            }
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        getAdapter().swapCursor(cursor);
        // The header is shown only when the cursor has at least one row. A null or empty result
        // hides it.
        if (canShowSectionHeaders() && cursor != null && cursor.getCount() > 0) {
            if (mStickyListHeaderView != null) {
                mStickyListHeaderView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mStickyListHeaderView != null) {
                mStickyListHeaderView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Removes the adapter's reference to the cursor the loader is about to release.
        getAdapter().swapCursor(null);
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout will set this to true after this method returns, but
        // we want it to immediately disappear. If a continuous progress indicator is desired, this
        // work around can be removed.
        mSwipeRefreshLayout.setRefreshing(false);

        // Offline devices get a toast and no refresh. Otherwise refreshData, empty in the base,
        // performs the sync.
        if (!NetworkUtils.isDeviceOnline(getApplicationContext()))
            Toast.makeText(getActivity(), getConfig().t(R.string.errors_cannot_sync_device_offline), Toast.LENGTH_SHORT).show();
        else
            refreshData();
    }

    public void runDataSyncTask(DataSyncTask task) {
        // Does nothing before onActivityCreated has created the retained fragment.
        if (mSyncTaskRetainedFragment != null) {
            mSyncTaskRetainedFragment.startTask(task);
        }
    }

    /**
     * Subclasses return false to disable pull-to-refresh in setupSwipeRefreshLayout.
     */
    public boolean isRefreshable() {
        return true;
    }

    public void refreshData() {
    }

    @Override
    public void handleResult(DataSyncTask.Result result) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // reattach this fragment as callback of an already existing filter fragment
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The tag must match the one used in setupFilterDrawer, so a filter fragment that outlived
        // recreation reports to this new instance.
        FilterFragment f = (FilterFragment) fragmentManager.findFragmentByTag(getFilterFragmentTag());
        if (f != null) {
            f.setCallback(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            // without post, the menu items don't get colored as they should at startup
            toolbar.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) { // make sure fragment still attached to activity
                        ToolbarUtils.colorizeToolbar(toolbar, getResources().getColor(R.color.toolbar_text_color), getBaseActivity());
                    }
                }
            });
        }

        // The helper resumes only for the visible fragment; a hidden one stays paused.
        if (getUserVisibleHint() && listingSectionHelper != null) {
            listingSectionHelper.onResume();
        }
    }

    public void setupFilterMenuItem(Menu menu) {
        setupFilterMenuItem(menu, MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    /**
     * Adds the filter action; selecting it routes through onOptionsItemSelected to
     * setupFilterDrawer.
     */
    public void setupFilterMenuItem(Menu menu, int showAsAction) {
        MenuItem mi = menu.add(0, R.id.menu_filter, 0,
                getConfig().t(R.string.actions_filter));
        mi.setIcon(R.drawable.ic_action_content_filter_list);
        ToolbarUtils.tintMenuIcon(mi, getResources().getColor(R.color.toolbar_text_color));
        MenuItemCompat.setShowAsAction(mi, showAsAction);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // Only the filter item is handled here. Every other id goes to super, and its result is
        // returned.
        switch (item.getItemId()) {
            case R.id.menu_filter:
                setupFilterDrawer();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * The base returns null, and setupFilterDrawer calls setCallback on the result. A subclass
     * that adds the filter item must override this.
     */
    public FilterFragment getFilterFragment() {
        return null;
    }

    // subfragments can be nested within the parent fragment, hence this dynamically
    // created tag
    public String getFilterFragmentTag() {
        // Example: the class name followed by the Bundle's toString, such as one containing
        // loader_id=2. Two instances of one class with different arguments therefore get different
        // tags.
        String tag = getClass().getCanonicalName();
        Bundle fragmentArgs = getArguments();
        if (fragmentArgs != null) {
            tag += fragmentArgs.toString();
        }
        return tag;
    }

    public DrawerManager getDrawerManager() {
        if (mDrawerManager == null) {
            // Fetched lazily from the activity and cached for the life of this fragment.
            mDrawerManager = DrawerManager.getInstance(getBaseActivity());
        }
        return mDrawerManager;
    }

    public void setupFilterDrawer() {
        DrawerManager dm = getDrawerManager();

        FilterFragment fragment = getFilterFragment();
        fragment.setCallback(this);
        // Installs the filter fragment under the per-instance tag before opening, so onCreate can
        // find it again later.
        dm.setupRightDrawerContent(getFilterFragmentTag(), fragment);
        dm.openRightDrawer();
    }

    @Override
    public void onApplyClick() {
        // After closing the drawer, reloads the list so buildUri reflects the updated Options.
        getDrawerManager().closeRightDrawer();
        restartLoader();
    }

    @Override
    public void onClearClick() {
        // Clear follows the same path as Apply: close the drawer, then reload.
        getDrawerManager().closeRightDrawer();
        restartLoader();
    }

    /**
     * Hook for subclasses to report whether filters are in effect. The base reports none.
     */
    public boolean areFiltersActive() {
        return false;
    }
}
