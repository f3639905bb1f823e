/*
 * Stores translation key-value pairs in the "TRANSLATIONS" preferences and starts
 * SyncTranslationsJob when the server reports newer translations.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.TranslationDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.jobs.SyncTranslationsJob;
import com.galvotor.db.prefs.Prefs;
import com.galvotor.db.prefs.PrefsManager;

import java.util.List;

public class Translation {

    public static void createOrUpdate(PrefsManager prefsManager, List<TranslationDTO> translations) {
        Prefs prefs = prefsManager.getPrefs("TRANSLATIONS");
        // The stored set is cleared first, so keys missing from the new list do not survive; an
        // empty list leaves no translations.
        prefs.clear();
        for (TranslationDTO translation : translations) {
            prefs.putString(translation.key, translation.value);
        }
        // Every put is made before one save, so the new set is written in one step.
        prefs.save();
    }

    public static void sync(AppConfig config, String updated) throws Exception {
        String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncTranslationsJob.class);
        if (DateUtils.compare(updated, lastUpdated) == 1) {
            new SyncTranslationsJob(config).execute();
        }
    }

}
