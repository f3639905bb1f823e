/*
 * Builds the vertical list of news feed entries for a section: buildListItems inflates one row per
 * FeedEntry and fills it through a single shared FeedEntryDataBinder. Each row gets a click
 * handler that opens the entry through the hosting activity's router. The handler reads the entry
 * back from the row's tag_feed_entry tag.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.FeedEntryDataBinder;
import com.galvotor.db.models.FeedEntry;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedSectionItem extends BaseListSectionItem {
    private List<FeedEntry> feedEntries;

    public FeedSectionItem(UiSection section, List<FeedEntry> feedEntries) {
        super(section);

        this.feedEntries = feedEntries;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_feed;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The activity is resolved from the context, not from a view, and every row's listener
        // reuses it.
        BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);
        List<View> views = new ArrayList<>();
        FeedEntryDataBinder binder = new FeedEntryDataBinder();

        for (FeedEntry feedEntry : feedEntries) {
            View feedEntryListItemView = inflater.inflate(R.layout.section_list_item_feed_entry, contentView, false);
            binder.bindListItem(feedEntryListItemView, context, feedEntry);
            feedEntryListItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag must hold this row's FeedEntry by the time the row is tapped,
                    // because every field passed on below is read from it.
                    FeedEntry feedEntry = (FeedEntry) v.getTag(R.id.tag_feed_entry);
                    // The title, URI, content, publish time and stylesheet are passed in a Bundle
                    // under feed_entry_* keys, together with the entry id, so the target screen
                    // receives them with the request.
                    Bundle args = new Bundle();
                    args.putString("feed_entry_title", feedEntry.getTitle());
                    args.putString("feed_entry_uri", feedEntry.getUri());
                    args.putString("feed_entry_content", feedEntry.getContent());
                    args.putString("feed_entry_published", feedEntry.getPublished());
                    args.putString("feed_entry_stylesheet", feedEntry.getStylesheet());

                    activity.getRouter().showFeedEntry(feedEntry.getId(), args);
                }
            });

            views.add(feedEntryListItemView);
        }

        return views;
    }

    @Override
    public String getActionType() {
        return "NEWS_VIEW";
    }
}
