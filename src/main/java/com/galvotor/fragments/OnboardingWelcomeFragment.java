/*
 * Runs the first step of an onboarding flow: the user enters an email, taps continue, and a lookup
 * task runs through a retained progress-dialog fragment. When the task reports back, a successful
 * result is copied into flow arguments and the flow moves to one of three states. A failed result
 * opens a non-cancelable dialog whose help button opens a support link. The retained fragment has
 * to be obtained before continue can start anything, and the flow arguments are reset to an empty
 * bundle each time the activity is created.
 */
package com.galvotor.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.api.dto.OnboardingUserDTO;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.OnboardingLookupTask;
import com.galvotor.interfaces.ConfirmationDialogHandler;
import com.galvotor.ui.ZButton;
import com.galvotor.util.UIUtils;

public class OnboardingWelcomeFragment extends FlowStateFragment implements SyncTaskRetainedFragment.ResultHandler, ConfirmationDialogHandler {
    /**
     * Tag under which the error dialog is added to the activity's fragment manager.
     */
    private static final String TAG_ERROR_DIALOG = "OnboardingErrorDialog";

    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.continue_btn)
    ZButton continueButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_onboarding_welcome, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        // Obtained once the activity exists, and results from any task it starts come back to
        // handleResult here.
        mSyncTaskRetainedFragment = ProgressDialogRetainedFragment.getInstance(this, R.string.actions_processing, false);

        // start the flow with empty arguments
        setFlowArgs(new Bundle());
    }

    @OnClick(R.id.continue_btn)
    public void continueClicked(View view) {
        UIUtils.hideKeyboard(getBaseActivity());

        // The email text is sent exactly as typed with no local check, so an empty field still
        // starts a lookup.
        DataSyncTask task = new OnboardingLookupTask(getConfig(), email.getText().toString());
        // If the retained fragment was not obtained, the tap does nothing.
        if (mSyncTaskRetainedFragment != null) mSyncTaskRetainedFragment.startTask(task);
    }

    @Override
    public void handleResult(DataSyncTask.Result result) {
        if (result.isSuccess()) {
            // On success the payload is cast to OnboardingUserDTO, so the lookup task must put
            // that type in its result.
            OnboardingUserDTO userDTO = ((OnboardingUserDTO) result.getResult());
            Bundle flowArgs = new Bundle();
            flowArgs.putString("email", userDTO.email);
            flowArgs.putString("phone", userDTO.phone);
            flowArgs.putBoolean("active", userDTO.active);
            flowArgs.putBoolean("accountFound", userDTO.accountFound);
            // Set before nextState, so the looked-up values are already in place when the flow
            // moves on.
            setFlowArgs(flowArgs);

            // accountFound is checked first, so a missing account goes to not_found whatever
            // active holds; otherwise active picks the state. Example: accountFound=true with
            // active=false gives inactive.
            if (!userDTO.accountFound) {
                nextState("not_found");
            } else if (userDTO.active) {
                nextState("active");
            } else {
                nextState("inactive");
            }
        } else {
            Bundle args = new Bundle();
            args.putString("title", getConfig().getConference().name);
            // On failure the payload is cast to String and becomes the dialog message.
            args.putString("message", (String) result.getResult());
            args.putInt("yes_res_id", R.string.actions_ok);
            args.putInt("no_res_id", R.string.actions_help);
            // With cancel turned off, the user must pick OK, which does nothing, or help, which
            // opens the support link.
            args.putBoolean("cancelable", false);

            DialogFragment fragment =
                    GenericConfirmationDialogFragment.newInstance(args, this);
            fragment.show(getActivity().getSupportFragmentManager(), TAG_ERROR_DIALOG);
        }
    }

    @Override
    public void onPositiveConfirmation(DialogInterface dialog, int id) {
        // do nothing
    }

    @Override
    public void onNegativeConfirmation(DialogInterface dialog, int id) {
        // The help button opens the conference's onboarding support URL under a translated title.
        getRouter().showLink(
                getConfig().t(R.string.resources_onboarding_need_help_title),
                getConfig().getConference().getOnboardingSupportUrl());
    }
}
