/*
 * Opens an ACTION_SEND intent addressed to one email address and labels the action with that
 * address. If starting the activity throws, the error is logged and a short toast reports that no
 * email app was found.
 */
package com.galvotor.uiactions;

import android.content.Intent;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.util.Log;

public class EmailUiAction extends UiAction {

    private static final String TAG = "EmailUiAction";

    private String email;

    public EmailUiAction(BaseActivity activity, String email) {
        super(activity);

        this.email = email;
    }

    @Override
    public void execute() {
        try {
            // EXTRA_EMAIL takes a String array, so the single address is wrapped in one.
            String[] emails = new String[]{email};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emails);
            emailIntent.setType("plain/text");
            getActivity().startActivity(emailIntent);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            Toast.makeText(getActivity(), R.string.email_app_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getDisplayValue() {
        // The label is the localized email text, a colon and space, then the address exactly as
        // given.
        return getActivity().getString(R.string.actions_user_email) + ": " + email;
    }
}
