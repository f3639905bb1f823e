/*
 * Queues an edit to a note. The edited DTO is written locally on creation. On sync the local note
 * is sent to the server as an update, and the server's reply replaces the local row.
 */
package com.galvotor.db.models.actions;

import com.galvotor.api.dto.NoteDTO;
import com.galvotor.api.forms.NoteForm;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Note;

public class NoteUpdate extends Action {
    private NoteDTO noteDTO;


    public static Action newAction(AppConfig config, NoteDTO noteDTO) {
        NoteUpdate action;

        action = (NoteUpdate) Action.newAction(config, "NOTE_UPDATE");
        action.noteDTO = noteDTO;
        // The DTO is dereferenced here, so a null DTO throws NullPointerException at construction.
        action.setTargetId(noteDTO.id);
        action.setTargetTypeId(8);

        return action;
    }


    @Override
    public void beforeCreate() throws Exception {
        // todo: is this really necessary?  it should
        // already exist in the database...  maybe check that first?
        if (noteDTO != null) {
            Note.createOrUpdate(getConfig().getDbHelper(), noteDTO);
            // The target id is reset from the DTO, which equals the value set in newAction.
            setTargetId(noteDTO.id);
            noteDTO = null;
        }
    }


    @Override
    public void syncToNetwork() throws Exception {
        Note note = Note.findById(getConfig().getDbHelper(), getTargetId());

        if (note != null) {
            NoteForm form = new NoteForm();
            form.setContent(note.getContent());
            // As in NoteCreate, a type-4 note with a negative about id is sent as a "meeting" with
            // the absolute id. Other notes are mapped through DbConstants.getTypeClass.
            form.setAboutId(Math.abs(note.getAboutId()));

            if ((note.getAboutTypeId() == 4) && (note.getAboutId() < 0)) {
                form.setAboutType("meeting");
            } else {
                form.setAboutType(DbConstants.getTypeClass(note.getAboutTypeId()));
            }

            // The note's own id is sent unchanged, while only the about id has its sign removed.
            NoteDTO noteDTO = getService().updateNote(note.getId(), form.getBody()).body();

            // The old local row is removed first and the server's copy stored in its place.
            Note.delete(getConfig().getDbHelper(), note.getId());
            Note.createOrUpdate(getConfig().getDbHelper(), noteDTO);
        }
    }
}
