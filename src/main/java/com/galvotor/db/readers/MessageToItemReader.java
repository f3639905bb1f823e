/*
 * Rewrites one message's recipient rows in message_to_items. It queues a delete for that message
 * id, then a replace per recipient holding the recipient's id and a type id looked up from its
 * lowercased type string.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.ItemDTO;
import com.galvotor.api.dto.MessageDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MessageToItemReader extends BaseReader {

    public MessageToItemReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(MessageDTO message) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbOperation operation;

        operation = newDeleteOperation("message_to_items");
        operation.setSelection("message_id = ?", message.id);
        operations.add(operation);

        List<ItemDTO> targets = message.to;
        // With no recipients only the delete is returned, so old recipient rows are removed and
        // none are added.
        if (targets == null || targets.isEmpty()) return operations;

        for (ItemDTO target : targets) {
            operation = newReplaceOperation("message_to_items");
            ColumnValues values = newColumnValues();
            values.put("message_id", message.id);
            values.put("z_id", target.id);
            // Lowercasing with Locale.ENGLISH, as in MessageReader, makes "User" and "user" map to
            // the same type id.
            values.put("z_type_id", DbConstants.TYPES.get(target.type.toLowerCase(Locale.ENGLISH)));
            operation.setColumnValues(values);
            operations.add(operation);
        }

        return operations;
    }

}
