/*
 * Track model helpers: a fixed sort order, a synthetic "all tracks" entry for pickers, a row count
 * and batched deletion by id.
 */
package com.galvotor.db.models;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseTrack;

import java.util.ArrayList;
import java.util.List;

public class Track extends BaseTrack {

    public final static ArrayList<String> SORT_OPTIONS = new ArrayList<>();

    static {
        // Orders by position, then by name without regard to case.
        SORT_OPTIONS.add("tracks.position ASC, UPPER(tracks.name) ASC");
    }

    /**
     * Builds an in-memory Track that is never stored here. Id -1 and a white color mark it apart
     * from real rows, and the caller supplies its label.
     */
    public static Track getAllTracksItem(String allTracks) {
        Track track = new Track();
        track.setName(allTracks);
        track.setId(-1L);
        track.setColor("#ffffff");
        return track;
    }

    public static int count(DbHelper dbHelper) {
        int count = 0;
        try {
            // Null params select every track row. The row set is released after counting, and any
            // failure is printed and reported as 0.
            DbRowSet result = findRowSetByParams(dbHelper, null);
            count = result.getCount();
            result.cleanup();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }

    public static void delete(DbHelper dbHelper, List<Long> ids) throws Exception {
        List<DbOperation> operations = new ArrayList();
        for (Long id : ids) {
            operations.addAll(getDeleteOperations(id));
        }
        // Deletes for all ids are gathered first and run in a single batch.
        batchProcess(dbHelper, operations);
    }

    public static List<DbOperation> getDeleteOperations(Long id) {
        List<DbOperation> operations = new ArrayList();
        DbOperation operation = DbOperation.newDelete("tracks");
        operation.setSelection("_id = ?", String.valueOf(id));
        operations.add(operation);
        return operations;
    }

}
