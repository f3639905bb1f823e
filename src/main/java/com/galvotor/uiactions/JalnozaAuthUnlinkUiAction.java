/*
 * Disconnects a linked provider account after the user confirms. execute shows a confirmation
 * dialog and passes this instance as its handler. When the user confirms, the instance shows a
 * toast and starts JalnozaAuthUnlinkTask with the provider id. That task calls unlinkAccount on
 * the server and then deletes the local JalnozaAuth records for that provider.
 */
package com.galvotor.uiactions;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.db.models.JalnozaAuth;
import com.galvotor.db.models.JalnozaProvider;
import com.galvotor.fragments.GenericConfirmationDialogFragment;
import com.galvotor.interfaces.ConfirmationDialogHandler;

public class JalnozaAuthUnlinkUiAction extends UiAction implements ConfirmationDialogHandler {

    private JalnozaProvider mProvider;

    /**
     * The fragment tag under which the confirmation dialog is shown.
     */
    private static final String TAG_CONFIRMATION_DIALOG = "JalnozaAuthUnlinkConfirmationDialog";

    public JalnozaAuthUnlinkUiAction(BaseActivity activity, JalnozaProvider provider) {
        super(activity);

        mProvider = provider;
    }

    @Override
    public void execute() {
        showConfirmationDialog();
    }

    public void showConfirmationDialog() {
        // The title and message go in as resolved text, while the two buttons go in as string
        // resource ids.
        Bundle args = new Bundle();
        args.putString("title", getConfig().t(R.string.resources_jalnoza_disconnect_account_title));
        args.putString("message", getConfig().t(R.string.resources_jalnoza_disconnect_account_body));
        args.putInt("yes_res_id", R.string.actions_yes);
        args.putInt("no_res_id", R.string.actions_no);

        // Passing this instance lets the dialog call back into onPositiveConfirmation or
        // onNegativeConfirmation.
        DialogFragment fragment = GenericConfirmationDialogFragment.newInstance(args, this);

        fragment.show(getSupportFragmentManager(), TAG_CONFIRMATION_DIALOG);
    }

    @Override
    public void onPositiveConfirmation(DialogInterface dialog, int id) {
        Toast.makeText(getActivity(), getConfig().t(R.string.actions_disconnecting), Toast.LENGTH_LONG).show();
        // The provider id is boxed to Long to match the task's parameter type.
        new JalnozaAuthUnlinkTask().execute(mProvider.getId());
    }

    @Override
    public void onNegativeConfirmation(DialogInterface dialog, int id) { }

    private class JalnozaAuthUnlinkTask extends AsyncTask<Long, Void, Void> {

        @Override
        protected Void doInBackground(Long... args) {
            long providerId = args[0];
            Galvotor client = Galvotor.getInstance(getConfig().getAppConfig().getApiConfig());
            try {
                // The local records are deleted only when run returns without throwing. Any
                // exception skips the delete, and because of the catch below it does not escape.
                client.getService().unlinkAccount(providerId).run();
                JalnozaAuth.deleteByProviderId(getConfig().getDbHelper("galvotor"), providerId);
            } catch (Exception e) {
                // do nothing
            }
            return null;
        }
    }
}
