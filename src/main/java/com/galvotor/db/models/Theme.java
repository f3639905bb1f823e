/*
 * Stores the app's visual theme. createOrUpdate first downloads the icon font into the files
 * directory, then saves the whole theme as JSON in the conference preferences. findSettings reads
 * that JSON back, and sync starts SyncThemeJob only when the server reports a newer change.
 */
package com.galvotor.db.models;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.ThemeDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.jobs.SyncThemeJob;
import com.galvotor.db.prefs.ConferencePrefs;
import com.galvotor.db.prefs.PrefsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class Theme {

    public static void saveFont(File filesDir, long fontId, String url) throws Exception {
        File targetFolder = new File(filesDir, "fonts");
        // Creates the fonts folder and any missing parents, so the first save works on a fresh
        // install.
        targetFolder.mkdirs();

        // The name depends only on the font id, so saving the same id again overwrites the earlier
        // file.
        File targetFile = new File(targetFolder, "font_" + fontId);
        InputStream in = new URL(url).openStream();
        OutputStream out = new FileOutputStream(targetFile);
        byte[] buf = new byte[1024];
        int len;
        // Copies in blocks of up to 1024 bytes until read returns -1 at end of stream.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    public static void createOrUpdate(PrefsManager prefsManager, File filesDir, ThemeDTO theme) throws Exception {
        // The font is saved before the theme JSON, so if the download throws, the stored theme is
        // left as it was.
        saveFont(filesDir, theme.settings.icons.fontId, theme.settings.icons.src);
        ConferencePrefs.setTheme(prefsManager, Galvotor.GSON.toJson(theme));
    }

    public static ThemeDTO.ThemeSettingsDTO findSettings(PrefsManager prefsManager) {
        String themeJson = ConferencePrefs.getTheme(prefsManager);
        // No theme has been stored yet, so callers must handle a null result.
        if (StringUtils.isEmpty(themeJson)) {
            return null;
        } else {
            ThemeDTO theme = Galvotor.GSON.fromJson(themeJson, ThemeDTO.class);
            return theme.settings;
        }
    }

    public static void sync(AppConfig config, String updated) throws Exception {
        String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncThemeJob.class);
        if (DateUtils.compare(updated, lastUpdated) == 1) {
            new SyncThemeJob(config).execute();
        }
    }

}
