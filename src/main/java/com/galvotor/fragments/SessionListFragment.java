/*
 * Lists events, choosing the provider query type from the current search and filters, and syncs
 * events when a refresh is requested. On the first load that is non-empty, unfiltered and in the
 * default sort, it scrolls toward the current session. It finds that row by subtracting the count
 * of upcoming top-level sessions from the total row count. The jump flag is saved with instance
 * state, so a recreated fragment does not jump again.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncEventsTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Tag;
import com.galvotor.util.UriUtils;

import java.util.List;

public class SessionListFragment extends BaseEventListFragment {
  private static final String JUMP_TO_CURRENT_SESSION = "jump_to_current_session";
  /**
   * Starts true for a fresh fragment; a restored state with no saved value reads as false.
   */
  private boolean jumpToCurrentSession = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState != null) {
      jumpToCurrentSession = savedInstanceState.getBoolean(JUMP_TO_CURRENT_SESSION, false);
    }
  }

  @Override
  public String getScreenName() {
    return "/event";
  }

  @Override
  public String getSectionType() {
    return "UiSections::Events";
  }

  /**
   * Any search terms give type 1. Without terms, the type is 2 when there are no tags and trackId
   * is -1, or when the conference hides event children on filter. For example, no terms, one tag
   * and the hide flag off gives 1.
   */
  @Override
  public int getQueryType() {
    int queryType = 1;
    List<Tag> tags = getEventOptions().getTags();
    long trackId = getEventOptions().getTrackId();

    if (TextUtils.isEmpty(getEventOptions().getTerms())) {
      if ((tags == null || tags.isEmpty()) && trackId == -1L) {
        queryType = 2;
      } else if (getConfig().getConference().hideEventChildrenOnFilter()) {
        queryType = 2;
      }
    }

    return queryType;
  }

  @Override
  public void refreshData() {
    DataSyncTask task = new SyncEventsTask(this.getConfig());
    this.runDataSyncTask(task);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putBoolean(JUMP_TO_CURRENT_SESSION, jumpToCurrentSession);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
    super.onLoadFinished(loader, c);

    // The jump only applies to the default, unfiltered view, and only while the one-time flag is
    // still set.
    if (c != null && c.getCount() > 0 &&
        !getEventOptions().areFiltersApplied() &&
        getEventOptions().getSortIndex() == 0 &&
        jumpToCurrentSession) {
      // Cleared before computing, so later reloads of the same cursor do not scroll again.
      jumpToCurrentSession = false;

      // Count the upcoming top-level sessions to locate the current one
      int currentSessionPosition = c.getCount();
      Uri countUri = ConferenceProvider.tableUri("events");
      countUri = UriUtils.appendParameter(countUri, "query_type", 3);
      countUri = UriUtils.appendParameter(countUri, "parent_id", 0);
      countUri = getOptions().buildUri(countUri);

      // Queried directly through the content resolver with the same options URI building, not
      // through the loader.
      Cursor currentCount = getContext().getContentResolver().query(countUri, new String[]{"count(*)"}, null, null, null);
      int sessionsLeft = 0;

      if (currentCount != null) {
        for (currentCount.moveToFirst(); !currentCount.isAfterLast(); currentCount.moveToNext()) {
          sessionsLeft = currentCount.getInt(0);
        }

        currentCount.close();
      }

      // With 250 rows and 40 upcoming, the position is 210, which is over 100, so it jumps with
      // setSelection. With 80 rows and 30 upcoming, it smooth-scrolls to 50. If none are past,
      // nothing scrolls.
      if (currentSessionPosition > sessionsLeft) {
        currentSessionPosition = currentSessionPosition - sessionsLeft;

        if (currentSessionPosition > 100) {
          // There are too many rows to animate, just select the current event
          getListView().setSelection(currentSessionPosition);
        } else {
          getListView().smoothScrollToPosition(currentSessionPosition);
        }
      }
    }
  }
}
