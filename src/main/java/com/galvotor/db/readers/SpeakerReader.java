/*
 * Rebuilds an event's speaker roles: a delete of item_roles rows for the event with source type 4
 * and role 4001 comes first, then each speaker becomes an ItemRole that ItemRoleReader turns into
 * operations. A null or empty speakers list leaves only the delete, which clears the event's
 * speakers.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.EventDTO;
import com.galvotor.api.dto.SpeakerDTO;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.ItemRole;

import java.util.ArrayList;
import java.util.List;

public class SpeakerReader extends BaseReader {
    public SpeakerReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(EventDTO event) {
        List<DbOperation> operations = new ArrayList<>();

        DbOperation operation = newDeleteOperation("item_roles");
        operation.setSelection("source_id = ? AND source_type_id = ? AND role_id = ?",
                event.id, 4,
                4001);
        operations.add(operation);

        List<SpeakerDTO> speakers = event.speakers;
        if (speakers != null && !speakers.isEmpty()) {
            List<ItemRole> iriList = new ArrayList<>();

            for (SpeakerDTO speaker : speakers) {
                // Each speaker's own speakerType goes into the role together with the user id.
                ItemRole iri = ItemRole.eventRoleUser(event.id, 4001,
                        speaker.speakerType, speaker.userId);

                iriList.add(iri);
            }

            ItemRoleReader handler = new ItemRoleReader(getDbHelper());
            operations.addAll(handler.parse(iriList));
        }

        return operations;
    }
}
