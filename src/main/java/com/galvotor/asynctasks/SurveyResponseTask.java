/*
 * Submits a survey response encoded in a URL's query string and stores the server's copy locally.
 * Each query parameter becomes a form field. The returned DTO is written through SurveyResponse,
 * and listeners on events and pending survey targets are notified. Success returns a translated
 * completion message; any exception returns a failed Result holding its text.
 */
package com.galvotor.asynctasks;

import android.net.Uri;

import com.galvotor.R;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.SurveyResponseDTO;
import com.galvotor.api.forms.SurveyResponseForm;
import com.galvotor.config.Config;
import com.galvotor.db.models.SurveyResponse;

public class SurveyResponseTask extends DataSyncTask {
    private Uri uri;

    public SurveyResponseTask(Config config, String url) {
        super(config);

        uri = Uri.parse(url);
    }

    @Override
    protected Result doInBackground(Void... args) {
        Result result = new Result();

        try {
            SurveyResponseForm surveyResponseForm = new SurveyResponseForm();

            for (String paramName : uri.getQueryParameterNames()) {
                // Each distinct name is read once, and getQueryParameter returns the first value
                // of a repeated name, so ?q=a&q=b gives one field, q=a.
                surveyResponseForm.addField(paramName, uri.getQueryParameter(paramName));
            }

            Galvotor z = Galvotor.getInstance(getConfig().getAppConfig().getApiConfig());
            GalvotorService service = z.getService();

            SurveyResponseDTO responseDto = service.createSurveyResponse(
                    surveyResponseForm.getBody()).body();

            SurveyResponse.createOrUpdate(getConfig().getDbHelper(), responseDto);
            // Survey state is read through event queries and the pending survey list.
            getConfig().getDbHelper().notifyChange("events", "pending_survey_targets");

            result.setSuccess(true);
            result.setResult(getConfig().t(R.string.actions_survey_completed));
        } catch (Exception e) {
            result.setSuccess(false);
            result.setResult(e.toString());
        }

        return result;
    }
}
