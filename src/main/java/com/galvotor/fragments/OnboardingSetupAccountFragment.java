/*
 * Runs one step of an onboarding flow in which the user picks email or SMS to receive a link for
 * verifying an account or resetting a password. All state lives in the flow arguments. MODE picks
 * the layout, EMAIL and PHONE decide which radio buttons show, "strategy" records the chosen
 * channel, and LINK_SENT switches the screen from the send prompt to the sent confirmation.
 * sendLink stores the strategy and starts OnboardingSetupAccountTask through a retained progress
 * fragment. handleResult then marks the link as sent, redraws through setupUi and moves the flow
 * on.
 */
package com.galvotor.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.OnboardingSetupAccountTask;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.util.ToolbarUtils;

public class OnboardingSetupAccountFragment extends FlowStateFragment implements
        SyncTaskRetainedFragment.ResultHandler {

    /**
     * Keys into the flow argument bundle that this step both reads and writes.
     */
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
    public static final String MODE = "mode";
    public static final String LINK_SENT = "link_sent";

    /**
     * Values stored under MODE. Any other value matches no case in setupUi, so the views stay as
     * they were inflated.
     */
    public static final int MODE_VERIFY = 1;
    public static final int MODE_RESET = 2;

    /**
     * Filled by ButterKnife.bind in onCreateView. They are null before that and again after
     * unbinding.
     */
    @BindView(R.id.title) TextView title;
    @BindView(R.id.subtitle) TextView subtitle;
    @BindView(R.id.email_btn) RadioButton emailBtn;
    @BindView(R.id.sms_btn) RadioButton smsBtn;
    @BindView(R.id.info_icon) TextView infoIcon;
    @BindView(R.id.verify_with) TextView verifyWith;
    @BindView(R.id.send_link_btn) Button sendLinkBtn;
    @BindView(R.id.resend_link_btn) TextView resendLinkBtn;
    @BindView(R.id.i_know_my_password_btn) TextView iKnowMyPasswordBtn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem menuItem = menu.add(0, R.id.menu_help, 0, getConfig().t(R.string.actions_help));
        menuItem.setIcon(R.drawable.ic_action_help);
        ToolbarUtils.tintMenuIcon(menuItem,
            getResources().getColor(R.color.toolbar_text_color));
        // SHOW_AS_ACTION_ALWAYS keeps the help item visible in the toolbar instead of moving it to
        // the overflow menu.
        MenuItemCompat.setShowAsAction(menuItem,
            MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_onboarding_setup_account, container, false);
        // Binding must happen before setupUi, because setupUi writes to every bound field.
        ButterKnife.bind(this, rootView);
        setupUi();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.menu_help:
                // Opens the onboarding support URL from the conference config, with a translated
                // title.
                getRouter().showLink(getConfig().t(R.string.resources_onboarding_need_help_title),
                    getConfig().getConference().getOnboardingSupportUrl());
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // sendLink starts its task only when this field is non-null, so sending depends on
        // onActivityCreated having run.
        mSyncTaskRetainedFragment =
                ProgressDialogRetainedFragment.getInstance(this, R.string.actions_processing, false);
    }

    public void setupUi() {
        // Defaults to MODE_VERIFY when no mode was passed.
        int mode = getFlowArgs().getInt(MODE, MODE_VERIFY);
        switch (mode) {
            case MODE_VERIFY:
                setupVerifyAccountUi();
                break;
            case MODE_RESET:
                setupResetPasswordUi();
                break;
        }
    }

    public void setupVerifyAccountUi() {
        Bundle args = getFlowArgs();
        String email = args.getString(EMAIL);
        String phone = args.getString(PHONE);
        boolean linkSent = getFlowArgs().getBoolean(LINK_SENT, false);
        // Stays "EMAIL" until sendLink stores the user's choice under "strategy".
        String strategy = getFlowArgs().getString("strategy", "EMAIL");

        // Once a link is sent, the title is hidden and the text tells the user to check the chosen
        // channel. Any strategy other than "SMS" gets the email wording.
        if (linkSent) {
            title.setVisibility(View.GONE);

            if (strategy.equals("SMS")) {
                subtitle.setText(getConfig().t(R.string.resources_onboarding_receive_sms));
                verifyWith.setText(getConfig().t(R.string.resources_onboarding_check_sms));
            } else {
                subtitle.setText(getConfig().t(R.string.resources_onboarding_receive_email));
                verifyWith.setText(getConfig().t(R.string.resources_onboarding_check_email));
            }
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(getConfig().t(R.string.resources_onboarding_you_are_new));

            // Only when both email and phone are present is the user asked how to verify. Every
            // other case, including a phone with no email, uses the single-choice wording.
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(phone)) {
                subtitle.setText(getConfig().t(R.string.resources_onboarding_verify_how));
            } else {
                subtitle.setText(getConfig().t(R.string.resources_onboarding_please_verify));
            }

            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(phone)) {
                verifyWith.setText(getConfig().t(R.string.resources_onboarding_verify_with_email_or_sms));
            } else {
                verifyWith.setText(getConfig().t(R.string.resources_onboarding_verify_with_email));
            }
        }

        // Each radio button appears only if its contact is present and is checked only if it
        // matches the strategy. For example, with only a phone and the default strategy "EMAIL",
        // no button is checked, and sendLink then falls back to "EMAIL".
        if (!TextUtils.isEmpty(email)) {
            emailBtn.setVisibility(View.VISIBLE);
            emailBtn.setText(email);
            emailBtn.setChecked(strategy.equals("EMAIL"));
        } else {
            emailBtn.setVisibility(View.GONE);
            emailBtn.setChecked(false);
        }

        if (!TextUtils.isEmpty(phone)) {
            smsBtn.setVisibility(View.VISIBLE);
            smsBtn.setText(phone);
            smsBtn.setChecked(strategy.equals("SMS"));
        } else {
            smsBtn.setVisibility(View.GONE);
            smsBtn.setChecked(false);
        }

        Typeface iconFont = getBaseActivity().getIconFont();
        infoIcon.setTypeface(iconFont);
        // The text is a glyph that shows as an icon only because the icon font is set on the line
        // before.
        infoIcon.setText(Action.getIconString("PAGE_VIEW"));

        setupLinkButtons();
    }

    /**
     * Uses the same inputs as the verify screen. Here the title is always hidden, and before
     * sending the subtitle uses the reset-password wording.
     */
    public void setupResetPasswordUi() {
        Bundle args = getFlowArgs();
        String email = args.getString(EMAIL);
        String phone = args.getString(PHONE);
        boolean linkSent = getFlowArgs().getBoolean(LINK_SENT, false);
        String strategy = getFlowArgs().getString("strategy", "EMAIL");

        if (linkSent) {
            if (strategy.equals("SMS")) {
                subtitle.setText(getConfig().t(R.string.resources_onboarding_receive_sms));
                verifyWith.setText(getConfig().t(R.string.resources_onboarding_check_sms));
            } else {
                subtitle.setText(getConfig().t(R.string.resources_onboarding_receive_email));
                verifyWith.setText(getConfig().t(R.string.resources_onboarding_check_email));
            }
        } else {
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(phone)) {
                subtitle.setText(getConfig().t(R.string.resources_onboarding_reset_how));
            } else {
                subtitle.setText(getConfig().t(R.string.resources_onboarding_reset_password));
            }

            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(phone)) {
                verifyWith.setText(getConfig().t(R.string.resources_onboarding_verify_with_email_or_sms));
            } else {
                verifyWith.setText(getConfig().t(R.string.resources_onboarding_verify_with_email));
            }
        }

        title.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(email)) {
            emailBtn.setVisibility(View.VISIBLE);
            emailBtn.setText(email);
            emailBtn.setChecked(strategy.equals("EMAIL"));
        } else {
            emailBtn.setVisibility(View.GONE);
            emailBtn.setChecked(false);
        }

        if (!TextUtils.isEmpty(phone)) {
            smsBtn.setVisibility(View.VISIBLE);
            smsBtn.setText(phone);
            smsBtn.setChecked(strategy.equals("SMS"));
        } else {
            smsBtn.setVisibility(View.GONE);
            smsBtn.setChecked(false);
        }

        Typeface iconFont = getBaseActivity().getIconFont();
        infoIcon.setTypeface(iconFont);
        infoIcon.setText(Action.getIconString("PAGE_VIEW"));

        setupLinkButtons();
    }

    public void setupLinkButtons() {
        // Re-reads LINK_SENT from the flow arguments, so both setup methods and the redraw in
        // handleResult see the current value.
        boolean linkSent = getFlowArgs().getBoolean(LINK_SENT, false);

        if (linkSent) {
            // After sending, the primary button is disabled and its listener removed, with its
            // text colour set explicitly to black.
            sendLinkBtn.setEnabled(false);
            sendLinkBtn.setText(getConfig().t(R.string.resources_onboarding_link_sent));
            sendLinkBtn.setOnClickListener(null);
            sendLinkBtn.setTextColor(getResources().getColor(R.color.black));

            // Resend calls sendLink again; handleResult then routes that second success to
            // "resend_link".
            resendLinkBtn.setVisibility(View.VISIBLE);
            resendLinkBtn.setText(getConfig().t(R.string.resources_onboarding_resend_link));
            resendLinkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendLink();
                }
            });

            iKnowMyPasswordBtn.setVisibility(View.VISIBLE);
            iKnowMyPasswordBtn.setText(getConfig().t(R.string.resources_onboarding_i_know_my_password));
            iKnowMyPasswordBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves this step through the "i_know_my_password" transition, without
                    // sending anything.
                    nextState("i_know_my_password");
                }
            });
        } else {
            sendLinkBtn.setText(getConfig().t(R.string.resources_onboarding_send_link));
            sendLinkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendLink();
                }
            });

            iKnowMyPasswordBtn.setVisibility(View.VISIBLE);
            iKnowMyPasswordBtn.setText(getConfig().t(R.string.resources_onboarding_i_know_my_password));
            iKnowMyPasswordBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextState("i_know_my_password");
                }
            });

            // The resend button stays hidden until the first link has been sent.
            resendLinkBtn.setVisibility(View.GONE);
        }
    }

    public void sendLink() {
        // Only the email from the flow arguments is passed to the task; the channel goes as the
        // strategy.
        String email = getFlowArgs().getString(EMAIL);
        String strategy = "EMAIL";

        // An email choice wins over SMS. If neither button is checked, the strategy stays "EMAIL".
        if (emailBtn.isChecked()) {
            // send email
            strategy = "EMAIL";
        } else if(smsBtn.isChecked()) {
            // send sms
            strategy = "SMS";
        }

        // Stored before the task runs, so the redraw after success shows the wording for the
        // channel actually used.
        getFlowArgs().putString("strategy", strategy);

        DataSyncTask task = new OnboardingSetupAccountTask(
                getConfig(), email, strategy);

        // If onActivityCreated has not yet set the retained fragment, the strategy is still stored
        // but no task starts.
        if (mSyncTaskRetainedFragment != null) {
            mSyncTaskRetainedFragment.startTask(task);
        }
    }

    @Override
    public void handleResult(DataSyncTask.Result result) {
        if (result.isSuccess()) {
            // The old flag is read before it is overwritten so the transition can be chosen. On
            // the first success it is false, giving "send_link"; on later successes it is true,
            // giving "resend_link".
            boolean linkSent = getFlowArgs().getBoolean(LINK_SENT);
            getFlowArgs().putBoolean(LINK_SENT, true);
            // Redraws so the buttons switch to the sent state before the flow moves on.
            setupUi();

            if (linkSent) {
                nextState("resend_link");
            } else {
                nextState("send_link");
            }
        } else {
            // On failure the result payload is cast to String and shown as a toast. The flow
            // arguments are left unchanged, so the screen stays as it was.
            Toast.makeText(getActivity(), (String) result.getResult(), Toast.LENGTH_LONG).show();
        }
    }
}
