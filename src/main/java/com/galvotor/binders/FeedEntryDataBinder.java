package com.galvotor.binders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.config.Config;
import com.galvotor.db.models.FeedEntry;
import com.galvotor.util.DateUtils;

/**
 * Fills a feed entry row with its title and publication date, and stores the entry on the row.
 */
public class FeedEntryDataBinder {

    public void bindListItem(View view, Context context, FeedEntry feedEntry) {
        ((TextView) view.findViewById(R.id.feed_entry_title)).setText(feedEntry.getTitle());
        // A new Config is built on each bind to read the conference timezone, so dates show in
        // conference time.
        String timezone = new Config(context).getConference().getTimezone();
        ((TextView) view.findViewById(R.id.feed_entry_published)).setText(
                DateUtils.getDateTimeFromTimestampWithFractionalSeconds(feedEntry.getPublished(), timezone));

        // Lets click handlers get the entry back from the row.
        view.setTag(R.id.tag_feed_entry, feedEntry);
    }
}
