/*
 * Adds a sort spinner to a filter screen that offers the sort options for one item type and writes
 * the chosen index into the shared filter options. Saved state or the options supply the starting
 * index, and setupSortItems then builds the list, marking options with no data behind them as
 * hidden. The spinner shows only visible entries while mSortIndex counts every entry, so the
 * constructor and the listener convert between the two whenever something is hidden. A relevance
 * entry is appended while search terms are set.
 */
package com.galvotor.components;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galvotor.R;
import com.galvotor.db.models.Booth;
import com.galvotor.db.models.Track;
import com.galvotor.fragments.FilterFragment;
import com.galvotor.util.SortHelper;
import com.galvotor.util.SortItem;

import java.util.ArrayList;
import java.util.List;

public class SortComponent extends FilterComponent {
    private static final String SORT_INDEX = "SORT_INDEX";

    /**
     * Holds every sort option for the item type, hidden ones included. Both mSortIndex and the
     * stored sort index count positions in this list.
     */
    private ArrayList<SortItem> mSortItems; 
    private Spinner mSortSpinner; 
    private ArrayAdapter<String> mAdapter; 
    /**
     * The value -1 means no index has been restored yet.
     */
    private int mSortIndex = -1; 
    /**
     * Set by restoreState when the options carry search terms; setupSortItems reads it to decide
     * whether to add the relevance entry.
     */
    private boolean mShowSearchRelevanceItem;

