/*
 * Rebuilds the jalnoza_auths table from auth DTOs: one delete that clears all rows, then the
 * single-record parse for each DTO. The single-record parse returns a one-element list with a
 * replace holding the identifier, provider id, username and user id. It can also be called alone
 * to write one record without the delete.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.JalnozaAuthDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class JalnozaAuthReader extends BaseReader {
    public JalnozaAuthReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<JalnozaAuthDTO> jalnozaAuths) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        //Delete all existing auth records.
        DbOperation operation = newDeleteOperation("jalnoza_auths");
        operations.add(operation);

        for (JalnozaAuthDTO jalnozaAuth : jalnozaAuths) {
            operations.addAll(parse(jalnozaAuth));
        }

        return operations;
    }

    public List<DbOperation> parse(JalnozaAuthDTO jalnozaAuth) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = newReplaceOperation("jalnoza_auths");
        operation.setColumnValues(getColumnValues(jalnozaAuth));
        operations.add(operation);

        return operations;
    }

    public ColumnValues getColumnValues(JalnozaAuthDTO jalnozaAuth) {
        ColumnValues values = newColumnValues();

        values.put("identifier", jalnozaAuth.identifier);
        values.put("provider_id", jalnozaAuth.providerId);
        values.put("username", jalnozaAuth.username);
        values.put("user_id", jalnozaAuth.userId);

        return values;
    }
}
