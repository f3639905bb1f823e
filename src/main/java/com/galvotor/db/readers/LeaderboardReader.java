/*
 * Rebuilds the leaderboard table from a full list of entries: one delete is queued first, then one
 * replace per entry carrying its user id, points and rank.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.LeaderboardDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardReader extends BaseReader {
    public LeaderboardReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<LeaderboardDTO> entries) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbOperation operation;

        // clear all existing users
        operation = newDeleteOperation("leaderboard");
        operations.add(operation);


        // The list is iterated without a null check, so callers must pass a list; an empty one
        // returns only the delete.
        for (LeaderboardDTO entry : entries) {
            operation = newReplaceOperation("leaderboard");
            operation.setColumnValues(getColumnValues(entry));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(LeaderboardDTO entry) {
        ColumnValues values = newColumnValues();

        values.put("user_id", entry.userId);
        values.put("points", entry.points);
        // Rank is copied as given, not computed from points.
        values.put("rank", entry.rank);

        return values;
    }
}
