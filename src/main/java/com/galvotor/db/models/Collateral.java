/*
 * Manages locally stored collateral records together with their type labels and sort orders. Saves
 * and deletes are applied as batches of DbOperations, and afterwards change notifications go out
 * for the users, events, exhibitors and posters tables. The sync method first checks a timestamp
 * and then fetches changed collateral page by page through SyncCollateralJob, up to a page limit.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.CollateralDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncCollateralJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.models.gen.BaseCollateral;
import com.galvotor.db.readers.CollateralReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Collateral extends BaseCollateral {
    public static final String COLLATERAL_TYPE_IFRAME = "iframe";
    public static final String COLLATERAL_TYPE_RAW = "raw";
    public static final String COLLATERAL_TYPE_FLASH = "flash";
    public static final String COLLATERAL_TYPE_AUDIO = "audio";
    public static final String COLLATERAL_TYPE_SONIC = "sonic_foundry";
    public static final String COLLATERAL_TYPE_LINK = "link";
    public static final String COLLATERAL_TYPE_DOCUMENT = "document";
    public static final String COLLATERAL_TYPE_VIDEO = "video";
    public static final String COLLATERAL_TYPE_YOUTUBE = "youtube";
    public static final String COLLATERAL_TYPE_FLICKR = "flickr";
    public static final String COLLATERAL_TYPE_IMAGE = "image";

    private static final String TAG = Collateral.class.getSimpleName();

    public static final List<String> SORT_OPTIONS;
    /**
     * Maps each COLLATERAL_TYPE_* code to a plural display label, for example "youtube" to
     * "YouTube Videos"; all eleven codes above have an entry.
     */
    public static final HashMap<String,String> TYPES;

    static {
        TYPES = new HashMap<>();
        TYPES.put(COLLATERAL_TYPE_LINK, "Links");
        TYPES.put(COLLATERAL_TYPE_RAW, "Data");
        TYPES.put(COLLATERAL_TYPE_IFRAME, "IFrames");
        TYPES.put(COLLATERAL_TYPE_FLASH, "Flashes");
        TYPES.put(COLLATERAL_TYPE_AUDIO, "Audio");
        TYPES.put(COLLATERAL_TYPE_SONIC, "Sonic Foundry");
        TYPES.put(COLLATERAL_TYPE_FLICKR, "Flickr");
        TYPES.put(COLLATERAL_TYPE_YOUTUBE, "YouTube Videos");
        TYPES.put(COLLATERAL_TYPE_DOCUMENT, "Documents");
        TYPES.put(COLLATERAL_TYPE_IMAGE, "Images");
        TYPES.put(COLLATERAL_TYPE_VIDEO, "Videos");
    }

    static {
        SORT_OPTIONS = new ArrayList<String>();
        // ORDER BY fragments, one per sort choice. This first one groups by owner type, then sorts
        // case-insensitively by the joined item's display value and then by collateral name, so
        // the query it goes into must join items.
        SORT_OPTIONS.add("collateral.owner_type_id ASC, UPPER(items.display_value) ASC, UPPER(collateral.name) ASC");
        SORT_OPTIONS.add("UPPER(collateral.type) ASC");
    }


    /**
     * Dependents are notified only after the batch has run, so observers re-read data that already
     * includes the change.
     */
    public static void createOrUpdate(DbHelper db, List<CollateralDTO> records) throws Exception {
        CollateralReader reader = new CollateralReader(db);

        List<DbOperation> ops = reader.parse(records);
        batchProcess(db, ops);

        notifyDependentTables(db);
    }

    /**
     * Every id's operations are gathered into one batch before anything runs, followed by a single
     * notification for the whole batch.
     */
    public static void delete(DbHelper db, List<Long> ids) throws Exception {
        List<DbOperation> ops = new ArrayList<>();
        for(Long id: ids) {
            ops.addAll( getDeleteOperations(id) );
        }

        batchProcess(db, ops);

        notifyDependentTables(db);
    }

    public static void notifyDependentTables(DbHelper db) {
        // The four tables are notified because their data can show collateral, so the listed
        // tables must track wherever collateral appears.
        db.notifyChange("users", "events", "exhibitors", "posters");
    }

    /**
     * Only the collateral row itself is deleted, matched by its _id; no related rows are removed
     * here.
     */
    static public List<DbOperation> getDeleteOperations(Long collateralId) {
        List<DbOperation> ops = new ArrayList<>();

        DbOperation op;
        op = DbOperation.newDelete("collateral");
        op.setSelection("_id = ?", collateralId);
        ops.add(op);

        return ops;
    }

    public static void sync(AppConfig appConfig, String recordsLastUpdated) throws Exception {
        final String LAST_UPDATED = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncCollateralJob.class);
        
        // If the records last updated date/time is before the last sync, then
        // skip another sync round
        if( DateUtils.compare(recordsLastUpdated, LAST_UPDATED) != 1 )
            return;
        
        // Maximum number of pages fetched per sync round
        final int PLIMIT = 5;
        // With a limit of 5, pages 1 through 5 are requested unless an empty page ends the loop
        // sooner.
        sync(appConfig, PLIMIT);
    }
    
    
    /**
     * Has no timestamp guard, so calling it directly always runs at least page 1 when the limit is
     * 1 or more; a limit of 0 or less fetches nothing. It reads the last-sync time itself and
     * passes it to each page job.
     */
    public static void sync(AppConfig appConfig, int pageLimitPerSync) throws Exception {
        final String LAST_UPDATED = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncCollateralJob.class);
        
        for(int pageNum=1; pageNum<=pageLimitPerSync; pageNum++) {
            SyncJob job = new SyncCollateralJob(appConfig, pageNum, LAST_UPDATED);
            job.execute();

            // Stops at the first page with no downloads, so a sync round covers at most
            // pageLimitPerSync pages.
            if( job.getDownloadCount() <= 0 )
                break;
        }
    }
}
