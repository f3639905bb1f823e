/*
 * newInstance extends the given tag names with all of their ancestors and sorts them.
 * onCreateDialog first hands the initially checked names to an ExpandableTagListViewManager, then
 * wraps each name in a bare Tag for its adapter. The lists live in fields set by newInstance.
 * onSaveInstanceState writes them to the Bundle, and onCreateDialog reads them back only when the
 * fields are null, as after the system recreates the fragment. The builder adds no buttons, and
 * the dialog closes on an outside touch.
 */
package com.galvotor.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.db.models.Tag;
import com.galvotor.viewhelpers.ExpandableTagListViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Provides a multi-select list of tags in an expandable format given a list of tag names, and
 * initial selections.
 */
public class TagExpandableDialogFragment extends DialogFragment {
    private static final String TAG_NAMES = "TAG_NAMES";
    private static final String CHECKED_TAG_NAMES = "CHECKED_TAG_NAMES";

    private String mTitle;
    private List<String> mTagNames;
    private List<String> mCheckedTagNames;
    private AlertDialog mDialog;

    /**
     * tagNames is changed in place, since ancestors are appended and the list is sorted, so the
     * caller's list sees both changes. Both lists must be ArrayLists for the casts in
     * onSaveInstanceState to succeed.
     */
    public static TagExpandableDialogFragment newInstance(String title, List<String> tagNames, List<String> checkedTagNames) {
        TagExpandableDialogFragment dialogFragment = new TagExpandableDialogFragment();
        dialogFragment.mTitle = title;
        dialogFragment.mTagNames = tagNames;
        dialogFragment.mCheckedTagNames = checkedTagNames;

        // add tag ancestors
        Set<String> ancestors = new HashSet<>();
        // Gathering ancestors into a set means an ancestor shared by several tags is added at most
        // once, and the contains check below skips ancestors that are already named.
        for (String tagName : dialogFragment.mTagNames) {
            ancestors.addAll(Tag.ancestors(tagName));
        }
        for (String ancestor : ancestors) {
            if (!dialogFragment.mTagNames.contains(ancestor)) {
                dialogFragment.mTagNames.add(ancestor);
            }
        }

        // sort tag names case-insensitively
        Collections.sort(dialogFragment.mTagNames, String.CASE_INSENSITIVE_ORDER);

        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View layout = getActivity().getLayoutInflater().inflate(R.layout.expandable_tag_list_layout, null);
        ListView listView = (ListView) layout.findViewById(R.id.tag_list);
        ExpandableTagListViewManager mgr = new ExpandableTagListViewManager(getActivity(), listView, true, false, savedInstanceState);

        // Only a recreated fragment has null fields here; a fresh one keeps what newInstance set,
        // even when a Bundle is present.
        if (savedInstanceState != null && mTagNames == null) {
            mTagNames = savedInstanceState.getStringArrayList(TAG_NAMES);
        }

        if (savedInstanceState != null && mCheckedTagNames == null) {
            mCheckedTagNames = savedInstanceState.getStringArrayList(CHECKED_TAG_NAMES);
        }

        // set initial selection
        if (mCheckedTagNames != null) {
            // Copying into a set collapses duplicate checked names into one.
            Set<String> checkedTagNames = new HashSet<>();
            for (String tag : mCheckedTagNames) {
                checkedTagNames.add(tag);
            }

            mgr.addCheckedTagNames(checkedTagNames);
        }

        // set tag names
        if (mTagNames != null) {
            // convert tag names to Tag's
            List<Tag> tags = new ArrayList<>();
            for (String tagName : mTagNames) {
                // Each Tag carries only its name; no id or other field is set.
                Tag tag = new Tag();
                tag.setName(tagName);
                tags.add(tag);
            }
            mgr.setupAdapterData(tags);
        }

        mDialog = new AlertDialog.Builder(getActivity())
            .setTitle(mTitle)
            .setView(layout)
            .create();
        mDialog.setCanceledOnTouchOutside(true);

        return mDialog;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Both casts throw ClassCastException unless the lists are ArrayLists; null lists are
        // stored as null.
        state.putStringArrayList(TAG_NAMES, (ArrayList<String>) mTagNames);
        state.putStringArrayList(CHECKED_TAG_NAMES, (ArrayList<String>) mCheckedTagNames);
    }

}
