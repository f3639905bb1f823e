/*
 * Stores notes as replace operations only, with no delete first, and rewrites each note's subject
 * reference into the local id scheme.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.NoteDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class NoteReader extends BaseReader {

    public NoteReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<NoteDTO> Notes) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbOperation operation;

        // The list must be non-null; an empty one returns no operations.
        for (NoteDTO note : Notes) {
            operation = newReplaceOperation("notes");
            operation.setColumnValues(getColumnValues(note));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(NoteDTO note) {
        ColumnValues values = newColumnValues();

        values.put("_id", note.id);
        values.put("updated_on", note.updatedOn);
        values.put("content", note.content);

        // note.about must be non-null; its type decides how the id is stored.
        long aboutId = note.about.id;
        // meetings are stored with negated ids
        if (note.about.type.equals("meeting")) {
            values.put("about_id", -aboutId);
            values.put("about_type_id", 4);
        } else {
            values.put("about_id", aboutId);
            values.put("about_type_id", DbConstants.TYPES.get(note.about.type));
        }

        return values;
    }

}
