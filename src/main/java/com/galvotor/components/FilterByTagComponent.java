/*
 * Adds a button that opens the tag dialog with the checked and default tags and receives the new
 * selection through handleTagsSelection. The checked list comes from saved JSON if present,
 * otherwise from the options. The button label shows the count, for example "Tags (3)". save
 * copies the list into the options, and clear empties both at once.
 */
package com.galvotor.components;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.galvotor.db.models.Tag;
import com.galvotor.dbext.models.helpers.Translation;
import com.galvotor.fragments.FilterFragment;
import com.galvotor.fragments.TagFilterDialogFragment;
import com.galvotor.interfaces.TagFilterHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A button that opens the tag dialog for the item kind and keeps the tags checked there. The
 * button shows how many tags are checked.
 */
public class FilterByTagComponent extends FilterComponent implements TagFilterHandler {
    private static final String CHECKED_TAGS = "FILTER_CHECKED_TAGS";
    private static final String TAG_DIALOG = "TagFilterDialogFragment";

    private final int mItemKeyId;
    private final String mLabel;
    private final Button mButton;
    private List<Tag> mCheckedTags;

    public FilterByTagComponent(FilterFragment parentFragment, View rootView, Bundle savedState, int itemKeyId) {
        super(parentFragment, rootView, savedState);
        mItemKeyId = itemKeyId;
        mLabel = getConfig().t(Translation.getTagsTranslationFromItemKeyId(itemKeyId));

        String saved = savedState != null ? savedState.getString(CHECKED_TAGS) : null;
        // A null bundle, a missing key or an empty string all fall back to the tags currently in
        // the options.
        mCheckedTags = !TextUtils.isEmpty(saved) ? Tag.listFromJson(saved) : getOptions().getTags();

        mButton = addControl(rootView, null, new Button(getBaseActivity()));
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets this component as its handler, so its result comes back through
                // handleTagsSelection below.
                TagFilterDialogFragment.newInstance(mCheckedTags, getOptions().getDefaultTags(), mItemKeyId,
                        FilterByTagComponent.this)
                        .show(getParentFragment().getChildFragmentManager(), TAG_DIALOG);
            }
        });
        updateButton();
    }

    private void updateButton() {
        mButton.setText(mLabel + " (" + mCheckedTags.size() + ")");
    }

    @Override
    public void handleTagsSelection(List<Tag> checkedTags) {
        // This replaces only the panel's list; the options keep their old tags until save.
        mCheckedTags = checkedTags;
        updateButton();
    }

    @Override
    public void saveState(Bundle savedState) {
        savedState.putString(CHECKED_TAGS, Tag.listToJson(mCheckedTags));
    }

    @Override
    public void save() {
        getOptions().setTags(mCheckedTags);
    }

    @Override
    public void clear() {
        // The new empty list is shared with the options until the next selection replaces it.
        mCheckedTags = new ArrayList<>();
        getOptions().setTags(mCheckedTags);
        updateButton();
    }
}
