/*
 * A sign-up step within a flow. The email comes from the flow arguments and is shown in a disabled
 * field. Submit builds a UserForm from the name and password fields plus that email and runs
 * SignUpTask through a retained progress fragment; success advances the flow with
 * "sign_up_complete" and failure toasts the error.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.api.forms.UserForm;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SignUpTask;

public class SignUpFragment extends FlowStateFragment implements SyncTaskRetainedFragment.ResultHandler {
  @BindView(R.id.first_name) EditText firstNameField;
  @BindView(R.id.last_name) EditText lastNameField;
  @BindView(R.id.email) EditText emailField;
  @BindView(R.id.password) EditText passwordField;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_sign_up, container, false);
    ButterKnife.bind(this, rootView);
    // Must follow the bind call because it writes to the bound email field.
    setupUi();

    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Assigns the inherited retained-fragment field, so task results come back to handleResult.
    mSyncTaskRetainedFragment = ProgressDialogRetainedFragment.
        getInstance(this, R.string.actions_processing, false);
  }

  @OnClick(R.id.submit_btn)
  public void onSubmitBtnClicked(View view) {
    UserForm userForm = new UserForm();
    userForm.setFirstName(firstNameField.getText().toString());
    userForm.setLastName(lastNameField.getText().toString());
    // The email is taken from the flow arguments, not from the disabled field.
    userForm.setEmail(getFlowArgs().getString("email"));
    userForm.setPassword(passwordField.getText().toString());

    DataSyncTask task = new SignUpTask(this.getConfig(), userForm);
    // Fields are sent exactly as typed, with no local validation, and no task runs before
    // onActivityCreated.
    if (mSyncTaskRetainedFragment != null) {
      mSyncTaskRetainedFragment.startTask(task);
    }
  }

  public void setupUi() {
    String unverifiedEmail = getFlowArgs().getString("email");
    emailField.setText(unverifiedEmail);
    emailField.setEnabled(false);
  }

  @Override
  public void handleResult(DataSyncTask.Result result) {
    if (result.isSuccess()) {
      nextState("sign_up_complete");
    } else {
      // On failure the result holds the error message text.
      String responseError = (String) result.getResult();
      Toast.makeText(getActivity(), responseError, Toast.LENGTH_LONG).show();
    }
  }
}
