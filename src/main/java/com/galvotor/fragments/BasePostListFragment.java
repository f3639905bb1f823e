/*
 * Loads posts through a CursorLoader on the inherited buildUri, using a projection that subclasses
 * can change. PostListAdapter reads each row into a Post and chooses the card form from its type,
 * showing or hiding the subject, counts and buttons to match. refreshData starts a SyncPostsTask
 * through runDataSyncTask. Section headers are turned off.
 */
package com.galvotor.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.asynctasks.SyncPostsTask;
import com.galvotor.binders.PostDataBinder;
import com.galvotor.config.Config;
import com.galvotor.db.models.Post;
import com.galvotor.db.querybuilders.PostQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;

/**
 * List of posts from the "posts" table (statuses, topics or notes, as the subclass's URI and
 * options select); each row is bound as a status, topic or note card that opens the post.
 */
public abstract class BasePostListFragment extends BaseListFragment {

    /**
     * Subclasses may override this to select other columns; onCreateLoader always asks for
     * whatever this returns.
     */
    public String[] getProjection() {
        return PostQueryBuilder.POSTS_PROJECTION;
    }

    @Override
    public void setupAdapter() {
        setAdapter(new PostListAdapter(getActivity(), getConfig()));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        setPrevUri(uri.toString());
        // Only the URI selects and orders rows; selection, arguments and sort order are null.
        return new CursorLoader(getActivity(), uri, getProjection(), null, null, null);
    }

    @Override
    public void refreshData() {
        runDataSyncTask(new SyncPostsTask(getConfig()));
    }

    @Override
    public boolean canShowSectionHeaders() {
        return false;
    }

    static class PostListAdapter extends CursorAdapter {
        private final PostDataBinder mBinder;

        PostListAdapter(Context context, Config config) {
            super(context, null, 0);
            mBinder = new PostDataBinder(config);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Every row, whatever its type, uses the same layout; bindView then hides the parts a
            // type does not use.
            return LayoutInflater.from(context).inflate(R.layout.list_item_post, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // A fresh Post is built from the current cursor row on every bind, so no state carries
            // over between recycled rows.
            Post post = new Post();
            post.initFromRowSet(new AndroidDbRowSet(cursor));
            PostDataBinder.ViewHolder holder = PostDataBinder.ViewHolder.getInstance(view);

            String type = post.getType();
            // equalsIgnoreCase on a null type returns false, so a post with no type is bound as a
            // status. A type of "Topic" still counts as a topic.
            boolean note = "note".equalsIgnoreCase(type);
            boolean topic = "topic".equalsIgnoreCase(type);
            // Each visibility is set in both directions because CursorAdapter reuses row views; a
            // view last bound as a note would otherwise keep its counts and buttons hidden.
            holder.subjectContentView.setVisibility(topic ? View.VISIBLE : View.GONE);
            // Notes have no likes or comments.
            holder.countsView.setVisibility(note ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.post_buttons_layout).setVisibility(note ? View.GONE : View.VISIBLE);

            // Note and topic cannot both be true, and every other type, including null, falls
            // through to the status card.
            if (note) {
                mBinder.bindNoteListItem(post, holder);
            } else if (topic) {
                mBinder.bindTopicListItem(post, holder);
            } else {
                mBinder.bindStatusListItem(post, holder);
            }
        }
    }
}
