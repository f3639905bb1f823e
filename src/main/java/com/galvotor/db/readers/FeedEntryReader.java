/*
 * Replaces the whole feed_entries table from a list of feeds: one delete without a filter, then
 * one replace for each entry of every feed. Each row combines the entry's own fields with its
 * parent feed's stylesheet, so entries of the same feed share that value.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.FeedDTO;
import com.galvotor.api.dto.FeedEntryDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class FeedEntryReader extends BaseReader {
    public FeedEntryReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<FeedDTO> feeds) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        // The delete has no selection, so entries of feeds missing from the list are removed as
        // well.
        DbOperation operation = newDeleteOperation("feed_entries");
        operations.add(operation);

        for (FeedDTO feed : feeds) {
            for (FeedEntryDTO feedEntry : feed.entries) {
                operation = newReplaceOperation("feed_entries");
                operation.setColumnValues(getColumnValues(feed, feedEntry));
                operations.add(operation);
            }
        }

        return operations;
    }

    /**
     * Only content fields and the feed's stylesheet are put; no id column is set here.
     */
    public ColumnValues getColumnValues(FeedDTO feed, FeedEntryDTO feedEntry) {
        ColumnValues values = newColumnValues();

        values.put("content", feedEntry.content);
        values.put("published", feedEntry.published);
        values.put("summary", feedEntry.summary);
        values.put("title", feedEntry.title);
        values.put("uri", feedEntry.uri);

        values.put("stylesheet", feed.stylesheet);

        return values;
    }
}
