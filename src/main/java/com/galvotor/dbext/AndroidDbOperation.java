/*
 * Converts one generic database operation into an Android ContentProviderOperation. The target is
 * the operation's table URI for the helper's database id, passed through config.buildUri.
 */
package com.galvotor.dbext;

import android.content.ContentProviderOperation;
import android.net.Uri;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.DbOperation;

public class AndroidDbOperation {

    public static ContentProviderOperation getContentProviderOperation(AndroidDbHelper dbHelper,
            DbOperation dbo) {
        ContentProviderOperation.Builder builder = null;
        Config config = dbHelper.getConfig();
        Uri uri = ConferenceProvider.tableUri(dbHelper.getDbId(), dbo.getTableName());
        uri = config.buildUri(uri);

        // Replace is built as a plain insert. Both carry the values, which must be
        // AndroidColumnValues, or the cast throws.
        if (dbo.isInsert() || dbo.isReplace()) {
            builder = ContentProviderOperation.newInsert(uri);
            AndroidColumnValues acv = (AndroidColumnValues) dbo.getValues();
            builder.withValues(acv.getContentValues());
        }
        else if (dbo.isUpdate()) {
            builder = ContentProviderOperation.newUpdate(uri);
            AndroidColumnValues acv = (AndroidColumnValues) dbo.getValues();
            builder.withValues(acv.getContentValues());

            // The selection is attached only when non-empty; otherwise the operation is built
            // without one.
            if (!StringUtils.isEmpty(dbo.getSelection())) {
                builder.withSelection(dbo.getSelection(), dbo.getSelectionArgs());
            }
        }
        else if (dbo.isDelete()) {
            builder = ContentProviderOperation.newDelete(uri);

            if (!StringUtils.isEmpty(dbo.getSelection())) {
                builder.withSelection(dbo.getSelection(), dbo.getSelectionArgs());
            }
        }

        // An operation that is none of insert, replace, update or delete leaves builder null, and
        // this call then throws a NullPointerException.
        return builder.build();
    }
}
