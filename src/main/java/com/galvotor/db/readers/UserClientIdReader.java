/*
 * Rewrites a user's client ids: a delete of the user's user_client_ids rows comes first, then one
 * replace per client id that pairs it with the user id.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.UserDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class UserClientIdReader extends BaseReader {
    public UserClientIdReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(UserDTO user) {
        List<DbOperation> operations = new ArrayList<>();

        DbOperation operation = newDeleteOperation("user_client_ids");
        operation.setSelection("user_id = ?", user.id);
        operations.add(operation);

        List<String> clientIds = user.clientIds;

        // A null or empty clientIds list leaves only the delete, clearing every stored client id
        // for the user.
        if (clientIds != null && !clientIds.isEmpty()) {
            for (String clientId : clientIds) {
                operation = newReplaceOperation("user_client_ids");
                operation.setColumnValues(getColumnValues(user, clientId));
                operations.add(operation);
            }
        }

        return operations;
    }

    /**
     * Reads only user.id, so any UserDTO with the right id is enough.
     */
    public ColumnValues getColumnValues(UserDTO user, String clientId) {
        ColumnValues values = newColumnValues();
        values.put("user_id", user.id);
        values.put("client_id", clientId);

        return values;
    }
}
