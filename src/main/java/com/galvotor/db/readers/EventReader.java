/*
 * Turns a list of events into one ordered batch. For each event it adds a replace of its events
 * row, then the survey target, item tag, speaker and track batches from their readers, and finally
 * the generic item row from EventItemReader. The survey target and item tag readers get the event
 * id with item type 4 as the owner. Events missing from the list are not deleted.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.EventDTO;
import com.galvotor.api.dto.LocationDTO;
import com.galvotor.api.dto.SurveyTargetDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class EventReader extends BaseReader {

    public EventReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<EventDTO> events) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (EventDTO event : events) {
            DbOperation operation = newReplaceOperation("events");
            operation.setColumnValues(getColumnValues(event));
            operations.add(operation);

            // process survey target (4 is the event item type id)
            SurveyTargetReader surveyTargetReader = new SurveyTargetReader(getDbHelper());
            // The survey target is wrapped in a list of zero or one element so that
            // SurveyTargetReader's list form can be used. An event without a target passes an
            // empty list rather than null.
            List<SurveyTargetDTO> surveyTargets = new ArrayList<SurveyTargetDTO>();
            if (event.surveyTarget != null) {
                surveyTargets.add(event.surveyTarget);
            }
            operations.addAll(surveyTargetReader.parse(event.id, 4,
                    surveyTargets));

            // process item tags
            ItemTagReader itemTagReader = new ItemTagReader(getDbHelper());
            operations.addAll(itemTagReader.parse(event.id, 4, event.tags));

            // process speakers
            SpeakerReader speakerReader = new SpeakerReader(getDbHelper());
            operations.addAll(speakerReader.parse(event));

            // process tracks
            TrackReader trackReader = new TrackReader(getDbHelper());
            operations.addAll(trackReader.parse(event));

            // process item
            EventItemReader eventItemReader = new EventItemReader(getDbHelper());
            operations.addAll(eventItemReader.parse(event));
        }

        return operations;
    }

    public ColumnValues getColumnValues(EventDTO event) {
        ColumnValues values = newColumnValues();

        values.put("_id", event.id);
        values.put("start", event.start);
        values.put("finish", event.finish);

        LocationDTO location = event.location;

        // Without a location, both location columns are explicitly written as SQL null rather than
        // left out.
        if (location != null) {
            values.put("location", location.name);
            values.put("location_id", location.id);
        } else {
            values.putNull("location");
            values.putNull("location_id");
        }

        if (event.track == null) {
            values.putNull("track_id");
        } else {
            values.put("track_id", event.track.id);
        }

        // Every event written here is stored with is_meeting set to false.
        values.put("is_meeting", false);

        values.put("parent_id", event.parentId);

        values.put("hash_tags", event.hashtags);

        return values;
    }

}
