/*
 * Builds a day spinner whose list starts with an "all days" item, followed by the conference's
 * days from the database. It picks the starting selection from saved state, then from the current
 * options, then the first item. While the panel is open, only the local index changes. save copies
 * the chosen day into the EventOptions, and clear resets both to the first item.
 */
package com.galvotor.components;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galvotor.R;
import com.galvotor.db.models.ConferenceDay;
import com.galvotor.fragments.FilterFragment;
import com.galvotor.options.EventOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one day of the conference, or all days, for an event list.
 */
public class FilterByDayComponent extends FilterComponent {
    private static final String DAY_INDEX = "DAY_INDEX";

    private final List<ConferenceDay> mDays = new ArrayList<>();
    private int mDayIndex = -1;
    private Spinner mSpinner;

    public FilterByDayComponent(FilterFragment parentFragment, View rootView, Bundle savedState) {
        super(parentFragment, rootView, savedState);

        // Index 0 is always the "all days" item, which clear and the fallbacks below rely on.
        mDays.add(ConferenceDay.getAllDaysItem(getConfig().t(R.string.day_all)));
        List<ConferenceDay> days = ConferenceDay.findAllByConferenceId(getConfig().getDbHelper("galvotor"),
                getConfig().getConferenceId());
        if (days != null) {
            mDays.addAll(days);
        }

        // A saved index wins over the options. Without one, the options' day id is matched by
        // position; with two equal ids the later one is kept. For example, [all, day id 5, day id
        // 7] with options day 7 gives index 2.
        if (savedState != null) {
            mDayIndex = savedState.getInt(DAY_INDEX, -1);
        }
        if (mDayIndex == -1) {
            long dayId = getEventOptions().getConferenceDay().getId();
            for (int i = 0; i < mDays.size(); i++) {
                if (mDays.get(i).getId() == dayId) {
                    mDayIndex = i;
                }
            }
        }
        if (mDayIndex == -1) {
            mDayIndex = 0;
        }

        ArrayAdapter<ConferenceDay> adapter = new ArrayAdapter<>(getBaseActivity(),
                android.R.layout.simple_list_item_1, mDays);
        // A null label adds the spinner with no caption above it.
        Spinner spinner = addControl(rootView, null, new Spinner(getBaseActivity()));
        spinner.setAdapter(adapter);
        mSpinner = spinner;
        spinner.setSelection(mDayIndex);
        // The listener only moves mDayIndex; the options change only when save runs.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mDayIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mDayIndex = 0;
            }
        });
    }

    public EventOptions getEventOptions() {
        return (EventOptions) getOptions();
    }

    @Override
    public void saveState(Bundle savedState) {
        savedState.putInt(DAY_INDEX, mDayIndex);
    }

    @Override
    public void save() {
        getEventOptions().setConferenceDay(mDays.get(mDayIndex));
    }

    @Override
    public void clear() {
        getEventOptions().setConferenceDay(mDays.get(0));
        mDayIndex = 0;
        mSpinner.setSelection(0);
    }
}
