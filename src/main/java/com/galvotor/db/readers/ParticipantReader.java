/*
 * Rewrites a meeting's participant roles in item_roles. It deletes the rows whose source is the
 * meeting, keyed by its negated id with type 4 and role 6000. It then builds an ItemRole for each
 * user or exhibitor participant and hands the list to ItemRoleReader.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.api.dto.MeetingParticipantDTO;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.ItemRole;

import java.util.ArrayList;
import java.util.List;

public class ParticipantReader extends BaseReader {
    public ParticipantReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(MeetingDTO meeting) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbOperation operation;
        // Meeting 17 becomes source id -17, the same negated id MeetingReader uses.
        long meetingId = -1L * meeting.id;

        // 4 is the meeting type, 6000 the participant role
        operation = newDeleteOperation("item_roles");
        operation.setSelection("source_id = ? AND source_type_id = ? AND role_id = ?", meetingId, 4, 6000);
        operations.add(operation);
        //TODO remove users and exhibitors

        List<MeetingParticipantDTO> participants = meeting.participants;
        // With no participants only the delete is returned, leaving the meeting with no
        // participant roles.
        if (participants == null || participants.isEmpty()) return operations;

        List<ItemRole> iriList = new ArrayList<ItemRole>();
        for (MeetingParticipantDTO participant : participants) {
            ItemRole iri;
            // The lookup result is unboxed into an int, so every participant type must be a key of
            // DbConstants.TYPES.
            int type = DbConstants.TYPES.get(participant.type);

            // Only type ids 2 and 3 produce roles; any other participant is skipped.
            switch (type) {
                case 2:
                    iri = ItemRole.meetingRoleUser(meetingId, 6000, participant.state, participant.id);
                    iriList.add(iri);
                    break;
                case 3:
                    iri = ItemRole.meetingRoleExhibitor(meetingId, 6000, participant.state, participant.id);
                    iriList.add(iri);
                    break;

            }
        }

        ItemRoleReader handler = new ItemRoleReader(getDbHelper());
        operations.addAll(handler.parse(iriList));

        return operations;
    }
}
