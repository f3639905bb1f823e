/*
 * Manages posters in the local posters table. Saves go through PosterReader into one batch on
 * posters. Deletes remove each poster together with its poster_groups rows and its item rows, all
 * in one batch. sync pages through SyncPostersJob up to ten times from the saved time, while
 * syncMyPosters runs SyncMyPostersFromNetworkJob once. Each checks DateUtils.compare against the
 * saved time for its own job class, so the two keep separate timestamps.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.PosterDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMyPostersFromNetworkJob;
import com.galvotor.db.jobs.SyncPostersJob;
import com.galvotor.db.models.gen.BasePoster;
import com.galvotor.db.readers.PosterReader;

import java.util.ArrayList;
import java.util.List;

public class Poster extends BasePoster {
    /**
     * ORDER BY fragments by index: 0 display value, 1 group names, 2 institution, 3 institution
     * then location, 4 location, 5 most recently updated. Indexes 1 and 2 put NULL values last,
     * because IS NULL is 0 for present values and sorts first.
     */
    public static final ArrayList<String> SORT_OPTIONS = new ArrayList<String>();

    static {
        SORT_OPTIONS.add("UPPER(items.display_value) ASC");
        SORT_OPTIONS.add("posters.group_names IS NULL, UPPER("
                + "posters.group_names) ASC");
        SORT_OPTIONS.add("posters.institution IS NULL, UPPER("
                + "posters.institution) ASC");
        SORT_OPTIONS.add("UPPER(posters.institution) ASC, UPPER("
                + "posters.location) ASC");
        SORT_OPTIONS.add("UPPER(posters.location) ASC");
        SORT_OPTIONS.add("items.updated_on DESC, UPPER("
                + "items.display_value) ASC");
    }

    public static void createOrUpdate(DbHelper dbHelper,
                                      PosterDTO pDto)
                                                                throws Exception {
        List<PosterDTO> dtoList = new ArrayList<PosterDTO>();

        dtoList.add(pDto);

        createOrUpdate(dbHelper, dtoList);
    }

    public static void createOrUpdate(DbHelper dbHelper,
                                      List<PosterDTO> dtoList) throws Exception {
        PosterReader reader = new PosterReader(dbHelper);
        List<DbOperation> operations = reader.parse(dtoList);

        dbHelper.batchProcess(operations, "posters");
    }

    /**
     * All operations for all ids are gathered before one batchProcess call, so each poster's
     * deletes run together.
     */
    public static void delete(DbHelper dbHelper, List<Long> ids) throws Exception {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (Long id : ids) {
            operations.addAll(getDeleteOperations(id));
        }

        dbHelper.batchProcess(operations, "posters");
    }

    /**
     * Three groups of deletes per id: the poster row, every poster_groups row pointing to it, and
     * the matching item rows from Item.
     */
    public static List<DbOperation> getDeleteOperations(Long id) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbOperation operation;

        operation = DbOperation.newDelete("posters");
        operation.setSelection("posters._id = ?", id);
        operations.add(operation);

        operation = DbOperation.newDelete("poster_groups");
        operation.setSelection("poster_groups.poster_id = ?", id);
        operations.add(operation);

        operations.addAll(Item.getDeleteOperations(id, 7));

        return operations;
    }

    public static void sync(AppConfig config, String updatedOn)
                                                                throws Exception {
        String savedUpdatedOn = ZSyncResult.getLastUpdatedRecordTime(config,
                                                                     SyncPostersJob.class);

        if (DateUtils.compare(updatedOn, savedUpdatedOn) != 1) {
            return;
        }

        // Fetches pages 1 to 10 from the saved time, ending at the first page that downloads
        // nothing.
        for (int i = 1; i <= 10; i++) {
            SyncJob syncJob = new SyncPostersJob(config, i, savedUpdatedOn);

            syncJob.execute();

            if (syncJob.getDownloadCount() <= 0) {
                break;
            }
        }
    }

    public static void syncMyPosters(AppConfig config, String updatedOn)
                                                                throws Exception {
        // pulls down posters from the network

        String savedUpdatedOn = ZSyncResult.getLastUpdatedRecordTime(config, SyncMyPostersFromNetworkJob.class);

        // Uses the same gate as sync, but keyed on SyncMyPostersFromNetworkJob's saved time and
        // finished in a single job run.
        if (DateUtils.compare(updatedOn, savedUpdatedOn) != 1) {
            return;
        }

        new SyncMyPostersFromNetworkJob(config).execute();
    }
}
