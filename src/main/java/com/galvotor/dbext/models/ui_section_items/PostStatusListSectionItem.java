/*
 * Builds one row per post for a list section, and names the fragment and arguments that show the
 * full post-status list. Every row is inflated from the same layout and filled by the shared
 * PostDataBinder. The section's about id and about type id are copied at construction and passed
 * on in the fragment Bundle.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.binders.PostDataBinder;
import com.galvotor.db.models.Post;
import com.galvotor.dbext.models.ui_sections.PostStatusListSection;
import com.galvotor.fragments.PostStatusListFragment;
import com.galvotor.options.PostStatusOptions;

import java.util.ArrayList;
import java.util.List;

public class PostStatusListSectionItem extends BaseListSectionItem {

    private List<Post>      mPosts;
    private PostDataBinder  mPostDataBinder;
    /**
     * Copied from the section in the constructor, so getFragmentArgs uses these stored values
     * rather than reading the section again.
     */
    private long mAboutId;
    private int mAboutTypeId;

    public PostStatusListSectionItem(PostStatusListSection section, PostDataBinder postDataBinder, List<Post> posts) {
        super(section);

        mPostDataBinder = postDataBinder;
        mPosts = posts;

        mAboutId     = section.getAboutId();
        mAboutTypeId = section.getAboutTypeId();
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_post_status_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context         context   = contentView.getContext();
        LayoutInflater  inflater  = LayoutInflater.from(context);
        List<View>      views     = new ArrayList<>();

        // An empty post list yields an empty view list; a null list throws NullPointerException
        // here.
        for (Post post : mPosts) {
            // contentView only supplies layout parameters; with attachToRoot false, the row is
            // returned unattached.
            View                    view = inflater.inflate(R.layout.section_item_post_status_list, contentView, false);
            PostDataBinder.ViewHolder holder  = PostDataBinder.ViewHolder.getInstance(view);

            mPostDataBinder.bindStatusGroupedListItem(post, holder);

            views.add(view);
        }

        return views;
    }

    @Override
    public String getFragmentClass() {
        return PostStatusListFragment.class.getName();
    }

    @Override
    public Bundle getFragmentArgs() {
        Bundle args = new Bundle();
        args.putLong(PostStatusOptions.POST_ABOUT_ID_PARAM, mAboutId);
        args.putInt(PostStatusOptions.POST_ABOUT_TYPE_ID_PARAM, mAboutTypeId);

        return args;
    }
}
