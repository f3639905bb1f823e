/*
 * Opens the dialer with a phone number already filled in and labels the action with that number.
 * If starting the activity throws, the error is logged and a short toast says no phone app was
 * found.
 */
package com.galvotor.uiactions;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.util.Log;

public class PhoneUiAction extends UiAction {

    private static final String TAG = "PhoneUiAction";

    private String phone;

    public PhoneUiAction(BaseActivity activity, String phone) {
        super(activity);

        this.phone = phone;
    }

    @Override
    public void execute() {
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL with a tel: URI fills in the number but does not place the call.
            callIntent.setData(Uri.parse("tel:" + phone));
            getActivity().startActivity(callIntent);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            Toast.makeText(getActivity(), R.string.phone_app_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getDisplayValue() {
        // The label is the localized call text, a colon and space, then the raw phone string.
        return getActivity().getString(R.string.actions_user_call) + ": " + phone;
    }
}
