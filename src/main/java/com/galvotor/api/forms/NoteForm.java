/*
 * Note fields: the text plus the id and type of the item the note is about.
 */
package com.galvotor.api.forms;

public class NoteForm extends BaseForm {
    public void setContent(String content) {
        addField("note[content]", content);
    }

    public void setAboutId(long aboutId) {
        addField("note[about_id]", aboutId);
    }

    public void setAboutType(String aboutType) {
        addField("note[about_type]", aboutType);
    }
}
