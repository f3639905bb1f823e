/*
 * Shows the tags for one item key id as an expandable checklist, pre-checking default and
 * previously chosen tags, and hands the checked Tag list to a TagFilterHandler when Apply is
 * pressed. onCreateDialog restores the tag lists from JSON saved by onSaveInstanceState, builds
 * the list manager and starts a cursor loader on the tags table. onLoadFinished turns each cursor
 * into Tags, marks the default and checked names, and refills the manager. If a load finds no
 * tags, a background SyncAccountTagsJob runs once per fragment instance. The saved
 * mCheckedTagsApplied flag keeps the initial checks from being applied more than once, including
 * across recreation.
 */
package com.galvotor.fragments;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.components.FilterByTagComponent;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.jobs.SyncAccountTagsJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.models.Tag;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.helpers.Translation;
import com.galvotor.interfaces.TagFilterHandler;
import com.galvotor.util.UriUtils;
import com.galvotor.viewhelpers.ExpandableTagListViewManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides a dialog for selecting tags in an expanded list format.  Should always be launched with
 * instance method.
 */
public class TagFilterDialogFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id in this fragment's LoaderManager; it is passed to initLoader and comes back in
     * onCreateLoader.
     */
    public static final int TAGS_LOADER = 1;
    private static final String TAG = "InterestTagListFragment";

    private static final String DEFAULT_TAGS = "DEFAULT_TAGS";
    private static final String CHECKED_TAGS = "CHECKED_TAGS";
    private static final String CHECKED_TAGS_APPLIED = "CHECKED_TAGS_APPLIED";

    /**
     * Sent as item_key_id in the tags query, and also used to choose the translation for the
     * dialog title.
     */
    private int mItemKeyId;

    private TagFilterHandler mCallback;
    private ExpandableTagListViewManager mListMgr;
    private AlertDialog mDialog;
    private List<Tag> mDefaultTags;
    private List<Tag> mCheckedTags;
    /**
     * This flag is not saved in the Bundle, so a recreated fragment may start one more sync.
     */
    private boolean mSyncTagsFlag = false;
    private boolean mCheckedTagsApplied = false;

    /**
     * The two tag lists are kept by reference and serialized to JSON on save. A null callback is
     * looked up from the parent FilterFragment when Apply is pressed.
     */
    public static TagFilterDialogFragment newInstance(List<Tag> checkedTags, List<Tag> defaultTags, int itemKeyId, TagFilterHandler callback) {
        TagFilterDialogFragment dialogFragment = new TagFilterDialogFragment();
        dialogFragment.mCallback = callback;
        dialogFragment.mItemKeyId = itemKeyId;
        dialogFragment.mCheckedTags = checkedTags;
        dialogFragment.mDefaultTags = defaultTags;

        return dialogFragment;
    }

    public TagFilterHandler getCallback() {
        return mCallback;
    }

    public void setCallback(TagFilterHandler callback) {
        mCallback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_tag_filter_dialog, null);
        ListView listView = (ListView) layout.findViewById(R.id.tag_list);

        // deserialize default/checked tags from instance state if they're not already set
        if (savedInstanceState != null) {
            // A recreated dialog reads this flag back, so it does not re-check the initial tags.
            mCheckedTagsApplied = savedInstanceState.getBoolean(CHECKED_TAGS_APPLIED);
            if (mDefaultTags == null) {
                String defaultTagsJson = savedInstanceState.getString(DEFAULT_TAGS);
                if (!TextUtils.isEmpty(defaultTagsJson)) {
                    // Missing or empty JSON leaves the list null.
                    mDefaultTags = Tag.listFromJson(defaultTagsJson);
                }
            }

            if (mCheckedTags == null) {
                String checkedTagsJson = savedInstanceState.getString(CHECKED_TAGS);
                if (!TextUtils.isEmpty(checkedTagsJson)) {
                    mCheckedTags = Tag.listFromJson(checkedTagsJson);
                }
            }
        }

        // The manager is created before initLoader, so onLoadFinished finds it even when a load is
        // delivered at once. It also receives the same Bundle that saveCheckedTagNames writes
        // into.
        mListMgr = new ExpandableTagListViewManager(getActivity(), listView, true, true, savedInstanceState);
        Button applyButton = (Button) layout.findViewById(R.id.filter_apply_tags_button);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Tag> checkedTags = mListMgr.getCheckedTags();

                // The parent must be a FilterFragment here, or the cast throws. If the component
                // lookup yields null, no handler is called, but the dialog still closes.
                if (mCallback == null) {
                    FilterFragment filterFragment = (FilterFragment) getParentFragment();
                    mCallback = (TagFilterHandler) filterFragment.getComponentByClass(FilterByTagComponent.class);
                }

                if (mCallback != null) {
                    mCallback.handleTagsSelection(checkedTags);
                }
                // mDialog is assigned below, before the dialog can be shown or clicked.
                mDialog.cancel();
            }
        });

        // load in tags asynchronously
        getLoaderManager().initLoader(TAGS_LOADER, null, this);

        mDialog = new AlertDialog.Builder(getActivity())
            .setTitle(getConfig().t(Translation.getTagsTranslationFromItemKeyId(mItemKeyId)))
            .setView(layout)
            .create();
        mDialog.setCanceledOnTouchOutside(true);

        return mDialog;
    }

    public Config getConfig() {
        return ((BaseActivity)getActivity()).getConfig();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mListMgr.saveCheckedTagNames(outState);
        outState.putString(CHECKED_TAGS, Tag.listToJson(mCheckedTags));
        outState.putString(DEFAULT_TAGS, Tag.listToJson(mDefaultTags));
        outState.putBoolean(CHECKED_TAGS_APPLIED, mCheckedTagsApplied);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context ctx = getActivity().getApplicationContext();

        Map<String, Object> params = new HashMap<>();
        params.put("item_key_id", mItemKeyId);
        // Filtering by item key and case-insensitive ordering by name both travel as URI
        // parameters to the provider.
        params.put("order", "UPPER(tags.name) ASC");

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("tags"));
        uri = UriUtils.appendParameters(uri, params);

        // Queries the Tag.PROJECTION columns with no selection, selection arguments or sort
        // argument of its own.
        CursorLoader cursorLoader = new CursorLoader(ctx, uri, Tag.PROJECTION, null, null, null);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        final BaseActivity activity = (BaseActivity)getActivity();

        // sync tags once if the database has none
        if (cursor.getCount() == 0 && !mSyncTagsFlag) {
            SyncTagsAsyncTask syncTask = new SyncTagsAsyncTask(activity.getConfig());
            syncTask.execute();
            mSyncTagsFlag = true;
        }

        List<Tag> tags = Tag.createAllFromRowSet(new AndroidDbRowSet(cursor), false);

        // check tags that are default or selected
        Set<String> checkedTagNames = new HashSet<>();
        Set<String> defaultTagNames = new HashSet<>();
        // Example: default ids {1}, checked ids {2} and loaded tags 1 A, 2 B, 3 C give checked
        // names {A, B} and default names {A}. Ids that are not among the loaded tags are ignored.
        Set<Long> defaultTagIds = Tag.tagIdSetFromTags(mDefaultTags);
        Set<Long> checkedTagIds = Tag.tagIdSetFromTags(mCheckedTags);
        for (Tag tag : tags) {
            if (defaultTagIds.contains(tag.getId()) || checkedTagIds.contains(tag.getId())) {
                checkedTagNames.add(tag.getName());
            }

            if (defaultTagIds.contains(tag.getId())) {
                defaultTagNames.add(tag.getName());
            }
        }

        mListMgr.addDefaultTagNames(defaultTagNames);
        if (!mCheckedTagsApplied) {
            mListMgr.addCheckedTagNames(checkedTagNames);
            // An empty load leaves the flag false, so a later load, after the sync fills the
            // table, still applies the initial checks.
            mCheckedTagsApplied = !tags.isEmpty();
        }

        // reload tag list
        mListMgr.setupAdapterData(tags);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Runs the account tag sync off the main thread and reports nothing back; the dialog sees new
     * tags only through the loader.
     */
    private class SyncTagsAsyncTask extends AsyncTask<Void, Void, Void> {
        private Config mConfig;

        public SyncTagsAsyncTask(Config config) {
            mConfig = config;
        }

        @Override
        protected Void doInBackground(Void... args) {
            SyncJob syncTagsJob = new SyncAccountTagsJob(mConfig.getAppConfig());
            syncTagsJob.run();

            return null;
        }
    }
}
