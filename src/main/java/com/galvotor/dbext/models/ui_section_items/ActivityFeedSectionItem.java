package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;

import com.galvotor.R;
import com.galvotor.binders.PostDataBinder;
import com.galvotor.db.models.Post;

/**
 * One status post of the activity feed, drawn as a full status card through the post binder.
 */
public class ActivityFeedSectionItem extends UiSectionItem {

    private PostDataBinder postDataBinder;
    private Post post;

    public ActivityFeedSectionItem(PostDataBinder postDataBinder, Post post) {
        this.postDataBinder = postDataBinder;
        this.post = post;
    }

    @Override
    public int getViewTypeId() {
        // The adapter picks the holder type from this id, which must pair with the
        // PostDataBinder.ViewHolder cast below.
        return R.id.section_item_activity_feed;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        // The cast throws ClassCastException if the adapter made any other holder for this view
        // type.
        postDataBinder.bindStatusListItem(post, (PostDataBinder.ViewHolder) viewHolder);
    }
}
