/*
 * Writes feed DTOs into feed_entries: FeedEntryReader builds DbOperations, which run as one batch.
 * The single-feed overload wraps its argument in a list.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.FeedDTO;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.gen.BaseFeedEntry;
import com.galvotor.db.readers.FeedEntryReader;

import java.util.ArrayList;
import java.util.List;

public class FeedEntry extends BaseFeedEntry {

	/**
	 * A single ORDER BY option that puts the newest published entries first.
	 */
	public static final List<String> SORT_OPTIONS = new ArrayList<String>();
	static {
		SORT_OPTIONS.add("feed_entries.published DESC");
	}

	public static void createOrUpdate(DbHelper helper, List<FeedDTO> feeds) throws Exception {
		FeedEntryReader reader = new FeedEntryReader(helper);
		List<DbOperation> operations = reader.parse(feeds);
		helper.batchProcess(operations, "feed_entries");
	}

	public static void createOrUpdate(DbHelper helper, FeedDTO feed) throws Exception {
		List<FeedDTO> feeds = new ArrayList<FeedDTO>();
		feeds.add(feed);
		createOrUpdate(helper, feeds);
	}

}
