/*
 * Converts posters into database operations by handing each one to the readers for its related
 * tables. For each poster the list holds, in order, the posters row, tag operations, group
 * memberships, event roles and the generic item row, with every reader built fresh around the same
 * DbHelper. getColumnValues fills only the poster-specific columns; title and content go through
 * PosterItemReader.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.LocationDTO;
import com.galvotor.api.dto.PosterDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class PosterReader extends BaseReader {
    public PosterReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<PosterDTO> posters) {
        List<DbOperation> operations = new ArrayList<>();

        for (PosterDTO poster : posters) {
            DbOperation operation = newReplaceOperation("posters");
            operation.setColumnValues(getColumnValues(poster));
            operations.add(operation);

            ItemTagReader itemTagReader = new ItemTagReader(getDbHelper());
            // The literal 7 must stay equal to the type id PosterItemReader and PosterEventReader
            // use for posters.
            operations.addAll(itemTagReader.parse(poster.id, 7,
                    poster.tags));

            PosterGroupReader groupReader = new PosterGroupReader(getDbHelper());
            operations.addAll(groupReader.parse(poster));

            PosterEventReader eventReader = new PosterEventReader(getDbHelper());
            operations.addAll(eventReader.parse(poster));

            PosterItemReader posterItemReader = new PosterItemReader(getDbHelper());
            operations.addAll(posterItemReader.parse(poster));
        }

        return operations;
    }

    public ColumnValues getColumnValues(PosterDTO poster) {
        ColumnValues values = newColumnValues();
        values.put("_id", poster.id);
        values.put("institution", poster.institution);
        values.put("group_names", GroupReader.getGroupDisplayValue(poster));

        LocationDTO location = poster.location;
        if (location != null) {
            values.put("location", location.name);
            values.put("location_id", location.id);
        } else {
            // Without a location, both columns are written as null rather than left out of the
            // values.
            values.putNull("location");
            values.putNull("location_id");
        }

        return values;
    }
}
