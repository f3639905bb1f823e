/*
 * Accepts or rejects one recommendation through the API, stores the returned recommendation in the
 * local database, and reports through the task's Result. On success the Result holds the stored
 * record; on failure it holds an error message. Without a network connection no request is made
 * and the Result carries the no-internet message.
 */
package com.galvotor.asynctasks;

import android.util.Log;

import com.galvotor.R;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.dto.RecommendationDTO;
import com.galvotor.api.forms.RecommendationForm;
import com.galvotor.config.Config;
import com.galvotor.db.models.Recommendation;
import com.galvotor.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdateRecommendationTask extends DataSyncTask
{
	private final static String TAG = "UpdateRecommendation";
	private long recommendationId;
	private boolean reject;


	public UpdateRecommendationTask(Config config, long recommendationId, boolean reject)
	{
		super(config);
		this.recommendationId = recommendationId;
		this.reject = reject;
	}



	@Override
	protected Result doInBackground(Void... args)
	{
		Result r = new Result();
		
		
		// The offline check comes first, so no request is attempted when the device is offline.
		if(!NetworkUtils.isDeviceOnline(getConfig().getContext())) {
			r.setSuccess(false);
			r.setResult(getConfig().t(R.string.errors_no_internet));
		} else {
			Galvotor client = Galvotor.getInstance(getConfig().getAppConfig().getApiConfig());
			client.getService();
			
			try {
				RecommendationForm rf = new RecommendationForm();
				rf.setReject(reject);

				// The reject flag picks the endpoint: true calls rejectRecommendation and false
				// calls acceptRecommendation.
				RecommendationDTO recommendationDTO = (reject ? client.getService().rejectRecommendation(recommendationId)
						: client.getService().acceptRecommendation(recommendationId)).body();

				List<RecommendationDTO> recommendationDTOs = new ArrayList<>();
				recommendationDTOs.add(recommendationDTO);
				// The single DTO is wrapped in a list because the createOrUpdate used here takes a
				// list.
				Recommendation.createOrUpdate(getConfig().getDbHelper(), recommendationDTOs);

				r.setSuccess(true);
                // The result is the record read back from the database by the returned id, not the
                // DTO itself.
                r.setResult(Recommendation.findById(getConfig().getDbHelper(), recommendationDTO.id));
			} catch(GalvotorError e) {
				Log.e(TAG, e.toString(), e);
				// The error paths set only the message; setSuccess is not called on them.
				r.setResult(e.getErrorBody());
			} catch(Exception e) {
				Log.e(TAG, e.toString(), e);
				r.setResult("An error has occurred");
			}
		}

		return r;
	}
}
