/*
 * Collects a new password twice, checks it locally, and only then runs SetPasswordTask through a
 * retained progress fragment. On success it opens either the data download screen or the
 * conference list and finishes the current activity; on failure it toasts the returned error text.
 */
package com.galvotor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.activities.ConferenceDataDownloadActivity;
import com.galvotor.activities.ConferenceListActivity;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SetPasswordTask;
import com.galvotor.ui.ZEditText;
import com.galvotor.util.UIUtils;

public class SetPasswordFragment extends BaseFragment implements SyncTaskRetainedFragment.ResultHandler {
  @BindView(R.id.new_password)
  ZEditText newPasswordEditText;
  @BindView(R.id.confirm_password)
  ZEditText confirmPasswordEditText;

  /**
   * Null until onActivityCreated; a submit before then runs no task.
   */
  protected SyncTaskRetainedFragment mSyncTaskRetainedFragment;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_set_password, container, false);
    ButterKnife.bind(this, rootView);

    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    mSyncTaskRetainedFragment = ProgressDialogRetainedFragment.
        getInstance(this, R.string.actions_processing, false);
  }

  @OnClick(R.id.submit_btn)
  public void onSubmitClicked(View v) {
    UIUtils.hideKeyboard(getBaseActivity());
    String password = newPasswordEditText.getText().toString();
    String passwordVerification = confirmPasswordEditText.getText().toString();

    // The checks run in order and only the first failure is reported. For example, "abc12" has
    // five characters, so it gets the length error even when the confirmation differs.
    if (password.length() < 6) {
      Toast.makeText(getActivity(), getConfig().t(R.string.errors_password_length), Toast.LENGTH_LONG).show();
    } else if (!password.equals(passwordVerification)) {
      Toast.makeText(getActivity(), getConfig().t(R.string.errors_password_mismatch), Toast.LENGTH_LONG).show();
    } else if (password.equals(getConfig().getEmail())) {
      Toast.makeText(getActivity(), getConfig().t(R.string.errors_password_same_as_email), Toast.LENGTH_LONG).show();
    } else {
      // Both fields are sent, although they are already known to be equal here.
      DataSyncTask task = new SetPasswordTask(getConfig(), password, passwordVerification);
      if (mSyncTaskRetainedFragment != null) {
        mSyncTaskRetainedFragment.startTask(task);
      }
    }
  }
  
  @Override
  public void handleResult(DataSyncTask.Result result) {
    if (result.isSuccess()) {
      // Only a branded app that is not a private-series app goes to the data download screen;
      // every other case returns to the conference list.
      if (getBaseActivity().isBrandedApp() && !getConfig().isPrivateSeriesApp()) {
        Intent intent = new Intent(getActivity(), ConferenceDataDownloadActivity.class);
        startActivity(intent);
      } else {
        // now go back to the conferences
        Intent intent = new Intent(getActivity(), ConferenceListActivity.class);
        startActivity(intent);
      }

      // finish this activity
      getActivity().finish();
    } else {
      // On failure the result holds the error message text.
      String errorMessage = (String) result.getResult();
      Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
    }
  }
}
