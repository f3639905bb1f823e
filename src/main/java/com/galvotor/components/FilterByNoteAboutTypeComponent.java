/*
 * Adds a spinner to a filter screen for choosing which kind of item a note is about, and writes
 * the choice into NoteOptions. The spinner's labels come from TRANSLATION_RES_IDS and the type IDs
 * come from TYPE_IDS, matched by position, so both lists must keep the same length and order. The
 * chosen position is held in mItemTypeIndex. It is restored from saved state or derived from the
 * current options, updated by the spinner listener, and turned back into an ID and a label by
 * save.
 */
package com.galvotor.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galvotor.R;
import com.galvotor.fragments.FilterFragment;
import com.galvotor.options.NoteOptions;

import java.util.ArrayList;
import java.util.List;

public class FilterByNoteAboutTypeComponent extends FilterComponent {
    private static final String ITEM_TYPE_INDEX = "ITEM_TYPE_INDEX";
    private static final List<Integer> TYPE_IDS =
            new ArrayList<>();
    /**
     * These are the translation resources for the spinner labels. Entry i labels TYPE_IDS entry i,
     * so index 3 pairs type ID 3 with the exhibitor string.
     */
    private static final List<Integer> TRANSLATION_RES_IDS =
            new ArrayList<>();

    /*
     * about type IDs, in the same order as their display names below
     */
    static {
        TYPE_IDS.add(0);
        TYPE_IDS.add(2);
        TYPE_IDS.add(4);
        TYPE_IDS.add(3);
        TYPE_IDS.add(7);
        TYPE_IDS.add(6);
    }

    static {
        TRANSLATION_RES_IDS.add(R.string.all);
        TRANSLATION_RES_IDS.add(R.string.user_one);
        TRANSLATION_RES_IDS.add(R.string.event_one);
        TRANSLATION_RES_IDS.add(R.string.exhibitor_one);
        TRANSLATION_RES_IDS.add(R.string.poster_one);
        TRANSLATION_RES_IDS.add(R.string.meeting_one);
    }

    private List<String> mItemTypes;
    private Spinner mItemTypeSpinner;
    private ArrayAdapter<String> mAdapter;

    /**
     * This is the spinner position into both lists. The value -1 means no position has been chosen
     * yet, which lets restoreState fall back to the options.
     */
    private int mItemTypeIndex = -1;

    public FilterByNoteAboutTypeComponent(FilterFragment parentFragment,
            View rootView, Bundle savedState) {
        super(parentFragment, rootView, savedState);

        /*
         * for savedState != null, this will override the default
         * value logic
         */
        restoreState(savedState);

        ViewGroup parentLayout = (ViewGroup)rootView.findViewById(R.id.parent_layout);
        LayoutInflater.from(rootView.getContext()).inflate(R.layout.component_filter_by_item_type,
                parentLayout, true);

        // The labels must exist before the adapter is built, because the adapter is given the
        // mItemTypes list.
        setupItemTypes();

        mAdapter = new ArrayAdapter<>(getBaseActivity(),
             android.R.layout.simple_list_item_1, mItemTypes);

        mItemTypeSpinner = (Spinner)rootView.findViewById(R.id.item_type_spinner);
        mAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        mItemTypeSpinner.setAdapter(mAdapter);
        mItemTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Only the local index changes here; the options are updated only when save is
                // called.
                mItemTypeIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Applies the restored or derived position once the adapter is attached.
        mItemTypeSpinner.setSelection(mItemTypeIndex);
    }

    public void setupItemTypes() {
        mItemTypes = new ArrayList<>();

        for (Integer resId : TRANSLATION_RES_IDS) {
            // Each label is translated through the config in TRANSLATION_RES_IDS order, so
            // positions in mItemTypes match positions in TYPE_IDS.
            mItemTypes.add(getConfig().t(resId));
        }
    }

    public void restoreState(Bundle savedState) {
        if (savedState != null) {
            // A missing key gives -1, which sends control into the fallback below.
            mItemTypeIndex = savedState.getInt(ITEM_TYPE_INDEX, -1);
        }

        // For example, an about type ID of 4 is found at position 2, so the spinner opens on the
        // event label. An ID that is not in TYPE_IDS gives -1.
        if (mItemTypeIndex == -1) {
            /*
             * derive the position from the about type ID we have when there
             * is no saved state.
             */
            mItemTypeIndex = TYPE_IDS.indexOf(getNoteOptions().getAboutTypeId());
        }
    }

    @Override
    public void saveState(Bundle savedState) {
        savedState.putInt(ITEM_TYPE_INDEX, mItemTypeIndex);
    }

    @Override
    public void save() {
        // Maps the position back to a type ID and its label, so position 4 stores type ID 7 with
        // the poster label. The index must lie within both lists when this runs.
        getNoteOptions().setAboutTypeId(TYPE_IDS.get(mItemTypeIndex));
        getNoteOptions().setTypeName(mItemTypes.get(mItemTypeIndex));
    }

    public NoteOptions getNoteOptions() {
        return (NoteOptions)getOptions();
    }

    @Override
    public void clear() {
        // Clearing writes -1 and a null name into the options and resets the spinner to its first
        // entry.
        getNoteOptions().setAboutTypeId(-1);
        getNoteOptions().setTypeName(null);
        mItemTypeIndex = 0;
        mItemTypeSpinner.setSelection(0);
    }
}
