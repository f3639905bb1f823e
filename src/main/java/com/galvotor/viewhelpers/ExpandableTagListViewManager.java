/*
 * Shows hierarchical tags in a flat ListView. A tag's name holds its path with ">" separators
 * (such as "A>B>C"), and its descendants follow it directly in the list. setupAdapterData marks
 * each tag as having children, visible or expanded. In checkbox mode it also marks each tag
 * checked or disabled, using the checked and default name sets. onItemClick then expands or
 * collapses branches or toggles a leaf's check. Checked and default names survive recreation by
 * being written out in saveCheckedTagNames and read back in the constructor. Whenever the checked
 * names change, the ancestor set must be rebuilt before setupAdapterData runs.
 */
package com.galvotor.viewhelpers;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvotor.adapters.ExpandableTagListAdapter;
import com.galvotor.db.models.Tag;
import com.galvotor.dbext.AndroidDbRowSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExpandableTagListViewManager implements AdapterView.OnItemClickListener {

    private static final String TAG = ExpandableTagListViewManager.class.getSimpleName();
    private static final String CHECKED_TAG_NAMES = "checked_tag_names";
    private static final String DEFAULT_TAG_NAMES = "default_tag_names";

    private Context mContext;
    private ListView mListView;
    private boolean mShowCheckbox;
    private boolean mCheckable;
    private ExpandableTagListAdapter mAdapter;

    /**
     * Every path prefix of each checked name, used to reveal and expand the branches leading to
     * checked tags.
     */
    private Set<String> mAncestorsOfCheckedTags = new HashSet<>();
    private Set<String> mCheckedTagNames = new HashSet<>();
    /**
     * Tags named here are shown as disabled: they cannot be toggled and are left out of
     * getCheckedTagIds and getCheckedTags.
     */
    private Set<String> mDefaultTagNames = new HashSet<>();

    public ExpandableTagListViewManager(Context context, ListView listView, boolean showCheckbox, boolean checkable, Bundle state) {
        mContext = context;
        mListView = listView;
        mCheckable = checkable;
        mShowCheckbox = showCheckbox;

        // Without checkboxes, the saved state is ignored and all three sets stay empty.
        if (mShowCheckbox) {
            List<String> checkedTagNamesList = null;
            List<String> defaultTagNamesList = null;
            if (state != null) {
                checkedTagNamesList = state.getStringArrayList(CHECKED_TAG_NAMES);
                defaultTagNamesList = state.getStringArrayList(DEFAULT_TAG_NAMES);
            }
            if (checkedTagNamesList == null) {
                checkedTagNamesList = new ArrayList<>();
            }
            if (defaultTagNamesList == null) {
                defaultTagNamesList = new ArrayList<>();
            }
            mDefaultTagNames.addAll(defaultTagNamesList);
            mCheckedTagNames.addAll(checkedTagNamesList);
            setupAncestorsOfCheckedTags();
        }

        // The adapter has no tags until setupAdapterData supplies them.
        mAdapter = new ExpandableTagListAdapter(mContext, null, mShowCheckbox, mCheckable);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    public void setupAncestorsOfCheckedTags() {
        mAncestorsOfCheckedTags = new HashSet<>();
        for (String tagName : mCheckedTagNames) {
            int start = 0;
            while (true) {
                // Example: "A>B>C" adds "A" and "A>B". A top-level name with no ">" adds nothing.
                int index = tagName.indexOf(">", start);
                if (index == -1) {
                    break;
                }
                mAncestorsOfCheckedTags.add(tagName.substring(0, index));
                start = index + 1;
            }
        }
    }

    public void addDefaultTagNames(Set<String> defaultTagNames) {
        // Takes effect only the next time setupAdapterData runs.
        mDefaultTagNames.addAll(defaultTagNames);
    }

    public void addCheckedTagNames(Set<String> checkedTagNames) {
        mCheckedTagNames.addAll(checkedTagNames);
        // Ancestors are recomputed so the paths to the newly checked tags expand; call
        // setupAdapterData afterwards to apply this.
        setupAncestorsOfCheckedTags();
    }

    public void setupAdapterData(Cursor cursor) {
        List<Tag> tags = Tag.createAllFromRowSet(new AndroidDbRowSet(cursor), false);
        setupAdapterData(tags);
    }

    public void setupAdapterData(List<Tag> tags) {

        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            String tagName = tags.get(i).getName();

            boolean hasChildren = false;
            // Depends on list order: a tag has children only if the very next name starts with its
            // name plus ">". "A" followed by "A>B" counts, but "A" followed by "AB" does not.
            if (i + 1 < tags.size()) {
                String nextTagName = tags.get(i + 1).getName();
                if (nextTagName.startsWith(tagName + ">")) {
                    hasChildren = true;
                }
            }

            tag.setHasChildren(hasChildren);
            if (mShowCheckbox) {
                if (tag.getLevel() == 0) {
                    tag.setVisible(true);
                } else {
                    // Non-root tags must contain ">"; the parent is everything before the last
                    // one, so "A>B>C" gives "A>B".
                    String parentTagName = tagName.substring(0, tagName.lastIndexOf(">"));
                    // A child is shown only if its parent lies on the path to a checked tag.
                    // Top-level tags are always shown.
                    tag.setVisible(mAncestorsOfCheckedTags.contains(parentTagName));
                }

                // Leaves count as expanded. A parent starts expanded only if it is on the path to
                // a checked tag.
                tag.setExpanded(!hasChildren || mAncestorsOfCheckedTags.contains(tagName));
                tag.setChecked(mCheckedTagNames.contains(tagName));
                tag.setDisabled(mDefaultTagNames.contains(tagName));
            } else {
                // Without checkboxes only the top level is shown, with every branch collapsed.
                tag.setVisible(tag.getLevel() == 0);
                tag.setExpanded(false);
            }
        }

        mAdapter.setTags(tags);
        mAdapter.notifyDataSetChanged();
    }

    public void saveCheckedTagNames(Bundle state) {
        if (mShowCheckbox) {
            ArrayList<String> checkedTagNames = new ArrayList<>();
            ArrayList<String> defaultTagNames = new ArrayList<>();

            if (mAdapter.getTags() != null) {
                for (Tag tag : mAdapter.getTags()) {
                    if (tag.isChecked()) {
                        checkedTagNames.add(tag.getName());
                        // Default tags are saved only when they are also checked.
                        if (tag.isDisabled()) {
                            defaultTagNames.add(tag.getName());
                        }
                    }
                }
            }

            // Nothing is written when no tag is checked, so a restored manager starts with empty
            // sets unless the bundle already held values.
            if (!checkedTagNames.isEmpty()) {
                state.putStringArrayList(CHECKED_TAG_NAMES, checkedTagNames);
                state.putStringArrayList(DEFAULT_TAG_NAMES, defaultTagNames);
            }
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<Tag> tags = mAdapter.getTags();
        Tag selectedTag = mAdapter.getItem(position);

        if (selectedTag.hasChildren()) {
            // Descendants are scanned from the next position until the first tag at the same or a
            // shallower level, which marks the end of the subtree.
            int index = tags.indexOf(selectedTag);
            selectedTag.setExpanded(!selectedTag.isExpanded());

            for (int i = index+1; i < tags.size(); i++) {
                Tag tag = tags.get(i);
                if (tag.getLevel() <= selectedTag.getLevel()) {
                    break;
                }

                if (selectedTag.isExpanded()) {
                    // Expanding reveals only the direct children (one level deeper). Deeper tags
                    // stay hidden until their own parent is expanded.
                    if (tag.getLevel()-1 == selectedTag.getLevel()) {
                        tag.setVisible(true);
                    }
                } else {
                    // Collapsing hides the whole subtree and collapses nested branches, so
                    // re-expanding shows only the direct children again.
                    tag.setVisible(false);
                    tag.setExpanded(false);
                }
            }
        } else if (mShowCheckbox && mCheckable && !selectedTag.isDisabled()) {
            // Only leaves toggle, and only when checkboxes are shown, checking is allowed and the
            // tag is not a default.
            selectedTag.setChecked(!selectedTag.isChecked());
        }

        mAdapter.setTags(tags);
        mAdapter.notifyDataSetChanged();
    }

    public Set<Long> getCheckedTagIds() {
        Set<Long> checkedTagIds = new HashSet<>();
        for (Tag tag : mAdapter.getTags()) {
            // Default (disabled) tags are left out even though they show as checked.
            if (tag.isChecked() && !tag.isDisabled()) {
                checkedTagIds.add(tag.getId());
            }
        }
        return checkedTagIds;
    }

    public List<Tag> getCheckedTags() {
        List<Tag> checkedTags = new ArrayList<>();
        for (Tag tag : mAdapter.getTags()) {
            if (tag.isChecked() && !tag.isDisabled()) {
                checkedTags.add(tag);
            }
        }
        return checkedTags;
    }

}
