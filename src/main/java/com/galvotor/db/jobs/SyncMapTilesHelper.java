package com.galvotor.db.jobs;

import com.galvotor.db.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The conference's local map tiles live under files/tiles/<conference id>/, the folder that
 * ConferenceProvider serves tile URIs from; SyncMapsJob points tile map paths there when it holds
 * tiles.
 */
public class SyncMapTilesHelper {
    private final AppConfig config;

    public SyncMapTilesHelper(AppConfig config) {
        this.config = config;
    }

    public File getTilesFolder() {
        // String concatenation turns a null conference id into the folder "tiles/null".
        return new File(config.getFilesDir(), "tiles/" + config.getSession().getConferenceId());
    }

    /** True once the tiles archive has been unpacked into the tiles folder. */
    public boolean compressedTilesExist() {
        // list() is null when the folder is missing. A single file of any kind counts as tiles
        // present.
        String[] files = getTilesFolder().list();
        return files != null && files.length > 0;
    }

    /**
     * Unpacks a zip of tiles into the tiles folder, keeping the archive's paths, and returns the
     * number of files written. The stream is closed.
     */
    public int unzip(InputStream in) throws IOException {
        File folder = getTilesFolder();
        int count = 0;

        // Closing the ZipInputStream also closes the stream passed in.
        try (ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buf = new byte[8192];
            ZipEntry entry;

            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Needed for archives that list files without separate directory entries.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int len;
                    // read returns -1 at the end of the current entry; getNextEntry then moves to
                    // the next one.
                    while ((len = zip.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
                // Directory entries are not counted.
                count++;
            }
        }

        return count;
    }
}
