/*
 * Asks the server to export notes, with toasts before and after the request. onPreExecute shows a
 * processing message, and doInBackground calls exportNotes with no exhibitor id. onPostExecute
 * shows the notes-export success message or the stored error. Client errors show the server's
 * error body; server errors and other exceptions show a translated try-again message.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.config.Config;

public class ExportNotesTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "ExportNotesTask";

    public String error;
    public Config config;

    public ExportNotesTask(Config config) {
        this.config = config;
    }

    @Override
    public void onPreExecute() {
        Toast.makeText(config.getContext(), config.t(R.string.actions_processing), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        boolean result = false;

        // The client lookup sits outside the try, so an exception here is not turned into an error
        // message.
        Galvotor client = Galvotor.getInstance(config.getAppConfig().getApiConfig());
        GalvotorService service = client.getService();

        try {

            // The response body is discarded; reaching the next line without an exception is the
            // only success check.
            service.exportNotes().body();

            result = true;

        } catch (GalvotorError e) {
            Log.e(TAG, e.toString(), e);
            if (e.isClientError()) {
                error = e.getErrorBody();
            } else {
                error = config.t(R.string.errors_try_again);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            error = config.t(R.string.errors_try_again);
        }

        return result;
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (result) {
            Toast.makeText(config.getContext(), config.t(R.string.resources_note_export_success), Toast.LENGTH_SHORT).show();
        } else {
            // error was set in doInBackground whenever result is false.
            Toast.makeText(config.getContext(), error, Toast.LENGTH_LONG).show();
        }
    }

}
