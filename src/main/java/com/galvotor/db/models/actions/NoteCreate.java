/*
 * Queues a new note. The note is stored locally when the action is created. On sync it is posted
 * to the server and the local row is replaced by the server's version.
 */
package com.galvotor.db.models.actions;

import com.galvotor.api.dto.NoteDTO;
import com.galvotor.api.forms.NoteForm;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Note;

public class NoteCreate extends Action {
    private NoteDTO noteDTO;


    public static Action newAction(AppConfig config, NoteDTO noteDTO) {
        NoteCreate action;

        // This cast assumes Action.newAction returns a NoteCreate for "NOTE_CREATE".
        action = (NoteCreate) Action.newAction(config, "NOTE_CREATE");
        action.noteDTO = noteDTO;
        action.setTargetTypeId(8);

        return action;
    }


    @Override
    public void beforeCreate() throws Exception {
        // This runs once: the DTO is cleared afterwards, and the target id becomes the stored
        // note's id.
        if (noteDTO != null) {
            Note.createOrUpdate(getConfig().getDbHelper(), noteDTO);
            setTargetId(noteDTO.id);
            noteDTO = null;
        }
    }


    /**
     * Looks up the local note, creates it on the server and replaces the
     * local copy with the server's version.
     */
    @Override
    public void syncToNetwork() throws Exception {
        Note note = Note.findById(getConfig().getDbHelper(), getTargetId());

        if (note != null) {
            NoteForm form = new NoteForm();
            form.setContent(note.getContent());
            // The sign is dropped from the about id. For example, an about id of -15 with about
            // type 4 is sent as 15 with the type "meeting". A positive id, or any other type,
            // takes its name from DbConstants.getTypeClass.
            form.setAboutId(Math.abs(note.getAboutId()));

            if ((note.getAboutTypeId() == 4) && (note.getAboutId() < 0)) {
                form.setAboutType("meeting");
            } else {
                form.setAboutType(DbConstants.getTypeClass(note.getAboutTypeId()));
            }

            NoteDTO noteDTO = getService().createNote(form.getBody()).body();

            Note.delete(getConfig().getDbHelper(), note.getId());
            Note.createOrUpdate(getConfig().getDbHelper(), noteDTO);
        }
    }
}
