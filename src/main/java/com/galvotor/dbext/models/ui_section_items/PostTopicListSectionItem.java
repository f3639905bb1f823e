/*
 * Turns topic posts into section rows. For each post a topic row is inflated and filled by a post
 * binder. The binder is built from the section's config when the item is created and reused for
 * every row and every rebuild. No click listener is set here. The footer action is
 * "POST_TOPICS_VIEW".
 */
package com.galvotor.dbext.models.ui_section_items;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.binders.PostDataBinder;
import com.galvotor.db.models.Post;
import com.galvotor.dbext.models.ui_sections.UiSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows discussion topics as rows with subject and counts; rows open the topic and the footer the
 * topic list.
 */
public class PostTopicListSectionItem extends BaseListSectionItem {

    private List<Post>     mPosts;
    private PostDataBinder mPostDataBinder;

    public PostTopicListSectionItem(UiSection section, List<Post> posts) {
        super(section);

        mPosts = posts;
        // Built once per item from the section's config, unlike the note list, which is handed its
        // binder.
        mPostDataBinder = new PostDataBinder(section.getConfig());
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_post_topic_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        LayoutInflater inflater = LayoutInflater.from(contentView.getContext());
        List<View>     views    = new ArrayList<>();

        for (Post post : mPosts) {
            View view = inflater.inflate(R.layout.section_list_item_post_topic, contentView, false);
            // The holder comes from ViewHolder.getInstance on the freshly inflated row.
            mPostDataBinder.bindTopicListSectionItem(post, PostDataBinder.ViewHolder.getInstance(view));
            views.add(view);
        }

        return views;
    }

    @Override
    public String getActionType() {
        return "POST_TOPICS_VIEW";
    }
}
