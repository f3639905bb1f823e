/*
 * Rebuilds the jalnoza_providers table: a delete without a filter, then, for each provider, a
 * replace of its row followed by its action row from JalnozaProviderActionReader. The conference
 * id given at construction is passed only to the action reader; the provider rows themselves have
 * no conference column.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.JalnozaProviderDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class JalnozaProviderReader extends BaseReader {
    long conferenceId;

    public JalnozaProviderReader(DbHelper dbHelper, long conferenceId) {
        super(dbHelper);
        this.conferenceId = conferenceId;
    }

    public List<DbOperation> parse(List<JalnozaProviderDTO> providers) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = newDeleteOperation("jalnoza_providers");
        operations.add(operation);

        for (JalnozaProviderDTO provider : providers) {
            operation = newReplaceOperation("jalnoza_providers");
            operation.setColumnValues(getColumnValues(provider));
            operations.add(operation);

            JalnozaProviderActionReader reader = new JalnozaProviderActionReader(getDbHelper(), conferenceId);
            // A new action reader is created per provider with the same DbHelper and conference
            // id, so each provider's action row follows its own provider row in the list.
            operations.add(reader.parse(provider));
        }

        return operations;
    }

    public ColumnValues getColumnValues(JalnozaProviderDTO provider) {
        ColumnValues values = newColumnValues();

        values.put("_id", provider.id);
        values.put("descriptive_name", provider.descriptiveName);
        values.put("name", provider.name);

        return values;
    }
}