    public SortComponent(FilterFragment parentFragment, View rootView,
            Bundle savedState, int itemTypeId) {
        super(parentFragment, rootView, savedState);

        // Keeps the list non-null until setupSortItems replaces it.
        mSortItems = new ArrayList<>();

        /*
         * for savedState != null, this will override the default
         * value logic
         */
        restoreState(savedState);

        ViewGroup parentLayout = (ViewGroup)rootView.findViewById(R.id.parent_layout);
        LayoutInflater.from(rootView.getContext()).inflate(R.layout.component_sort, parentLayout,
                true);

        // Must run after restoreState, because it reads mShowSearchRelevanceItem and mSortIndex to
        // decide on the relevance entry.
        setupSortItems(itemTypeId);

        // Only visible entries reach the adapter, so this array is shorter than mSortItems
        // whenever an option is hidden.
        final String items[] = SortItem.getVisibleDisplayValues(mSortItems);

        // When an entry is hidden, the full-list index is converted to the spinner position of the
        // same option. When none is hidden, the two indexes match and no conversion is needed.
        if (items.length != mSortItems.size()) {
            mSortIndex = SortItem.getVisibleCheckedItem(mSortItems, mSortIndex);
        }

        mAdapter = new ArrayAdapter<>(getBaseActivity(),
                android.R.layout.simple_list_item_1, items);

        mSortSpinner = (Spinner)rootView.findViewById(R.id.sort_spinner);
        mAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        mSortSpinner.setAdapter(mAdapter);
        mSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                    long l) {
                mSortIndex = position;

                // Converts back the other way, so mSortIndex keeps counting hidden entries and
                // stays comparable with the sort index in the options.
                if (items.length != mSortItems.size()) {
                    mSortIndex = SortItem.getActualCheckedItem(mSortItems, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        mSortSpinner.setSelection(mSortIndex);
    }

    public void setupSortItems(int itemTypeId) {
        mSortItems = new ArrayList<>();

        // Each case is an item type ID. An ID with no case, such as 5, leaves the list empty apart
        // from a possible relevance entry.
        switch (itemTypeId) {
        case 2:
            addSortItemsFromArray(mSortItems, SortHelper.getUserSortDisplayOptions(getConfig()));
            break;

        case 4: {
            addSortItemsFromArray(mSortItems, SortHelper.getEventSortDisplayOptions(getConfig()));

            /*
             * hide the "track" option if we don't have any so we don't offer it
             * as a sorting option
             */
            if (Track.count(getConfig().getDbHelper()) == 0) {
                // Position 2 of the event options is treated as the track option. It stays in the
                // list but is hidden, so later indexes keep their values.
                SortItem sortItem = mSortItems.get(2);
                sortItem.setVisible(false);
            }

            break;
        }

        case 3: {
            addSortItemsFromArray(mSortItems, SortHelper.getExhibitorSortDisplayOptions(
                    getConfig()));

            /*
             * hide the "booth" option if we don't have any so we don't offer it
             * as a sorting option
             */
            if (Booth.count(getConfig().getDbHelper()) == 0) {
                // For exhibitors the booth option is at position 1, while for sponsors below it is
                // at position 2.
                SortItem sortItem = mSortItems.get(1);
                sortItem.setVisible(false);
            }

            break;
        }

        case 30: {
            addSortItemsFromArray(mSortItems, SortHelper.getSponsorSortDisplayOptions(getConfig()));

            /*
             * hide the "booth" option if we don't have any so we don't offer it
             * as a sorting option
             */
            if (Booth.count(getConfig().getDbHelper()) == 0) {
                SortItem sortItem = mSortItems.get(2);
                sortItem.setVisible(false);
            }

            break;
        }

        case 1: {
            addSortItemsFromArray(mSortItems, SortHelper.getConferenceSortDisplayOptions(
                    getConfig()));
            break;
        }

        case 8: {
            addSortItemsFromArray(mSortItems, SortHelper.getNoteSortDisplayOptions(getConfig()));
            break;
        }

        case 0: {
            addSortItemsFromArray(mSortItems, SortHelper.getItemSortDisplayOptions(getConfig()));
            break;
        }

        case 7: {
            addSortItemsFromArray(mSortItems, SortHelper.getPosterSortDisplayOptions(getConfig()));
            break;
        }

        case 10: {
            addSortItemsFromArray(mSortItems, SortHelper.getPostTopicSortDisplayOptions(
                    getConfig()));
            break;
        }

        case 14: {
            addSortItemsFromArray(mSortItems, SortHelper.getLeadSortDisplayOptions(getConfig()));
            break;
        }

        default:
            break;
        }

        // The relevance entry always goes last. It is also added when the restored index lies past
        // the end, for example a saved index of 4 against four options from an earlier search, so
        // that the index still names an entry.
        if (mShowSearchRelevanceItem || mSortIndex >= mSortItems.size()) {
            mSortItems.add(new SortItem(getConfig().t(R.string.relevance), true));
        }
    }

    public static void addSortItemsFromArray(List<SortItem> sortItems, String[] displayValues) {
        for (String displayValue : displayValues) {
            // Every option starts out visible, and callers hide entries afterwards.
            sortItems.add(new SortItem(displayValue, true));
        }
    }

    public void restoreState(Bundle savedState) {
        if (savedState != null) {
            mSortIndex = savedState.getInt(SORT_INDEX, -1);
        }

        // Also reached when there is no saved state or it holds no stored index.
        if (mSortIndex == -1) {
            /*
             * without saved state, fall back to the sort index from the options
             */
            mSortIndex = getOptions().getSortIndex();
        }

        // Any non-empty search terms turn the relevance entry on, and null or empty terms turn it
        // off.
        if (!TextUtils.isEmpty(getOptions().getTerms())) {
            mShowSearchRelevanceItem = true;
        } else {
            mShowSearchRelevanceItem = false;
        }
    }

    @Override
    public void saveState(Bundle savedState) {
        savedState.putInt(SORT_INDEX, mSortIndex);
    }

    @Override
    public void save() {
        // Stores the index counted over all entries, hidden ones included, so it can also select
        // the relevance entry.
        getOptions().setSortIndex(mSortIndex);
    }

    /**
     * Clearing leaves both the spinner and the stored sort index as they were.
     */
    @Override
    public void clear() {
        /*
         * Not implemented.
         */
    }
}
