/*
 * Builds a personal conference page: a single row of menu shortcuts in a GridView above the user's
 * scheduled events in a RecyclerView, each fed by its own cursor loader. onCreateView must run
 * first to find the views; onActivityCreated then wires the RecyclerView adapter and starts both
 * loaders, and onLoadFinished routes each cursor by loader id. The options menu offers profile
 * editing, calendar sync and a schedule refresh. Calendar sync goes through a confirmation dialog
 * and then a runtime permission request before it changes the helper's sync flag and starts a
 * SyncCalendarTask.
 */
package com.galvotor.fragments;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.UserProfileActivity;
import com.galvotor.activities.ZMenuItemActivity;
import com.galvotor.adapters.EventRecyclerViewAdapter;
import com.galvotor.adapters.ZMenuItemGridAdapter;
import com.galvotor.asynctasks.SyncCalendarTask;
import com.galvotor.asynctasks.SyncMyScheduleTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.interfaces.ConfirmationDialogHandler;
import com.galvotor.interfaces.PermissionHandler;
import com.galvotor.ui.DividerItemDecoration;
import com.galvotor.ui.ZButton;
import com.galvotor.util.AndroidCalendarHelper;
import com.galvotor.util.ToolbarUtils;
import com.galvotor.util.UIUtils;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyConferenceViewFragment extends BaseFragment implements
    LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Bundle key under which tabIndex is saved and restored.
     */
    private static final String TAB_INDEX = "tab_index";
    /**
     * The two loader ids let the shared callbacks tell the menu cursor from the schedule cursor.
     */
    private static final int MENU_ITEM_LOADER = 1;
    private static final int SCHEDULE_LOADER = 2;
    /**
     * Tag under which the sync dialog is shown in the activity's fragment manager.
     */
    private static final String TAG_CALENDAR_SYNC_DIALOG = "EVENT_CALENDAR_CONFIRMATION_DIALOG";

    private View rootView;

    private GridView gridView;

    private EventRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    private ZButton unavailableMyViewBtn;

    /**
     * Kept across recreation through onSaveInstanceState and onActivityCreated; starts at 0.
     */
    private int tabIndex = 0;


    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The edit-profile item is added only when that action type is enabled, and it always
        // shows in the toolbar.
        if (getConfig().isActionTypeEnabled("user_PROFILE_UPDATE")) {
            MenuItem editProfileMenuItem = menu.add(Menu.NONE, R.id.menu_user_edit_profile, Menu.NONE, getConfig().t(R.string.profile_edit));
            MenuItemCompat.setShowAsAction(editProfileMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            
            ToolbarUtils.tintMenuIcon(editProfileMenuItem, getResources().getColor(R.color.toolbar_text_color));
        }


        // CalendarContract exists from API 14, so the sync item is offered only from that level;
        // order 2 groups it with refresh in the overflow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MenuItem syncCalendarMenuItem = menu.add(Menu.NONE, R.id.menu_event_sync_calendar, 2, getConfig().t(R.string.actions_sync_calendar));

            syncCalendarMenuItem.setIcon(R.drawable.ic_action_collections_go_to_today);
            MenuItemCompat.setShowAsAction(syncCalendarMenuItem, MenuItemCompat.SHOW_AS_ACTION_NEVER);

            ToolbarUtils.tintMenuIcon(syncCalendarMenuItem, getResources().getColor(R.color.toolbar_text_color));
        }

        MenuItem refreshItem = menu.add(Menu.NONE, R.id.menu_refresh, 2, getConfig().t(R.string.actions_refresh));
        refreshItem.setIcon(R.drawable.ic_action_refresh);
        MenuItemCompat.setShowAsAction(refreshItem, MenuItemCompat.SHOW_AS_ACTION_NEVER);

        ToolbarUtils.tintMenuIcon(refreshItem, getResources().getColor(R.color.toolbar_text_color));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled;
        int id = menuItem.getItemId();

        switch (id) {

            case R.id.menu_event_sync_calendar:
                showCalendarSyncConfirmationDialog();
                handled = true;
                break;

            case R.id.menu_refresh:
                SyncMyScheduleTask task = new SyncMyScheduleTask(getConfig());
                task.execute();
                handled = true;
                break;

            case R.id.menu_user_edit_profile:
                Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                // Passes the signed-in user's id, so the profile screen opens the user's own
                // profile.
                intent.putExtra(UserProfileActivity.USER_ID, getConfig().getUserId());
                startActivity(intent);
                handled = true;
                break;

            default:
                // Items not handled here go to the base class.
                handled = super.onOptionsItemSelected(menuItem);


        }
        return handled;
    }

    /**
     * The dialog text depends on the current sync state: when syncing, the buttons read "view
     * calendar" and "disable sync"; otherwise they read yes and no.
     */
    public void showCalendarSyncConfirmationDialog() {
        Bundle args = new Bundle();
        args.putString("title", getString(R.string.resources_event_calendar_sync_dialog_title));

        final AndroidCalendarHelper helper = getConfig().getCalendarHelper();
        if (helper.isSyncable()) {
            args.putString("message", getString(R.string.resources_event_calendar_sync_on_dialog_body));
            args.putInt("yes_res_id", R.string.actions_view_calendar);
            args.putInt("no_res_id", R.string.actions_disable_sync);
        } else {
            args.putString("message", getString(R.string.resources_event_calendar_sync_off_dialog_body));
            args.putInt("yes_res_id", R.string.actions_yes);
            args.putInt("no_res_id", R.string.actions_no);
        }

        ConfirmationDialogHandler handler = new ConfirmationDialogHandler() {
            @Override
            public void onPositiveConfirmation(DialogInterface dialog, int which) {
                // Nothing happens until calendar permission is granted.
                getBaseActivity().requestCalendarPermission(new PermissionHandler() {
                    @Override
                    public void onPermissionGranted() {
                        // Sync is switched on and a sync task started only if it was off; the
                        // calendar app opens in both cases.
                        if (!helper.isSyncable()) {
                            helper.setSyncFlag(true);

                            SyncCalendarTask task = new SyncCalendarTask(getConfig());
                            task.execute();
                        }

                        // Show Android calendar app
                        Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                        builder.appendPath("time");
                        // Appending the current time in milliseconds makes the calendar open at
                        // the present moment.
                        ContentUris.appendId(builder, System.currentTimeMillis());
                        Intent intent = new Intent(Intent.ACTION_VIEW)
                                .setData(builder.build());
                        startActivity(intent);
                    }

                    // A denied permission leaves the sync state unchanged.
                    @Override
                    public void onPermissionDenied() {

                    }
                });
            }

            @Override
            public void onNegativeConfirmation(DialogInterface dialog, int which) {
                // Acts only when sync is currently on; when it is off, "No" just closes the
                // dialog.
                if (helper.isSyncable()) {
                    getBaseActivity().requestCalendarPermission(new PermissionHandler() {
                        @Override
                        public void onPermissionGranted() {
                            // The state is checked again after the grant; both branches clear the
                            // flag, but only the one where sync was still on runs a
                            // SyncCalendarTask.
                            if (helper.isSyncable()) {
                                helper.setSyncFlag(false);
                                SyncCalendarTask task = new SyncCalendarTask(getConfig());
                                task.execute();
                            } else {
                                helper.setSyncFlag(false);
                            }
                        }

                        @Override
                        public void onPermissionDenied() {

                        }
                    });
                }
            }
        };

        DialogFragment dialogFragment = GenericConfirmationDialogFragment.newInstance(args, handler);

        dialogFragment.show(getActivity().getSupportFragmentManager(),TAG_CALENDAR_SYNC_DIALOG);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation the saved tab index replaces the default.
        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt(TAB_INDEX, 0);
        }

        // The adapter starts with no cursor and receives one from the schedule loader.
        adapter = new EventRecyclerViewAdapter(getActivity(), null);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        // recyclerView is assigned in onCreateView, so this step depends on that method having run
        // first.
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

        getLoaderManager().initLoader(MENU_ITEM_LOADER, null, this);
        getLoaderManager().initLoader(SCHEDULE_LOADER, null, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(TAB_INDEX, tabIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_conference_view,
                container, false);

        gridView = (GridView) rootView.findViewById(R.id.gridview);
        unavailableMyViewBtn = (ZButton) rootView.findViewById(R.id.unavailable_my_view_button);

        // The button is shown only when this action type is enabled; a click routes to the meeting
        // time-slot list.
        if (getBaseActivity().isActionTypeEnabled("user_UNAVAILABLE_MY_VIEW")) {
            unavailableMyViewBtn.setVisibility(View.VISIBLE);
            unavailableMyViewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is taken from the clicked view's context rather than from the
                    // fragment.
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);

                    activity.getRouter().showMeetingTimeSlotList();
                }
            });
        } else {
            unavailableMyViewBtn.setVisibility(View.GONE);
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.schedule_rv);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(getActivity(), 1));
        return rootView;
    }

    // -- BEGIN LOADER METHODS --

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;

        if (id == MENU_ITEM_LOADER) {
            Map<String, Object> params = new HashMap<String, Object>();
            // Requires fragment arguments and loads one level below the current item: for
            // MENU_ITEM_LEVEL 2 it queries level-3 items under MENU_ITEM_PATH, ordered by path.
            params.put("level", getArguments().getInt("MENU_ITEM_LEVEL") + 1);
            params.put("base_path", getArguments().getString("MENU_ITEM_PATH"));
            params.put("order", "menu_items.path ASC");

            Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("menu_items"));
            uri = UriUtils.appendParameters(uri, params);

            loader = new CursorLoader(getContext(), uri, ZMenuItem.PROJECTION, null, null, null);
        } else if (id == SCHEDULE_LOADER) {

            Map<String, Object> params = new HashMap<>();
            // Uses the first event sort option and query_type 7, the same type
            // MyScheduleListFragment uses.
            params.put("order", Event.SORT_OPTIONS.get(0));
            params.put("query_type", 7);

            Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("events"));
            uri = UriUtils.appendParameters(uri, params);

            loader = new CursorLoader(getActivity(), uri, EventQueryBuilder.SESSIONS_PROJECTION, null, null, null);
        }
        // An unknown id yields a null loader.
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == MENU_ITEM_LOADER) {
            List<ZMenuItem> menuItems = ZMenuItem.createAllFromRowSet(new AndroidDbRowSet(data), false);

            // One column per item keeps every shortcut on a single row; four items give four
            // columns.
            gridView.setNumColumns(menuItems.size());
            gridView.setAdapter(new ZMenuItemGridAdapter(getBaseActivity(), menuItems));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                    ZMenuItem menuItem = (ZMenuItem) adapterView.getAdapter().getItem(position);
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                    // The checks run in order: an anonymous user tapping an item that needs
                    // authentication goes to login first, fragment action types open
                    // ZMenuItemActivity with the item id, then the QR scanner and logout types are
                    // handled; any other type does nothing.
                    if (menuItem.authenticationRequired()
                            && (activity.getConfig().isAnonymousUser())
                        ) {
                        activity.launchLoginActivity();
                    } else if(Action.isFragment((menuItem.getActionType()))) {
                        Intent intent = new Intent(activity, ZMenuItemActivity.class);
                        intent.putExtra("menu_item_id", menuItem.getId());
                        activity.startActivity(intent);
                    }
                    else if (menuItem.getActionType().equals("QR_SCANNER_VIEW")) {
                        activity.getRouter().showQrScanner(menuItem.getLabel());
                    } else if (menuItem.getActionType().equals("LOGOUT")) {
                        LogoutConfirmationDialogFragment logoutConfirmationDialogFragment = new LogoutConfirmationDialogFragment();
                        logoutConfirmationDialogFragment.show(activity.getSupportFragmentManager(), getClass().getName());
                    }
                }
            });
        } else if (loader.getId() == SCHEDULE_LOADER) {
            // The schedule cursor is handed to the adapter rather than read here.
            adapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only the schedule adapter holds a loader cursor, so only it is cleared on reset.
        if (loader.getId() == SCHEDULE_LOADER) {
            adapter.swapCursor(null);
        }
    }

}
