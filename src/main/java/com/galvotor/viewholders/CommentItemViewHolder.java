package com.galvotor.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

/**
 * Views of one comment shown in full; its content is a WebView so HTML comments render.
 */
public class CommentItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.author_logo) public ImageView authorLogo;
    @BindView(R.id.author_name) public TextView authorName;
    @BindView(R.id.comment_subject) public TextView subject;
    @BindView(R.id.comment_content) public WebView content;
    @BindView(R.id.comment_meta_data) public TextView metaData;
    @BindView(R.id.expander) public View expander;

    public CommentItemViewHolder(View view) {
        super(view);
        // Every field here is required, so ButterKnife throws at bind time if the layout lacks any
        // of these ids. In this layout, comment_content must be a WebView.
        ButterKnife.bind(this, view);
    }

    /** The holder kept on the view under tag_view_holder, so a recycled row is bound only once. */
    public static CommentItemViewHolder getInstance(View view) {
        // The cast throws ClassCastException if the tag already holds another holder type, such as
        // a CommentListItemViewHolder on the same view.
        CommentItemViewHolder holder = (CommentItemViewHolder) view.getTag(R.id.tag_view_holder);

        if (holder == null) {
            holder = new CommentItemViewHolder(view);
            view.setTag(R.id.tag_view_holder, holder);
        }

        return holder;
    }
}
