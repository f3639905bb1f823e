/*
 * Stores incoming messages unless the local copy already carries a sync state. For each message
 * kept, it queues a replace into messages, the searchable item from MessageItemReader, and the
 * recipient rows from MessageToItemReader, in that order. The check reads the database through
 * Message.findById while parsing, so it sees the stored state from before any returned operation
 * runs.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.MessageDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MessageReader extends BaseReader {

    public MessageReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<MessageDTO> messages) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbOperation operation;

        for (MessageDTO message : messages) {
            // if already exists, and has a sync state, then skip it
            Message dbMessage = Message.findById(getDbHelper(), message.id);
            // A null or empty sync state counts as none, so such rows are written over.
            if (dbMessage != null && !StringUtils.isEmpty(dbMessage.getSyncState())) continue;

            operation = newReplaceOperation("messages");
            operation.setColumnValues(getColumnValues(message));
            operations.add(operation);

            MessageItemReader messageItemReader = new MessageItemReader(getDbHelper());
            operations.addAll(messageItemReader.parse(message));

            MessageToItemReader handler = new MessageToItemReader(getDbHelper());
            operations.addAll(handler.parse(message));
        }

        return operations;
    }

    public ColumnValues getColumnValues(MessageDTO message) {
        ColumnValues values = newColumnValues();

        values.put("_id", message.id);
        values.put("from_id", message.from.id);
        // Lowercasing with Locale.ENGLISH keeps the TYPES lookup independent of the default
        // locale, so "USER" maps the same way everywhere.
        values.put("from_type_id", DbConstants.TYPES.get(message.from.type.toLowerCase(Locale.ENGLISH)));
        values.put("state_id", Message.getTypeIdFromKey(message.state));
        // Empty and null sync states are both stored as null, matching the isEmpty test used when
        // deciding to skip.
        if (StringUtils.isEmpty(message.syncState)) {
            values.putNull("sync_state");
        } else {
            values.put("sync_state", message.syncState);
        }

        return values;
    }
}
