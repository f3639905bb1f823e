/*
 * Shows a single message: onActivityCreated reads the message id from the hosting activity's
 * intent and starts a cursor loader, onCreateLoader queries the messages table for that id, and
 * onLoadFinished binds each row into the inflated layout and sets the activity title. The sender
 * and subject saved during binding are later used by replyMessage to prefill the compose screen,
 * so a reply only carries real values after a load has finished. archiveMessage queues an archive
 * action for the same id and shows a short toast.
 */
package com.galvotor.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.galvotor.R;
import com.galvotor.activities.MessageActivity;
import com.galvotor.activities.MessageComposeActivity;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.binders.MessageDataBinder;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Message;
import com.galvotor.db.models.actions.MessageArchive;
import com.galvotor.db.querybuilders.MessageQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class MessageFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>
{

  private static final String TAG = "MessageFragment";
  /**
   * Loader id passed to initLoader; only one loader is used here.
   */
  private static final int MESSAGE_LOADER = 1;
  /**
   * Zero means no message id was supplied.
   */
  private long mMessageId;
  /**
   * These four fields are filled from the last row bound in onLoadFinished and are read by
   * replyMessage.
   */
  private long mFromId;
  private int mFromTypeId;
  private String mFromText;
  private String mSubject;

  private ViewGroup mRootView;
  private MessageDataBinder mBinder;


  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    Activity activity = getActivity();
    if (activity != null) {

      mBinder = new MessageDataBinder(activity.getApplicationContext());

      Intent intent = activity.getIntent();
      if (intent != null) {
        // A missing extra yields 0L, which onCreateLoader treats as no message to load.
        mMessageId = intent.getLongExtra(MessageActivity.MESSAGE_ID, 0L);
      }
    }

    // The loader is started once mMessageId is read from the intent, so onCreateLoader sees it.
    getLoaderManager().initLoader(MESSAGE_LOADER, null, this);
  }

  /**
   * Re-reads the intent on each call and overwrites mMessageId, so getScreenName gives for example
   * "/message/member/42" for id 42.
   */
  public Long getMessageId() {
    Intent intent = getActivity().getIntent();
    if (intent != null) {
      mMessageId = intent.getLongExtra(MessageActivity.MESSAGE_ID, 0L);
    }
    return mMessageId;
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflated here, before onActivityCreated starts the loader, so mRootView exists when
    // onLoadFinished binds into it.
    mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_message, container, false);

    return mRootView;
  }

  public Loader<Cursor> onCreateLoader(int id, Bundle args) {

    Loader<Cursor> loader = null;
      // With no id no loader is built and null is returned.
      if (mMessageId != 0) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", mMessageId);
        params.put("full_query", true);

        // The filtering travels as URI parameters, so selection, arguments and sort order are left
        // null in the CursorLoader.
        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("messages"));
        uri = UriUtils.appendParameters(uri, params);

        loader = new CursorLoader(getActivity().getApplicationContext(), uri,
            MessageQueryBuilder.LIST_PROJECTION, null, null, null);
      }

    return loader;
  }

  public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor data)
  {
    // The host must be a MessageActivity; if the fragment is detached the result is dropped.
    MessageActivity activity = (MessageActivity) getActivity();
    if (activity == null) return;

    // One Message instance is re-initialised for each row, so with several rows the last one
    // decides the title and the reply fields.
    Message message = new Message();
    for (data.moveToFirst(); !data.isAfterLast(); data.moveToNext()) {
      AndroidDbRowSet rowSet = new AndroidDbRowSet(data);
      message.initFromRowSet(rowSet);

      mBinder.bindMessageFragment(mRootView, activity, message);

      mSubject = message.getSubject();
      mFromId = message.getFromId();
      mFromTypeId = message.getFromTypeId();
      mFromText = message.getFromDisplayValue();
      activity.setTitle(mSubject);

    }
  }

  public void onLoaderReset(Loader<Cursor> loader) {}

  public void archiveMessage() {
    Context appContext = getActivity().getApplicationContext();
    Config config = new Config(appContext);

    // The action is built from the current mMessageId; the toast appears at once, without waiting
    // for the task's result.
    Action action = MessageArchive.newAction(getConfig().getAppConfig(), mMessageId);
    ActionAsyncTask actionAsyncTask = new ActionAsyncTask(action, getConfig());
    actionAsyncTask.zExecute();
    Toast.makeText(getActivity(),
        config.t(R.string.actions_message_archiving),
        Toast.LENGTH_SHORT).show();
  }

  public void replyMessage() {
    Intent intent = new Intent(getActivity(), MessageComposeActivity.class);

    intent.putExtra("to_id", mFromId);
    intent.putExtra("to_type_id", mFromTypeId);
    // A subject of "Hello" becomes "Re: Hello".
    intent.putExtra("subject", "Re: " + mSubject);
    intent.putExtra("to_text", mFromText);

    startActivity(intent);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs on every start, so each return to the screen is tracked again.
    getBaseActivity().trackScreen(getScreenName());
  }

  @Override
  public String getScreenName() {
    return "/message/member/" + getMessageId();
  }

}
