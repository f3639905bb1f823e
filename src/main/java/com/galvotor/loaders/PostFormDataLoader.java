/*
 * Builds the data behind a post form on a background thread and caches it in mData.
 * loadInBackground fills a PostFormData with a Post from getPost and, for the "status" post type
 * only, the provider list from getJalnozaProviders. getPost either creates a new Post, prefilled
 * for "status" posts with hashtags from getHashTags, or reads an existing one by the id in the
 * Bundle. onStartLoading hands back any cached result at once and forces a load only when content
 * or configuration changed or nothing is cached yet.
 */
package com.galvotor.loaders;

import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.config.Config;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.JalnozaProvider;
import com.galvotor.db.models.Post;
import com.galvotor.db.querybuilders.JalnozaProviderQueryBuilder;
import com.galvotor.db.querybuilders.PostQueryBuilder;
import com.galvotor.util.InterestingConfigChanges;
import com.galvotor.util.Log;
import com.galvotor.viewhelpers.PostFormData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostFormDataLoader extends AsyncTaskLoader<PostFormData> {
    private static final String TAG = "PostFormDataLoader";

    /**
     * Bundle key for the post being edited; getPostId reads this same key and returns -1 when it
     * is absent.
     */
    public static final String POST_ID_PARAM = "post_id";

    public static final String ABOUT_TYPE_ID_PARAM = "about_type_id";
    public static final String ABOUT_ID_PARAM = "about_id";

    private String                    mPostType;
    private Config mConfig;
    private Bundle                    mArgs;
    private PostFormData mData;
    final                InterestingConfigChanges mLastConfig = new InterestingConfigChanges();

    public PostFormDataLoader(Config config, Bundle args, String postType) {
        super(config.getContext());

        mConfig = config;
        mArgs    = args;
        mPostType = postType;
    }

    @Override
    public PostFormData loadInBackground() {
        Log.v(TAG, "Loading data");

        // The form data is built only once per loader: a reload forced by a configuration change
        // returns the cached object without querying the database again.
        if (mData == null) {
            Log.v(TAG, "mData is null");
            mData = new PostFormData();
            mData.setPost(getPost());

            // mPostType must not be null here, because equals is called on it.
            if (mPostType.equals("status")) {
                mData.setProviders(getJalnozaProviders());
            }
        } else {
            Log.v(TAG, "mData subject is " + mData.getPost().getDisplayValue());
        }


        return mData;
    }

    public int getAboutTypeId() {
        return mArgs.getInt("about_type_id");
    }

    public long getAboutId() {
        return mArgs.getLong("about_id");
    }

    public long getPostId() {
        // The default of -1 is what getPost uses to decide to create a new Post rather than look
        // one up.
        return mArgs.getLong("post_id", -1);
    }

    public String getHashTags() {
        ArrayList<String> hashtags = new ArrayList<String>();

        // About type 4 takes its hashtags from the event whose id is getAboutId(); every other
        // about type uses the conference's hashtags.
        if (getAboutTypeId() == 4) {
            Long eventId = getAboutId();
            Event event = Event.findById(mConfig.getDbHelper(), eventId);

            String eventHashtag = event.getHashTags();
            if (!TextUtils.isEmpty(eventHashtag)) {
                hashtags.add(eventHashtag);
            }
        } else {
            String conferenceHashtags = mConfig.getConference().getHashTags();
            if (!TextUtils.isEmpty(conferenceHashtags)) {
                hashtags.add(conferenceHashtags);
            }
        }

        // A trailing space is added only to a non-empty result, so "#conf" becomes "#conf " and
        // text typed after it is separated, while no hashtags give "" with no space.
        String result = StringUtils.join(hashtags, " ").trim();
        if (!TextUtils.isEmpty(result)) {
            result += " ";
        }

        return result;
    }

    public Post getPost() {
        Post post;

        long postId = getPostId();
        // With no post id, a new record is created from the about id, about type and post type
        // held by this loader.
        if (postId == -1) {
            // Creating a new post
            post = new Post();
            post.setNewRecord(true);
            if (mPostType.equals("status")) {
                post.setContent(getHashTags());
            }

            post.setAboutId(getAboutId());
            post.setAboutTypeId(getAboutTypeId());
            post.setType(mPostType);

        } else {
            // Editing an existing post
            Map<String, Object> conditions = new HashMap<>();
            // Looks up the existing post by its id with query_type 1 and marks it as not new, so a
            // later save is treated as an update.
            conditions.put("id", postId);
            conditions.put("query_type", 1);
            post = Post.findByParams(mConfig.getDbHelper(), PostQueryBuilder.POSTS_PROJECTION, conditions);
            post.setNewRecord(false);
        }

        // keep track of the original image uri to determine if we should change it in the case of
        // editing an existing post
        post.setOriginalImageUri(post.getImageUri());

        return post;
    }


    public List<JalnozaProvider> getJalnozaProviders() {
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("conference_id", mConfig.getConferenceId());
        conditions.put("enabled_actions", "JALNOZA_AUTHS_VIEW");
        conditions.put("full_query", true);
        // Ordering by _id ascending keeps the provider order the same from one load to the next.
        conditions.put("order", "jalnoza_providers._id ASC");

        return JalnozaProvider.findAllByParams(mConfig.getDbHelper("galvotor"), JalnozaProviderQueryBuilder.LIST_PROJECTION, conditions);
    }


    @Override
    public void deliverResult(PostFormData data) {
        // A result that arrives after reset is dropped, and one that arrives while stopped is not
        // passed on.
        if (isReset()) {
            // An async query came in while the loader is reset.  We
            // don't need the result.
            return;
        }

        if (isStarted()) {
            super.deliverResult(data);
        }
    }


    /* Runs on the UI thread */
    @Override
    protected void onStartLoading() {
        // The cached data is delivered first, and a reload may still follow below.
        if (mData != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(mData);
        }

        // Has something interesting in the configuration changed since we
        // last loaded?
        boolean configChanged = mLastConfig.applyNewConfig(getContext().getResources());

        // Ready for results
        if (takeContentChanged() || mData == null || configChanged) {
            forceLoad();
        }
    }


    @Override
    protected void onStopLoading() {
        cancelLoad();
    }


    @Override
    public void onCanceled(PostFormData data) {
        super.onCanceled(data);
    }


    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {
        // Reset leaves mData in place, so a loader started again returns the same data.
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();
    }
}
