/*
 * Builds and runs a full replacement of the account_tags data. getUpdateOperations produces a
 * delete followed by tag operations and link inserts, and update applies them together through
 * batchProcess. sync starts a download job only when DateUtils.compare rates the given time
 * against the last recorded sync time with a result of 1.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.AccountTagDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncAccountTagsJob;
import com.galvotor.db.models.gen.BaseAccountTag;
import com.galvotor.db.readers.TagReader;

import java.util.ArrayList;
import java.util.List;

public class AccountTag extends BaseAccountTag {
    @SuppressWarnings("UnusedDeclaration")
    private static final String TAG = AccountTag.class.getSimpleName();

    public static List<DbOperation> getUpdateOperations(DbHelper dbHelper,
            List<AccountTagDTO> accountTags) {

        List<DbOperation> operations = new ArrayList<>();

        // The delete is added first and kept even for a null or empty list, which then yields this
        // single operation.
        DbOperation operation = DbOperation.newDelete("account_tags");
        operations.add(operation);

        if (accountTags == null || accountTags.isEmpty()) {
            return operations;
        }

        for (AccountTagDTO accountTag : accountTags) {
            // A new TagReader is created for each entry. Its operations for the tag are queued
            // before the account_tags insert that references tag.id.
            TagReader reader = new TagReader(dbHelper);
            operations.addAll(reader.parse(accountTag.tag));

            operation = DbOperation.newInsert("account_tags");
            ColumnValues values = dbHelper.newColumnValues();
            values.put("tag_id", accountTag.tag.id);
            values.put("item_key_id", accountTag.itemKeyId);
            operation.setColumnValues(values);
            operations.add(operation);
        }

        return operations;
    }

    public static void update(DbHelper dbHelper, List<AccountTagDTO> accountTags) throws Exception {
        batchProcess(dbHelper, getUpdateOperations(dbHelper, accountTags));
    }

    public static void sync(AppConfig config, String updated) throws Exception {
        String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncAccountTagsJob.class);
        // Only a result of exactly 1 from DateUtils.compare starts the job; any other result skips
        // it.
        if (DateUtils.compare(updated, lastUpdated) == 1) {
            new SyncAccountTagsJob(config).execute();
        }
    }
}
