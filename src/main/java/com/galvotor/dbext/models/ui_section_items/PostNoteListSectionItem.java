package com.galvotor.dbext.models.ui_section_items;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.binders.PostDataBinder;
import com.galvotor.db.models.Post;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.fragments.PostNoteListFragment;
import com.galvotor.options.PostNoteOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows note posts as short rows that open the note. When the section belongs to a user's page
 * (a "z_id" argument), the footer opens the notes about that user; otherwise all notes.
 */
public class PostNoteListSectionItem extends BaseListSectionItem {

    private List<Post>     mPosts;
    private PostDataBinder mPostDataBinder;
    private long           mAboutId;

    public PostNoteListSectionItem(UiSection section, PostDataBinder postDataBinder, List<Post> posts) {
        super(section);

        mPostDataBinder = postDataBinder;
        mPosts = posts;
        // Bundle.getLong gives 0 for a missing key, so no args or no z_id both leave mAboutId at
        // 0. That means the section is not on a user's page.
        mAboutId = section.getArgs() != null ? section.getArgs().getLong("z_id") : 0;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_post_note_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        LayoutInflater inflater = LayoutInflater.from(contentView.getContext());
        List<View>     views    = new ArrayList<>();

        for (Post post : mPosts) {
            View view = inflater.inflate(R.layout.section_list_item_post_note, contentView, false);
            // One binder, supplied by the caller, is shared by every row.
            mPostDataBinder.bindNoteListSectionItem(post, PostDataBinder.ViewHolder.getInstance(view));
            views.add(view);
        }

        return views;
    }

    @Override
    public String getActionType() {
        // A non-zero about id yields no action type. Only the fragment args then carry the filter.
        return mAboutId == 0 ? "POST_NOTES_VIEW" : null;
    }

    @Override
    public String getFragmentClass() {
        return PostNoteListFragment.class.getName();
    }

    @Override
    public Bundle getFragmentArgs() {
        // Notes on a user's page are about that user (about type 2), as in the section's query.
        Bundle args = new Bundle();
        // When mAboutId is 0 the bundle stays empty, so the note list screen gets no filter.
        if (mAboutId != 0) {
            args.putLong(PostNoteOptions.POST_ABOUT_ID_PARAM, mAboutId);
            args.putInt(PostNoteOptions.POST_ABOUT_TYPE_ID_PARAM, 2);
        }

        return args;
    }
}
