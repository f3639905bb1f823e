/*
 * Hosts a user editor fragment for activation or signup and runs a UserEditTask for a submitted
 * form while a progress dialog is shown. The submit button only forwards to the fragment's submit,
 * and executeUserEditTask is the public way to start the task. onEditSuccessful, onEditFailed and
 * onEditCancelled each clear the task and hide the dialog; on success the next screen depends on
 * branding and a size count, and this activity then finishes.
 */
package com.galvotor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.UserForm;
import com.galvotor.asynctasks.UserEditTask;
import com.galvotor.filters.ActivationFilter;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;
import com.galvotor.filters.PendingSurveyTargetFilter;
import com.galvotor.filters.SetPasswordFilter;
import com.galvotor.fragments.UserEditorFragment;

import java.util.ArrayList;
import java.util.List;

public class UserEditActivity extends BaseActivity {
    private static final String TAG_SUBMIT_PROGRESS_DIALOG = "submit_progress_dialog";

    /**
     * Holds the running task; each of the three result callbacks sets it back to null.
     */
    private UserEditTask mTask;

    private boolean mIsActivationScreen;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        // True for a user who is unactivated or in the set-password state; here it only picks the
        // screen title.
        mIsActivationScreen = getConfig().isUserUnactivated() || getConfig().isUserSettingPasswordState();

        setContentView(R.layout.activity_user_editor);

        ButterKnife.bind(this);

        setTitle(mIsActivationScreen
                ? getConfig().t(R.string.actions_activate)
                : getConfig().t(R.string.actions_signup));
    }

    @Override
    public List<Class<? extends Filter>> getFiltersToSkip() {
        List<Class<? extends Filter>> list = new ArrayList<>();
        list.add(ActivationFilter.class);
        list.add(AuthorizationFilter.class);
        list.add(SetPasswordFilter.class);
        list.add(PendingSurveyTargetFilter.class);
        return list;
    }

    public void executeUserEditTask(UserForm form) {
        showProgressDialog(TAG_SUBMIT_PROGRESS_DIALOG, getConfig().t(R.string.actions_loading));

        mTask = new UserEditTask(this, form);

        mTask.execute();
    }

    @OnClick(R.id.btn_submit)
    public void submit(View view) {
        UserEditorFragment f = (UserEditorFragment) getFragment(R.id.signup_fragment);

        // Without the editor fragment the click does nothing.
        if (f != null) {
            f.submit();
        }
    }

    @OnClick(R.id.btn_cancel)
    public void cancel(View view) {
        onBackPressed();
    }

    public void onEditCancelled() {
        mTask = null;
        hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);
    }

    public void onEditSuccessful(int size) {
        mTask = null;
        hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);

        // Branded apps that are not private-series go to data download when size is 0, otherwise
        // to interest tags marked as home; every other app goes to the conference list. Example:
        // size 3 in such a branded app opens InterestTagListActivity.
        if (isBrandedApp() && !getConfig().isPrivateSeriesApp()) {
            if (size == 0) {
                Intent intent = new Intent(this, ConferenceDataDownloadActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, InterestTagListActivity.class);
                intent.putExtra("is_home", true);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, ConferenceListActivity.class);
            startActivity(intent);
        }

        // Finishing removes the form from the back stack once the next screen has started.
        finish();
    }

    public void onEditFailed(String msg) {
        mTask = null;
        hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);
        // A null or empty message falls back to the translated try-again text.
        Toast.makeText(this,
                TextUtils.isEmpty(msg) ? getConfig().t(R.string.errors_try_again) : msg,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public String getScreenName() {
        UserDTO user = this.getConfig().getUser();

        // Without a user the name is "/user/creator"; otherwise the user's id is appended to
        // "/user/editor/".
        return user == null ? "/user/creator" : "/user/editor/" + user.id;
    }
}
