/*
 * Lists the user's contacts: on activity creation it starts a contact sync through the base
 * class's runDataSyncTask, and it supplies the users table URI with query_type 3 as the base
 * query, plus a fixed screen name for tracking.
 */
package com.galvotor.fragments;

import android.net.Uri;
import android.os.Bundle;

import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncMyContactsTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.UriUtils;

public class MyContactListFragment extends BaseUserListFragment
{

  @Override
  public void onActivityCreated(Bundle state)
  {
    super.onActivityCreated(state);
    refreshData();
  }

  @Override
  public void refreshData()
  {
    DataSyncTask dataSyncTask = new SyncMyContactsTask(getConfig());
    runDataSyncTask(dataSyncTask);
  }

  @Override
  public String getScreenName() {
    return "/role/contacts";
  }

  @Override
  public Uri getBaseUri()
  {
    Uri uri = ConferenceProvider.tableUri("users");
    return UriUtils.appendParameter(uri, "query_type", 3);
  }
}
