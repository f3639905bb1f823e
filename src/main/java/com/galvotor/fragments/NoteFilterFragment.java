/*
 * Fills the note list's filter panel with two components, first the note sort order and then a
 * filter on the type of item each note is about. Each component receives the saved state.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.view.View;

import com.galvotor.components.FilterByNoteAboutTypeComponent;
import com.galvotor.components.SortComponent;

public class NoteFilterFragment extends FilterFragment {
    @Override
    public void setupFilterComponents(View view, Bundle savedInstanceState) {
        // Item type 8 selects the note sort options.
        addComponent(new SortComponent(this, view, savedInstanceState, 8));
        addComponent(new FilterByNoteAboutTypeComponent(this, view, savedInstanceState));
    }
}
