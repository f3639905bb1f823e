/*
 * Builds one replace on jalnoza_provider_actions for a provider, linking it to the conference id
 * the reader holds. JalnozaProviderReader creates one instance per provider and adds the returned
 * operation right after that provider's row.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.JalnozaProviderDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

public class JalnozaProviderActionReader extends BaseReader {
    /**
     * Set once at construction and written into every action row this reader builds.
     */
    long conferenceId;

    public JalnozaProviderActionReader(DbHelper dbHelper, long conferenceId) {
        super(dbHelper);
        this.conferenceId = conferenceId;
    }

    public DbOperation parse(JalnozaProviderDTO provider) {
        DbOperation operation = newReplaceOperation("jalnoza_provider_actions");
        operation.setColumnValues(getColumnValues(provider));
        return operation;
    }

    public ColumnValues getColumnValues(JalnozaProviderDTO provider) {
        ColumnValues values = newColumnValues();

        values.put("provider_id", provider.id);
        values.put("conference_id", conferenceId);
        values.put("enabled_actions", StringUtils.join(provider.enabledActions));

        return values;
    }
}
