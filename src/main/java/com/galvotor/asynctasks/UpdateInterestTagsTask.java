/*
 * Sends the given tags to the API as the user's new interest tags and stores the returned user in
 * the config. It writes that user to the local database only when a conference is set and its
 * first sync is complete.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;
import android.util.Log;

import com.galvotor.activities.BaseActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.UserForm;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.config.Config;
import com.galvotor.db.models.Tag;
import com.galvotor.db.models.User;

import java.util.ArrayList;
import java.util.List;

public class UpdateInterestTagsTask extends AsyncTask<Void, Void, Void>
{
	private final static String TAG = "UpdateInterestTagsTask";
	private List<Tag> tags;
	private Config mConfig;

	public UpdateInterestTagsTask(BaseActivity activity, List<Tag> tags)
	{
		mConfig = activity.getConfig();
		this.tags = tags;
	}



	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			// Clears the static cached tag list before the request, so the list stays cleared even
			// if the request then fails.
			User.currentUserTags = null;

			List<String> tagNames = new ArrayList<>();
			for(Tag t : tags) { tagNames.add(t.getName()); }
			// Tags are sent as one comma-joined string of names; tags named a and b become "a,b".
			String tagList = StringUtils.join(tagNames, ",");

			UserForm uf = new UserForm();
			uf.setTags(tagList);
			Galvotor client = Galvotor.getInstance(mConfig.getAppConfig().getApiConfig());
			GalvotorService zs = client.getService();
			UserDTO u = zs.updateUser(mConfig.getUserId(), uf.getBody()).body();

			mConfig.setUser(u);

			Long conferenceId = mConfig.getConferenceId();
			if(conferenceId != null && mConfig.isFirstSyncComplete(conferenceId)) {
				User.createOrUpdate(mConfig.getDbHelper(), u, mConfig.getUserId());
			}
		} catch(Exception e) {
            // Failures are only logged at verbose level; nothing reports them to the caller.
            Log.v(TAG, e.toString(), e);
		}
		return null;
	}
}
