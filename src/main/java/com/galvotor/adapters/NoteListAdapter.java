package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.db.models.Note;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.DateUtils;
import com.galvotor.viewholders.NoteListItemViewHolder;

/**
 * Note rows: the note text above what it is about and when it was last changed. The note is kept on
 * the row's expander (tag_note), where the list reads it back when a row is chosen.
 */
public class NoteListAdapter extends CursorAdapter {
    public NoteListAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_note, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        NoteListItemViewHolder holder = NoteListItemViewHolder.getInstance(view);

        Note note = new Note();
        note.initFromRowSet(new AndroidDbRowSet(cursor));
        // The whole note is kept on the expander, so a chosen row can be read without the cursor.
        holder.expander.setTag(R.id.tag_note, note);

        holder.summary.setText(note.getContent());

        String updated = DateUtils.prettyTime(note.getUpdatedOn());
        // Without an about name only the time shows; otherwise it reads "about - time".
        holder.metaData.setText(TextUtils.isEmpty(note.getAboutName()) ? updated : note.getAboutName() + " - " + updated);
    }
}
