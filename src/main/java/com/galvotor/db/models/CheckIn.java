/*
 * Keeps locally stored check-ins in step with incoming DTOs and the server. Writes and deletes are
 * first built as DbOperation lists, by CheckInReader or by getDeleteOperations, and then applied
 * in a single batchProcess call. The sync method pulls changed records page by page through
 * SyncCheckInsJob, but only when the given timestamp passes the comparison against the last
 * recorded sync time.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.CheckInDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncCheckInsJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.models.gen.BaseCheckIn;
import com.galvotor.db.readers.CheckInReader;

import java.util.ArrayList;
import java.util.List;

public class CheckIn extends BaseCheckIn {
    /**
     * CheckInReader turns the DTOs into insert or update operations, and the whole list is then
     * applied in one batch.
     */
    public static void createOrUpdate(DbHelper db, List<CheckInDTO> checkins) throws Exception {
        CheckInReader reader = new CheckInReader(db);

        List<DbOperation> ops = reader.parse(checkins);
        batchProcess(db, ops);
    }

    /**
     * Wraps the single record in a one-element list so it follows the same reader and batch path
     * as the list overload.
     */
    public static void createOrUpdate(DbHelper db, CheckInDTO checkin) throws Exception {
        List<CheckInDTO> checkins = new ArrayList<>();
        checkins.add(checkin);

        createOrUpdate(db, checkins);
    }

    /**
     * Collects the delete operations for every id before running anything, so all deletions go
     * through one batchProcess call; an empty list yields an empty batch.
     */
    public static void delete(DbHelper db, List<Long> ids) throws Exception {
        List<DbOperation> ops = new ArrayList<>();
        for(Long id: ids) {
            ops.addAll( getDeleteOperations(id) );
        }

        batchProcess(db, ops);
    }

    public static void delete(DbHelper db, long id) throws Exception {
        List<Long> ids = new ArrayList<>();
        ids.add(id);

        delete(db, ids);
    }

    /**
     * Returns two kinds of operation, the check_ins row delete followed by whatever
     * Item.getDeleteOperations returns for this id.
     */
    static public List<DbOperation> getDeleteOperations(Long checkinId) {
        List<DbOperation> ops = new ArrayList<>();

        DbOperation op;
        op = DbOperation.newDelete("check_ins");
        op.setSelection("check_ins._id = ?", checkinId);
        ops.add(op);

        // Also remove the item record (item type 15) belonging to this check-in
        List<DbOperation> itemOps = Item.getDeleteOperations(checkinId, 15);
        ops.addAll(itemOps);

        return ops;
    }

    public static void sync(AppConfig appConfig, String recordsLastUpdated) throws Exception {
        // This stored time is used for the skip test and is also passed to each page job.
        final String LAST_UPDATED = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncCheckInsJob.class);
        
        // If the records last updated date/time is before the last sync, then
        // skip another sync round
        if( DateUtils.compare(recordsLastUpdated, LAST_UPDATED) != 1 )
            return;
                
        // Fetch at most two pages, stopping early when a page comes back empty
        for(int pageNum=1; pageNum<=2; pageNum++) {
            SyncJob job = new SyncCheckInsJob(appConfig, pageNum, LAST_UPDATED);
            job.execute();
            
            // A page that downloads zero records ends the loop before the second page is
            // requested.
            if( job.getDownloadCount() <= 0 )
                break;
        }        
    }
}
