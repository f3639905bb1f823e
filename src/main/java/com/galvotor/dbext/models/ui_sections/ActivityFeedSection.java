/*
 * Builds a feed that mixes posts, read through a CursorLoader from the posts table of
 * ConferenceProvider, with the items of this section's child sections. loadData starts a post sync
 * and the loader. Each load or reset stores or drops the cursor and calls notifyDataChanged, which
 * rebuilds the interleaved child list and the spacing value repeatEvery before telling the parent.
 * getItem then maps an adapter position to either a child item or a post row, through
 * getChildIndex and shouldShowChildItem, which both read repeatEvery.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.asynctasks.SyncPostsTask;
import com.galvotor.binders.PostDataBinder;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Post;
import com.galvotor.db.querybuilders.PostQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.ActivityFeedSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.Log;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityFeedSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Post rows from the last load; null before the first load and after a reset.
     */
    private Cursor cursor;
    /**
     * Child section items in interleaved order, rebuilt by setupChildItems on every
     * notifyDataChanged.
     */
    private List<UiSectionItem> childItems = null;
    /**
     * Spacing between child items: a child item sits at position 1 and then every repeatEvery
     * positions; -1 means all posts come first, followed by all child items.
     */
    private int repeatEvery = 1;

    @Override
    public int getDefaultCount() {
        return 5000;
    }

    private Long mAboutId;

    public Long getAboutId() {
        // Falls back to the config's conference id on the first call and caches it; setting null
        // makes the next call read the config again.
        if (mAboutId == null) {
            mAboutId = getConfig().getConferenceId();
        }

        return mAboutId;
    }

    public void setAboutId(Long aboutId) {
        mAboutId = aboutId;
    }

    private Integer mAboutTypeId;

    public Integer getAboutTypeId() {
        // Defaults to 1 and caches it, in the same way as getAboutId.
        if (mAboutTypeId == null) {
            mAboutTypeId = 1;
        }

        return mAboutTypeId;
    }

    public void setAboutTypeId(Integer aboutTypeId) {
        mAboutTypeId = aboutTypeId;
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // Anonymous users get no posts: the section is marked loaded with no cursor, so
        // getItemCount stays 0.
        if (getConfig().isAnonymousUser()) {
            setDataLoaded(true);
        } else {
            // The sync task runs alongside the loader. restartLoader discards any earlier loader
            // with this id and calls onCreateLoader again, so the query picks up the current about
            // id and count.
            new SyncPostsTask(getConfig(), false).execute();
            loaderManager.restartLoader(R.id.section_item_activity_feed, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arguments) {
        // about_id and about_type_id come from the lazy getters, so unset values become the
        // conference id and type 1; the map is appended to the posts URI as query parameters.
        Map<String, Object> params = new HashMap<>();
        params.put("query_type", 1);
        params.put("types", "status,twitter");
        params.put("order", Post.STATUS_SORT_OPTIONS.get(0));
        params.put("about_id", getAboutId());
        params.put("about_type_id", getAboutTypeId());
        params.put("limit", getCount());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posts"));
        uri = UriUtils.appendParameters(uri, params);
        CursorLoader cursorLoader = new CursorLoader(getConfig().getContext(), uri, PostQueryBuilder.POSTS_PROJECTION, null, null, null);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The cursor must be stored before notifyDataChanged, because setupChildItems reads the
        // post count from it to work out repeatEvery.
        this.cursor = cursor;
        setDataLoaded(true);
        notifyDataChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.v(getTitle(), "Clearing data");
        // The loader is releasing its data, so the reference is dropped and the feed is rebuilt
        // with no posts.
        cursor = null;
        setDataLoaded(false);
        notifyDataChanged();
    }

    @Override
    public int getItemCount() {
        // Counts post rows only; child items are not included.
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public void notifyDataChanged() {
        // clear out cached child items
        childItems = null;

        // Rebuilding here keeps repeatEvery in step with the new post count before the parent asks
        // for items.
        setupChildItems();

        if (getParent() != null) {
            // propagate data change up hierarchy
            getParent().notifyDataChanged();
        }
    }

    /**
     * Put the child items inside of a linear list.  The easy way to do this would just
     * be to append all children but, in order to give all the child items a fighting
     * chance of being seen, we interleave the items of all children round by round.
     */
    public void setupChildItems() {
        childItems = new ArrayList<>();

        repeatEvery = 1;

        List<Integer> completedChildren = new ArrayList<>();
        // Round j takes item j from each child still holding one. It stops once a round finds
        // every child exhausted; completedChildren holds each exhausted child's index once.
        // With no children the loop never runs.
        for (int i = 0, j = 0; i < getChildren().size(); ) {
            UiSection child = getChildren().get(i);
            if (j < child.getItemCount()) {
                childItems.add(child.getItem(j));
            } else if (!completedChildren.contains(i)) {
                completedChildren.add(i);
            }

            i++;
            if (i == getChildren().size() && completedChildren.size() < getChildren().size()) {
                i = 0;
                j++;
            }
        }

        repeatEvery = 1;
        // Spacing applies only when there are posts, child items, and at least as many posts as
        // child items; every other case falls to -1.
        if (getItemCount() > 0 && childItems.size() > 0 && getItemCount() >= childItems.size()) {
            // getItemCount() / childItems.size() is integer division, so Math.ceil has nothing
            // left to round: 10 posts and 3 child items give 3 + 1 = 4, while 100 posts and 2
            // child items give 51, which the cap below turns into 5.
            repeatEvery = (int) Math.ceil(getItemCount() / childItems.size()) + 1;
            if (repeatEvery > 20) {
                repeatEvery = 5;
            }
        } else {
            // With -1, getItem lists every post first and puts the child items after them.
            repeatEvery = -1;
        }
    }


    public int getChildIndex(int position) {
        // Counts the child slots up to this position. With repeatEvery 4, position 0 gives
        // ceil(-0.25) = 0, positions 2 to 5 give 1, and position 6 gives ceil(1.25) = 2. getItem
        // calls it only while repeatEvery is not -1.
        return (int) Math.ceil((new Double(position - 1) / repeatEvery));
    }

    public boolean shouldShowChildItem(int position) {
        // Child slots are the positions where position - 1 is a multiple of repeatEvery, so with 4
        // they are positions 1, 5, 9 and so on. For position 0, -1 % 4 is -1 in Java, so position
        // 0 is a post slot.
        if (((position - 1) % repeatEvery) == 0) {
            int childIndex = getChildIndex(position);

            // Once the child items run out, a slot in the pattern goes to a post instead.
            if (childIndex < childItems.size()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public UiSectionItem getItem(int position) {
        Log.v(title, "Position = " + position);

        int childIndex;
        int postIndex;
        UiSectionItem item = null;

        if (repeatEvery == -1) {
            // Here the child items follow the posts, so the child index is the position minus the
            // post count: with 3 posts, position 4 gives child item 1. With no cursor the post
            // count is 0.
            if (cursor == null || (cursor != null && cursor.getCount() <= position)) {
                childIndex = position - getItemCount();
                item = childItems.get(childIndex);
            } else {
                // The shared cursor is moved on every call, and each post item gets a fresh Post
                // and PostDataBinder built from that row.
                cursor.moveToPosition(position);
                Post post = new Post();
                post.initFromRowSet(new AndroidDbRowSet(cursor));
                PostDataBinder postBinder = new PostDataBinder(getConfig());
                item = new ActivityFeedSectionItem(postBinder, post);
            }
        } else {

            if (shouldShowChildItem(position)) {
                childIndex = getChildIndex(position);
                Log.v(title, "Displaying child with index = " + childIndex);
                item = childItems.get(childIndex);
            } else {
                childIndex = getChildIndex(position);
                // Subtracting the child slots up to this position gives the post row: with
                // repeatEvery 4, position 6 has childIndex 2 and shows post 4.
                postIndex = position - childIndex;
                Log.v(title, "Displaying post with index = " + postIndex);

                // When the cursor has no row at postIndex, no item is built and getItem returns
                // null.
                if (cursor != null && cursor.getCount() > postIndex) {
                    cursor.moveToPosition(postIndex);
                    Post post = new Post();
                    post.initFromRowSet(new AndroidDbRowSet(cursor));
                    PostDataBinder postBinder = new PostDataBinder(getConfig());
                    item = new ActivityFeedSectionItem(postBinder, post);
                }
            }
        }

        if (item != null) {
            Log.v(title, "Item = " + item.getClass().getCanonicalName());
        }

        return item;
    }
}
