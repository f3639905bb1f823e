package com.galvotor.db.readers;

import com.galvotor.api.dto.PosterDTO;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.ItemRole;

import java.util.ArrayList;
import java.util.List;

public class PosterEventReader extends BaseReader {
    public PosterEventReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(PosterDTO poster) {
        List<DbOperation> operations = new ArrayList<>();

        // A null or empty eventIds list produces no operations. Existing role rows are not deleted
        // here.
        List<Long> eventIds = poster.eventIds;
        if (eventIds != null && !eventIds.isEmpty()) {
            List<ItemRole> iriList = new ArrayList<>();

            for (long eventId : eventIds) {
                // This links the poster to each event using role 8000. A duplicate event id yields
                // a duplicate role entry.
                ItemRole iri = ItemRole.posterRoleEvent(poster.id, 8000,
                        eventId);

                iriList.add(iri);
            }
            ItemRoleReader handler = new ItemRoleReader(getDbHelper());
            operations.addAll(handler.parse(iriList));
        }

        return operations;
    }
}
