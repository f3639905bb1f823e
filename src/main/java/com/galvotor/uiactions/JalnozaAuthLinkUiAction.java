/*
 * The work runs in two stages on one instance. First, execute registers the instance as a JREngage
 * delegate and opens the provider's dialog. Then the success callback reads the token and starts
 * JalnozaAuthLinkTask, which calls linkAccount off the main thread, stores the result locally and
 * reports the outcome in a toast. The success callback and the four failure or cancel callbacks
 * each unregister the delegate. The token-URL and publishing callbacks throw
 * UnsupportedOperationException if they are called.
 */
package com.galvotor.uiactions;

import android.os.AsyncTask;
import android.widget.Toast;

import com.jalnoza.android.engage.JREngage;
import com.jalnoza.android.engage.JREngageDelegate;
import com.jalnoza.android.engage.JREngageError;
import com.jalnoza.android.engage.net.async.HttpResponseHeaders;
import com.jalnoza.android.engage.types.JRActivityObject;
import com.jalnoza.android.engage.types.JRDictionary;
import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.JalnozaAuthDTO;
import com.galvotor.db.models.JalnozaAuth;
import com.galvotor.db.models.JalnozaProvider;

/**
 * Links a social provider account: opens the Jalnoza login dialog, then sends the returned token
 * to the server and stores the resulting auth record locally.
 */
public class JalnozaAuthLinkUiAction extends UiAction implements JREngageDelegate {

    private final static String TAG = "JalnozaAuthLinkAction";
    private long mTime;
    /**
     * JREngage.getInstance returns a shared engage object, so delegates registered on it persist
     * until they are removed.
     */
    private JREngage mEngage;
    private JalnozaProvider mProvider;
    /**
     * Holds the running link task; onPostExecute sets it back to null.
     */
    private JalnozaAuthLinkTask mTask;

    public JalnozaAuthLinkUiAction(BaseActivity activity, JalnozaProvider provider) {
        super(activity);
        mProvider = provider;
        mEngage = JREngage.getInstance();
        mTime = System.currentTimeMillis();
    }

    public JalnozaProvider getProvider() {
        return mProvider;
    }

    @Override
    public void execute() {
        // The instance registers before showing the dialog so that the outcome callbacks reach it.
        mEngage.addDelegate(this);
        mEngage.showAuthenticationDialog(getActivity(), mProvider.getName());
    }

    @Override
    public void jrAuthenticationDidSucceedForUser(JRDictionary auth_info, String provider) {
        // auth_info must contain a token entry. Its value's string form is the only thing sent to
        // the server.
        String token = auth_info.get("token").toString();
        mTask = new JalnozaAuthLinkTask();
        mTask.execute(token);
        // The delegate is removed once the task has started, so later engage events no longer
        // reach this instance.
        mEngage.removeDelegate(this);
    }

    @Override
    public void jrAuthenticationDidReachTokenUrl(String tokenUrl, HttpResponseHeaders response, String tokenUrlPayload, String provider) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void jrSocialDidPublishJRActivity(JRActivityObject activity, String provider) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void jrSocialDidCompletePublishing() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void jrEngageDialogDidFailToShowWithError(JREngageError error) {
        // The dialog could not be shown, so the instance unregisters and no link request is made.
        mEngage.removeDelegate(this);
    }

    @Override
    public void jrAuthenticationDidNotComplete() {
        // The user cancelled, so the instance unregisters without contacting the server.
        mEngage.removeDelegate(this);
    }

    @Override
    public void jrAuthenticationDidFailWithError(JREngageError error, String provider) {
        // Authentication failed, so the instance unregisters and no token is sent.
        mEngage.removeDelegate(this);
    }

    @Override
    public void jrAuthenticationCallToTokenUrlDidFail(String tokenUrl, JREngageError error, String provider) {
        // The token URL call failed, so the instance unregisters and no link request is made.
        mEngage.removeDelegate(this);
    }

    @Override
    public void jrSocialDidNotCompletePublishing() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void jrSocialPublishJRActivityDidFail(JRActivityObject activity, JREngageError error, String provider) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    private class JalnozaAuthLinkTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before the background work starts, so a toast
            // is allowed here.
            Toast.makeText(getActivity(), getConfig().t(R.string.actions_authenticating), Toast.LENGTH_SHORT).show();
        }

        @Override
        protected String doInBackground(String... args) {
            String result;
            // doInBackground runs off the main thread, so the blocking service call below does not
            // stall the UI.
            Galvotor client = Galvotor.getInstance(getConfig().getAppConfig().getApiConfig());
            GalvotorService service = client.getService();
            try {
                // The response body is cast to JalnozaAuthDTO and holds the auth record the server
                // returned for this token.
                JalnozaAuthDTO jalnozaAuth = (JalnozaAuthDTO) service.linkAccount(
                    args[0]
                ).body();
                // The local record is written only after the server call succeeds. If the call
                // throws, nothing is stored.
                JalnozaAuth.create(getConfig().getDbHelper("galvotor"), jalnozaAuth);
                result = getConfig().t(R.string.actions_jalnoza_login_succesful);
            } catch (GalvotorError e) {
                // A GalvotorError's error body becomes the toast text. Any other exception
                // produces the generic try-again message instead.
                result = e.getErrorBody();
            } catch (Exception e) {
                result = getConfig().t(R.string.errors_try_again);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread with the message chosen in doInBackground, whether the link
            // succeeded or failed.
            Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
            mTask = null;
        }
    }
}
