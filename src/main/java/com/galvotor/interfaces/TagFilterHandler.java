package com.galvotor.interfaces;

import com.galvotor.db.models.Tag;

import java.util.List;

/**
 * Receives the tags checked in a tag filter dialog.
 */
public interface TagFilterHandler {
    void handleTagsSelection(List<Tag> checkedTags);
}
