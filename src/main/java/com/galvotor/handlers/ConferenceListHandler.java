/*
 * Continues through onSuccess only for a non-parent conference whose current state is exactly
 * "active"; every other case opens ConferenceListActivity with is_home set. That includes no
 * conference, a parent conference, an empty or other state, and any exception thrown while reading
 * the conference.
 */
package com.galvotor.handlers;

import android.content.Intent;
import android.text.TextUtils;

import com.galvotor.activities.ConferenceListActivity;
import com.galvotor.db.models.Conference;
import com.galvotor.util.Log;

public class ConferenceListHandler extends BaseHandler {
    @Override
    public void execute() {
        super.execute();

        try {
            Conference conference = getConfig().getConference();

            if (conference != null) {
                if (!conference.isParent() && !TextUtils.isEmpty(conference.getCurrentState())) {
                    String currentState = conference.getCurrentState();

                    // equals is case-sensitive, so a state of "Active" also leads to the
                    // conference list.
                    if (currentState.equals("active")) {
                        onSuccess();
                    } else {
                        launchConferenceListActivity();
                    }
                } else {
                    launchConferenceListActivity();
                }
            } else {
                launchConferenceListActivity();
            }
        } catch (Exception e) {
            Log.e(getLogTag(), e.toString(), e);
            launchConferenceListActivity();
        }
    }

    public void launchConferenceListActivity() {
        Intent targetIntent = new Intent(getActivity(), ConferenceListActivity.class);
        targetIntent.putExtra("is_home", true);
        getActivity().startActivity(targetIntent);
    }
}
