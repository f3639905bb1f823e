/*
 * Builds an smsto: URI with the stored phone string appended as given and starts ACTION_SENDTO
 * with it. Any failure to start, such as no messaging app being present, is logged and reported
 * with a short toast instead of crashing.
 */
package com.galvotor.uiactions;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.util.Log;

/**
 * Opens the messaging app to text a phone number.
 */
public class SmsUiAction extends UiAction {
    private static final String TAG = "SmsUiAction";

    private final String phone;

    public SmsUiAction(BaseActivity activity, String phone) {
        super(activity);
        this.phone = phone;
    }

    @Override
    public void execute() {
        try {
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
            getActivity().startActivity(smsIntent);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            Toast.makeText(getActivity(), R.string.phone_app_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getDisplayValue() {
        // The phone number is shown with the prefix "SMS: ".
        return "SMS: " + phone;
    }
}
