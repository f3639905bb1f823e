package com.galvotor.handlers;

import android.content.Intent;

import com.galvotor.activities.ConferenceDataDownloadActivity;

/**
 * Opens the conference data download screen as home while the conference's first sync is still
 * required; otherwise the chain continues.
 */
public class ConferenceDataHandler extends BaseHandler {
    @Override
    public void execute() {
        super.execute();

        // While the first sync is required the chain stops here: onSuccess is not called, and the
        // download screen opens as home.
        if (getConfig().isFirstSyncRequired(getConfig().getConferenceId())) {
            Intent targetIntent = new Intent(getActivity(), ConferenceDataDownloadActivity.class);
            targetIntent.putExtra("is_home", true);
            getActivity().startActivity(targetIntent);
        } else {
            onSuccess();
        }
    }
}
