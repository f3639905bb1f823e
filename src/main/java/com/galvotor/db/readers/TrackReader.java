/*
 * Turns an event's track into at most one replace on the tracks table; an event without a track
 * yields an empty list. getColumnValues copies id, name, position and label, and writes color only
 * when it is non-empty.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.EventDTO;
import com.galvotor.api.dto.TrackDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class TrackReader extends BaseReader {
    public TrackReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(EventDTO event) {
        List<DbOperation> operations = new ArrayList<>();

        TrackDTO track = event.track;
        if (track != null) {
            DbOperation operation = newReplaceOperation("tracks");
            operation.setColumnValues(getColumnValues(track));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(TrackDTO track) {
        // Returns null for a null track; parse never reaches that branch because it checks first.
        ColumnValues values = null;

        if (track != null) {
            values = newColumnValues();
            values.put("_id", track.id);
            values.put("name", track.name);
            values.put("position", track.position);
            values.put("label", track.label);

            String color = track.color;
            // Both a null and an empty color become SQL NULL, so an empty string is never stored.
            if (StringUtils.isEmpty(color)) {
                values.putNull("color");
            } else {
                values.put("color", color);
            }
        }

        return values;
    }
}
