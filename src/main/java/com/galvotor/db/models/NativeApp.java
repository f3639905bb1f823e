/*
 * Looks up the conference for this application id and, when one is found whose id differs from the
 * session's native app conference id, marks the stored app state invalid.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.prefs.GlobalPrefs;

public class NativeApp {
	public static void sync(AppConfig config) {
		ConferenceDTO conferenceDto = Conference.getConferenceFromAppId(config.getApplicationId(), null, config.getApiConfig());
		if(conferenceDto != null) {
			if(conferenceDto.id != config.getSession().getNativeAppConferenceId().longValue()) {
				GlobalPrefs.setAppStateInvalid(config.getPrefsManager(), true);
			}
		}
	}
}
