/*
 * Writes conference rows and their days. The list form of parse first deletes every conference
 * except the one given as nativeAppConferenceId, then adds a replace for each conference in the
 * payload followed by its ConferenceDayReader batch. The single form does the same for one
 * conference but skips the bulk delete. getColumnValues maps a DTO onto the conferences columns
 * for both forms.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class ConferenceReader extends BaseReader {

    /**
     * Id of the conference that the list form of parse never deletes; it is set once in the
     * constructor.
     */
    long nativeAppConferenceId;

    public ConferenceReader(DbHelper dbHelper, long nativeAppConferenceId) {
        super(dbHelper);
        this.nativeAppConferenceId = nativeAppConferenceId;
    }

    public List<DbOperation> parse(List<ConferenceDTO> conferences) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        // delete all conferences except the native app conference
        DbOperation operation = newDeleteOperation("conferences");
        // The _id != filter keeps the native app conference even when the payload omits it. If the
        // payload includes it, the replace below rewrites that row.
        operation.setSelection("_id != ?", nativeAppConferenceId);
        operations.add(operation);

        // replace the conferences from the payload
        for (ConferenceDTO conference : conferences) {
            operation = newReplaceOperation("conferences");
            operation.setColumnValues(getColumnValues(conference));
            operations.add(operation);

            // process conference days
            ConferenceDayReader handler = new ConferenceDayReader(getDbHelper());
            operations.addAll(handler.parse(conference));
        }

        return operations;
    }

    /**
     * Adds or updates one conference without the bulk delete, so the other conferences stay in
     * place.
     */
    public List<DbOperation> parse(ConferenceDTO conference) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = newReplaceOperation("conferences");
        operation.setColumnValues(getColumnValues(conference));
        operations.add(operation);

        // process conference days
        ConferenceDayReader handler = new ConferenceDayReader(getDbHelper());
        operations.addAll(handler.parse(conference));

        return operations;
    }

    public ColumnValues getColumnValues(ConferenceDTO conference) {
        ColumnValues values = newColumnValues();
        values.put("_id", conference.id);
        values.put("subdomain", conference.subdomain);
        values.put("timezone", conference.timezone);
        values.put("current_state", conference.currentState);
        values.put("ems_activated", conference.emsActivated);
        values.put("name", conference.name);
        values.put("start", conference.start);
        values.put("finish", conference.finish);
        values.put("updated_on", conference.updatedOn);
        values.put("is_public", conference.isPublic);
        values.put("hash_tags", conference.hashtags);
        values.put("host", conference.host);
        // conference.icon must be non-null, because its uri is read directly.
        values.put("icon_uri", conference.icon.uri);
        values.put("login_help_link", conference.loginHelpLink);
        values.put("is_parent", conference.isParent);
        values.put("parent_id", conference.parentId);

        // Missing preferences are stored as an empty string rather than SQL null.
        if (conference.preferences != null) {
            values.put("preferences_json", conference.preferences.json);
        } else {
            values.put("preferences_json", "");
        }

        return values;
    }

}
