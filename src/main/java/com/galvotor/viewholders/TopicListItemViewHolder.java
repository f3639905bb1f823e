package com.galvotor.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

/**
 * Views of one discussion topic row: author, subject and a summary.
 */
public class TopicListItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.author_logo) public ImageView authorLogo;
    @BindView(R.id.author_name) public TextView authorName;
    @BindView(R.id.comment_subject) public TextView subject;
    /**
     * This row binds comment_summary rather than comment_content and has no expander, so comment
     * row layouts do not fit this holder.
     */
    @BindView(R.id.comment_summary) public TextView summary;
    @BindView(R.id.comment_meta_data) public TextView metaData;

    public TopicListItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /** The holder kept on the view under tag_view_holder, so a recycled row is bound only once. */
    public static TopicListItemViewHolder getInstance(View view) {
        // The cast fails if the view was first tagged by another holder type.
        TopicListItemViewHolder holder = (TopicListItemViewHolder) view.getTag(R.id.tag_view_holder);

        if (holder == null) {
            holder = new TopicListItemViewHolder(view);
            view.setTag(R.id.tag_view_holder, holder);
        }

        return holder;
    }
}
