/*
 * Narrows the session list to the user's own schedule: it sets query type 7, refreshes through
 * SyncMyScheduleTask and adds a calendar-sync menu item from API 14. That item opens a
 * confirmation dialog whose labels depend on whether calendar sync is on; each answer requests
 * calendar permission and, once granted, changes the sync flag and runs a SyncCalendarTask through
 * runDataSyncTask. The dialog is hidden by its tag in onPause, so it is not left open while the
 * fragment is paused.
 */
package com.galvotor.fragments;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.asynctasks.SyncCalendarTask;
import com.galvotor.asynctasks.SyncMyScheduleTask;
import com.galvotor.interfaces.ConfirmationDialogHandler;
import com.galvotor.interfaces.PermissionHandler;
import com.galvotor.util.AndroidCalendarHelper;
import com.galvotor.util.ToolbarUtils;

public class MyScheduleListFragment extends SessionListFragment
{
	private static final String TAG_CALENDAR_SYNC_DIALOG = "EVENT_CALENDAR_CONFIRMATION_DIALOG";
	@Override
	public int getQueryType()
	{
		// Same query type as the schedule loader in MyConferenceViewFragment.
		return 7;
	}

	@Override
	public void setupMenuItems(Menu menu)
	{
		// The base class's menu items are added first; the sync item goes after them, with order
		// 2.
		super.setupMenuItems(menu);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			MenuItem syncCalendarMenuItem = menu.add(Menu.NONE, R.id.menu_event_sync_calendar, 2, getConfig().t(R.string.actions_sync_calendar));

			syncCalendarMenuItem.setIcon(R.drawable.ic_action_collections_go_to_today);
			MenuItemCompat.setShowAsAction(syncCalendarMenuItem, MenuItemCompat.SHOW_AS_ACTION_NEVER);

			ToolbarUtils.tintMenuIcon(syncCalendarMenuItem, getResources().getColor(R.color.toolbar_text_color));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled;
		int id = item.getItemId();
		switch (id) {
			case R.id.menu_event_sync_calendar:
				showCalendarSyncConfirmationDialog();
				handled = true;
				break;
			default:
				// Every other item is left to SessionListFragment.
				handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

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
				getBaseActivity().requestCalendarPermission(new PermissionHandler() {
					@Override
					public void onPermissionGranted() {
						// Sync is switched on and a task started only if it was off; the calendar
						// then opens at the current time in either case.
						if (!helper.isSyncable()) {
							helper.setSyncFlag(true);

							SyncCalendarTask task = new SyncCalendarTask(getConfig());
							runDataSyncTask(task);
						}

						// Show Android calendar app
						Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
						builder.appendPath("time");
						ContentUris.appendId(builder, System.currentTimeMillis());
						Intent intent = new Intent(Intent.ACTION_VIEW)
								.setData(builder.build());
						startActivity(intent);
					}

					@Override
					public void onPermissionDenied() {

					}
				});
			}

			@Override
			public void onNegativeConfirmation(DialogInterface dialog, int which) {
				// Unlike the positive answer's checks, permission is requested here whatever the
				// sync state; after the grant both branches clear the flag, and only the branch
				// where sync was on runs a task.
				getBaseActivity().requestCalendarPermission(new PermissionHandler() {
					@Override
					public void onPermissionGranted() {
						if (helper.isSyncable()) {
							helper.setSyncFlag(false);
							SyncCalendarTask task = new SyncCalendarTask(getConfig());
							runDataSyncTask(task);
						} else {
							helper.setSyncFlag(false);
						}
					}

					@Override
					public void onPermissionDenied() {

					}
				});
			}
		};

		DialogFragment dialogFragment = GenericConfirmationDialogFragment.newInstance(args, handler);

		// Shown under the same tag that onPause uses to hide it.
		dialogFragment.show(getActivity().getSupportFragmentManager(),TAG_CALENDAR_SYNC_DIALOG);

	}

	@Override public void refreshData() {
		SyncMyScheduleTask task = new SyncMyScheduleTask(getConfig());
		runDataSyncTask(task);
	}

	/**
	 * Returns null, so no section type is applied to this list.
	 */
	@Override public String getSectionType() {return null;}

	@Override
	public String getScreenName() {
		return "/event/rsvp";
	}

	@Override
	public void onPause() {
		super.onPause();
		getBaseActivity().hideDialog(TAG_CALENDAR_SYNC_DIALOG);
	}
}
