/*
 * Builds a labelled track spinner whose list starts with an "all tracks" item, followed by every
 * track in the first sort order. A names list parallel to mTracks feeds the adapter, so a spinner
 * position is also an index into mTracks. The start index comes from a saved index, then from the
 * options' track id, then 0. save writes the chosen track's id, and clear writes -1.
 */
package com.galvotor.components;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galvotor.R;
import com.galvotor.db.models.Track;
import com.galvotor.fragments.FilterFragment;
import com.galvotor.options.EventOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks one track, or all tracks, for an event list.
 */
public class FilterByTrackComponent extends FilterComponent {
    private static final String TRACK_INDEX = "TRACK_INDEX";

    private final List<Track> mTracks = new ArrayList<>();
    private int mTrackIndex = -1;
    private Spinner mSpinner;

    public FilterByTrackComponent(FilterFragment parentFragment, View rootView, Bundle savedState) {
        super(parentFragment, rootView, savedState);

        // Index 0 is always the "all" item, used as the fallback and by clear.
        mTracks.add(Track.getAllTracksItem(getConfig().t(R.string.all)));
        Map<String, Object> params = new HashMap<>();
        params.put("order", Track.SORT_OPTIONS.get(0));
        List<Track> tracks = Track.findAllByParams(getConfig().getDbHelper(), params);
        if (tracks != null) {
            mTracks.addAll(tracks);
        }

        // names and mTracks share indices, so the spinner position can be used directly in save.
        List<String> names = new ArrayList<>();
        long trackId = getEventOptions().getTrackId();
        // There is no break, so if two tracks had the same id the later one would be chosen.
        for (int i = 0; i < mTracks.size(); i++) {
            names.add(mTracks.get(i).getName());
            if (mTracks.get(i).getId() == trackId) {
                mTrackIndex = i;
            }
        }

        // A stored index other than -1 overrides the match from the options. For example, options
        // track at index 2 with saved 4 gives 4.
        if (savedState != null && savedState.getInt(TRACK_INDEX, -1) != -1) {
            mTrackIndex = savedState.getInt(TRACK_INDEX);
        }
        if (mTrackIndex == -1) {
            mTrackIndex = 0;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getBaseActivity(),
                android.R.layout.simple_list_item_1, names);
        Spinner spinner = addControl(rootView, getConfig().t(R.string.track_one), new Spinner(getBaseActivity()));
        spinner.setAdapter(adapter);
        mSpinner = spinner;
        spinner.setSelection(mTrackIndex);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mTrackIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mTrackIndex = 0;
            }
        });
    }

    public EventOptions getEventOptions() {
        return (EventOptions) getOptions();
    }

    @Override
    public void saveState(Bundle savedState) {
        savedState.putInt(TRACK_INDEX, mTrackIndex);
    }

    @Override
    public void save() {
        getEventOptions().setTrackId(mTracks.get(mTrackIndex).getId());
    }

    @Override
    public void clear() {
        // The options get -1 as the track id, and the spinner is reset to the "all" item.
        getEventOptions().setTrackId(-1);
        mTrackIndex = 0;
        mSpinner.setSelection(0);
    }
}
