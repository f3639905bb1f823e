/*
 * Keeps the id, type id and name of the item a note is about. On execute it passes them unchanged
 * to the router's showNoteCreator, which decides which screen opens.
 */
package com.galvotor.uiactions;

import com.galvotor.activities.BaseActivity;

/**
 * Opens the note form for an item, or the item's existing note.
 */
public class NoteCreateUiAction extends UiAction {
    private final long mAboutId;
    private final int mAboutTypeId;
    private final String mAboutName;

    public NoteCreateUiAction(BaseActivity activity, long aboutId, int aboutTypeId, String aboutName) {
        super(activity);
        mAboutId = aboutId;
        mAboutTypeId = aboutTypeId;
        mAboutName = aboutName;
    }

    @Override
    public void execute() {
        getRouter().showNoteCreator(mAboutId, mAboutTypeId, mAboutName);
    }

    @Override
    public String getActionType() {
        return "NOTE_CREATE";
    }
}
