/*
 * Maps a message onto the generic searchable-item columns with type 11 and delegates to the
 * inherited ItemReader parse for the operations.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.MessageDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.List;

public class MessageItemReader extends ItemReader {
    public MessageItemReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(MessageDTO message) {
        ColumnValues values = newColumnValues();

        values.put("z_id", message.id);
        values.put("z_type_id", 11);
        values.putNull("icon_uri");
        values.put("display_value", message.subject);
        values.put("content", message.content);
        // sentAt fills both created_on and updated_on.
        values.put("created_on", message.sentAt);
        values.put("updated_on", message.sentAt);
        values.put("sort_value", message.subject);
        // There is no empty check here: Java string concatenation turns a null content into the
        // text "null", so subject "Hi" with null content gives "Hi null".
        values.put("search_value", message.subject + " " + message.content);

        return parse(values);
    }
}
