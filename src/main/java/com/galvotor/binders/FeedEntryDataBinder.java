package com.galvotor.binders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.db.models.FeedEntry;

/**
 * Fills a feed entry row with its title and publication date, and stores the entry on the row.
 */
public class FeedEntryDataBinder {

    public void bindListItem(View view, Context context, FeedEntry feedEntry) {
        ((TextView) view.findViewById(R.id.feed_entry_title)).setText(feedEntry.getTitle());
        ((TextView) view.findViewById(R.id.feed_entry_published)).setText(feedEntry.getPublished());

        view.setTag(R.id.tag_feed_entry, feedEntry);
    }
}
