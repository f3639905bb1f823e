package com.galvotor.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

/**
 * Views of one note row (see NoteListAdapter).
 */
public class NoteListItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.note_summary) public TextView summary;
    @BindView(R.id.note_meta_data) public TextView metaData;
    @BindView(R.id.expander) public View expander;

    public NoteListItemViewHolder(View view) {
        super(view);
        // All three ids are required. This row has no logo or indicator views.
        ButterKnife.bind(this, view);
    }

    /** The holder kept on the view under tag_view_holder, so a recycled row is bound only once. */
    public static NoteListItemViewHolder getInstance(View view) {
        // This returns the cached holder for a recycled view. A tag of another type throws on the
        // cast.
        NoteListItemViewHolder holder = (NoteListItemViewHolder) view.getTag(R.id.tag_view_holder);

        if (holder == null) {
            holder = new NoteListItemViewHolder(view);
            view.setTag(R.id.tag_view_holder, holder);
        }

        return holder;
    }
}
