/*
 * Writes the current user's meetings into several local tables. Each meeting yields, in order, a
 * replace into events, the survey-target operations, the participant role operations, a my_items
 * row, and a searchable item. Meetings are keyed by their negated id with type 4 throughout, so
 * meeting 17 appears as -17 in each table. The user id given at construction picks which
 * participant's state becomes the row's attendee state.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.LocationDTO;
import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.api.dto.MeetingParticipantDTO;
import com.galvotor.api.dto.SurveyTargetDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class MeetingReader extends BaseReader {

    /**
     * Id matched against user participants to choose attendee_state.
     */
    long userId;

    public MeetingReader(DbHelper dbHelper, long userId) {
        super(dbHelper);
        this.userId = userId;
    }

    public List<DbOperation> parse(List<MeetingDTO> meetings) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbOperation operation;

        // The list must be non-null. No delete is queued, so events rows for meetings not in the
        // list stay as they were.
        for (MeetingDTO meeting : meetings) {
            operation = newReplaceOperation("events");
            operation.setColumnValues(getColumnValues(meeting));
            operations.add(operation);

            SurveyTargetReader surveyTargetReader = new SurveyTargetReader(getDbHelper());
            // The target is wrapped in a list of zero or one, so a meeting without a target passes
            // an empty list.
            List<SurveyTargetDTO> surveyTargets = new ArrayList<SurveyTargetDTO>();
            if (meeting.surveyTarget != null) surveyTargets.add(meeting.surveyTarget);
            operations.addAll(surveyTargetReader.parse(-meeting.id, 4, surveyTargets));

            ParticipantReader handler = new ParticipantReader(getDbHelper());
            operations.addAll(handler.parse(meeting));

            // all meetings belong to the user
            operation = newReplaceOperation("my_items");
            ColumnValues values = newColumnValues();
            values.put("z_id", -meeting.id);
            values.put("z_type_id", 4);
            operation.setColumnValues(values);
            operations.add(operation);

            // insert the searchable item
            MeetingItemReader meetingItemReader = new MeetingItemReader(getDbHelper());
            operations.addAll(meetingItemReader.parse(meeting));
        }


        return operations;
    }

    public ColumnValues getColumnValues(MeetingDTO meeting) {
        ColumnValues values = newColumnValues();

        values.put("_id", -meeting.id);
        values.put("start", meeting.start);
        values.put("finish", meeting.finish);

        LocationDTO location = meeting.location;
        // Without a location both columns are set to null explicitly rather than left out of the
        // values.
        if (location != null) {
            values.put("location", location.name);
            values.put("location_id", location.id);
        } else {
            values.putNull("location");
            values.putNull("location_id");
        }

        values.put("is_meeting", true);
        values.putNull("track_id");
        values.put("meeting_state", meeting.state);

        //TODO introduce meetings_attendee_state
        for (MeetingParticipantDTO participant : meeting.participants) {
            // type 2 is a user participant
            if (DbConstants.TYPES.get(participant.type).intValue() == 2 && participant.id == userId) {
                // If several participants match, the last one wins; if none match, attendee_state
                // is left out of the values. meeting.participants must be non-null here.
                values.put("attendee_state", participant.state);
            }
        }

        return values;
    }

}
