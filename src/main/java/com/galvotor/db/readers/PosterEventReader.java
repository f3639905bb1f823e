/*
 * Rebuilds a poster's links to events: it queues a scoped delete of item_roles rows for the
 * poster, then one ItemRole per event id, which ItemRoleReader turns into operations. If
 * operations are applied in list order, the delete runs first and cannot remove the re-added rows.
 */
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

        // The poster's event roles (8000) are deleted first, so a null or empty eventIds list
        // clears them.
        DbOperation operation = newDeleteOperation("item_roles");
        // Uses the same literal 7 that PosterItemReader and PosterReader pass for posters, so
        // these must change together.
        operation.setSelection("source_id = ? AND source_type_id = ? AND role_id = ?", poster.id, 7, 8000);
        operations.add(operation);

        List<Long> eventIds = poster.eventIds;
        if (eventIds != null && !eventIds.isEmpty()) {
            List<ItemRole> iriList = new ArrayList<>();

            for (long eventId : eventIds) {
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
