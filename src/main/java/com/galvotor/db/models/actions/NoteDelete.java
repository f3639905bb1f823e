/*
 * Queues the deletion of a note. The local row is removed immediately, and the server delete is
 * sent on sync.
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Note;

public class NoteDelete extends Action {
    public static Action newAction(AppConfig config, long targetNoteId) {
        Action action = Action.newAction(config, "NOTE_DELETE");
        action.setTargetId(targetNoteId);
        action.setTargetTypeId(8);

        return action;
    }


    @Override
    public void beforeCreate() throws Exception {
        // The local delete happens when the action is created, before any server call, so the note
        // disappears from local queries at once.
        Note.delete(getConfig().getDbHelper(), getTargetId());
    }


    @Override
    public void syncToNetwork() throws Exception {
        getService().deleteNote(getTargetId()).run();
    }
}
