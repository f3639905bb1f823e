/*
 * Email and password step of a login flow. The view is inflated and bound, the email is filled in
 * from the flow arguments, and the login button starts a PasswordLoginTask through a retained
 * fragment that shows a progress dialog. That retained fragment calls handleResult, which moves
 * the flow on with "login" on success or shows the failure text in a toast. The help label opens a
 * web page when a help link exists. Otherwise it either moves the flow on with "need_help" or
 * opens LoginHelpActivity.
 */
package com.galvotor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.activities.LoginHelpActivity;
import com.galvotor.activities.WebViewActivity;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.PasswordLoginTask;
import com.galvotor.db.models.Conference;
import com.galvotor.util.UIUtils;

public class LoginFragment extends FlowStateFragment
        implements SyncTaskRetainedFragment.ResultHandler {

    @BindView(R.id.login_email) EditText emailField;
    @BindView(R.id.login_password) EditText passwordField;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, rootView);
        setupUi();
        return rootView;
    }

    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // Gets the retained fragment that runs login tasks behind an actions_authenticating
        // progress dialog and returns their results to handleResult.
        mSyncTaskRetainedFragment = ProgressDialogRetainedFragment.getInstance(this, R.string.actions_authenticating, false);
    }

    @OnClick(R.id.login_button)
    public void onLoginBtnClicked(View view) {
        UIUtils.hideKeyboard(getBaseActivity());

        // The fields are not checked here; empty values go to PasswordLoginTask as they are.
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();

        DataSyncTask task = new PasswordLoginTask(getConfig(), email, password);
        if (mSyncTaskRetainedFragment != null) {
            mSyncTaskRetainedFragment.startTask(task);
        }
    }

    @OnClick(R.id.need_help_label)
    public void onNeedHelpClicked(View view) {
        UIUtils.hideKeyboard(getBaseActivity());

        // The conference's non-empty login help link takes precedence over the
        // config_login_help_link resource. In-flow help is used only when both are empty.
        String loginHelpLink = getString(R.string.config_login_help_link);
        Conference conference = getBaseActivity().getConference();
        if (conference != null && !TextUtils.isEmpty(conference.getLoginHelpLink())) {
            loginHelpLink = conference.getLoginHelpLink();
        }

        if (!TextUtils.isEmpty(loginHelpLink)) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("title", getConfig().t(R.string.actions_user_login_help));
            intent.putExtra("url", loginHelpLink);
            startActivity(intent);
        } else {
            // If the flow already knows an email, the flow's "need_help" state is used; without
            // one, a separate LoginHelpActivity is started.
            String email = getFlowArgs().getString("email");
            if (!TextUtils.isEmpty(email)) {
                nextState("need_help");
            } else {
                Intent intent = new Intent(getActivity(), LoginHelpActivity.class);
                startActivity(intent);
            }
        }
    }

    public void setupUi() {
        String email = getFlowArgs().getString("email");
        // A supplied email locks the field, leaving only the password to type. With a null or
        // empty email the field stays editable.
        emailField.setText(email);
        if (!TextUtils.isEmpty(email)) {
            emailField.setEnabled(false);
        }
    }

    @Override
    public void handleResult(DataSyncTask.Result result) {
        if (result.isSuccess()) {
            nextState("login");
        } else {
            // On failure the result payload must be a String message; any other type makes this
            // cast throw.
            Toast.makeText(getActivity(), (String)result.getResult(), Toast.LENGTH_LONG).show();
        }
    }
}
