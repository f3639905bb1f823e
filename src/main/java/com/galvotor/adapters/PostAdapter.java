package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.PostDataBinder;
import com.galvotor.db.models.Post;
import com.galvotor.dbext.AndroidDbRowSet;

/**
 * One post with its comments: the post itself (the row without a parent) is shown in full as a
 * status, topic or note, and every other row as a comment on it.
 */
public class PostAdapter extends CursorAdapter {
    private final PostDataBinder mBinder;

    public PostAdapter(BaseActivity activity, Cursor c, int flags) {
        super(activity, c, flags);

        mBinder = new PostDataBinder(activity.getConfig());
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_post, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Post post = new Post();
        post.initFromRowSet(new AndroidDbRowSet(cursor));
        PostDataBinder.ViewHolder holder = PostDataBinder.ViewHolder.getInstance(view);

        // A parent id of 0 marks the post itself; any other value makes the row a comment.
        boolean comment = post.getParentId() != 0;
        // Types match ignoring case; any type other than note or topic is shown as a status.
        boolean note = !comment && "note".equalsIgnoreCase(post.getType());
        boolean topic = !comment && "topic".equalsIgnoreCase(post.getType());

        // Visibility is set both ways on every bind, since a recycled view may come from another
        // kind of row.
        holder.subjectContentView.setVisibility(topic ? View.VISIBLE : View.GONE);
        // Notes are neither liked nor commented; comments have no image and take no comments.
        holder.countsView.setVisibility(note ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.post_buttons_layout).setVisibility(note ? View.GONE : View.VISIBLE);
        holder.commentButtonView.setVisibility(comment ? View.GONE : View.VISIBLE);

        if (comment) {
            // Only comments hide the image here; the other kinds leave it to their binder.
            holder.imageView.setVisibility(View.GONE);
            mBinder.bindCommentItem(post, holder);
        } else if (note) {
            mBinder.bindNoteItem(post, holder);
        } else if (topic) {
            mBinder.bindTopicItem(post, holder);
        } else {
            mBinder.bindStatusItem(post, holder);
        }
    }
}
