/*
 * Shows a single-choice dialog of sort options and reports the chosen index to a
 * SortOptionsHandler. newInstance stores the option set id and the checked index in the arguments,
 * but keeps the callback and the relevance flag only in fields. onCreateDialog builds a SortItem
 * list for that id, hides options whose backing table is empty, and may append a relevance entry.
 * It then translates between positions in the full list and positions in the visible list, both
 * when marking the checked row and when reporting a click.
 */
package com.galvotor.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.db.models.Booth;
import com.galvotor.db.models.Track;
import com.galvotor.interfaces.SortOptionsHandler;
import com.galvotor.util.SortHelper;
import com.galvotor.util.SortItem;

import java.util.ArrayList;
import java.util.List;

public class SortOptionsDialogFragment extends DialogFragment {

    private static final String TAG = SortOptionsDialogFragment.class.getSimpleName();

    private static final String ITEMS_ID = "itemsId";
    private static final String CHECKED_ITEM = "checkedItem";

    private boolean mShowSearchRelevanceItem;
    private SortOptionsHandler mCallback;

    /**
     * With no callback, the click handler falls back to the parent fragment, which must then
     * implement SortOptionsHandler.
     */
    public static SortOptionsDialogFragment newInstance(int itemsId, int checkedItem) {
        return newInstance(null, itemsId, checkedItem);
    }

    public static SortOptionsDialogFragment newInstance(SortOptionsHandler callback, int itemsId, int checkedItem) {
        return newInstance(callback, itemsId, checkedItem, false);
    }

    public static SortOptionsDialogFragment newInstance(SortOptionsHandler callback, int itemsId, int checkedItem, boolean showSearchRelevanceItem) {
        Bundle args = new Bundle();
        args.putInt(ITEMS_ID, itemsId);
        args.putInt(CHECKED_ITEM, checkedItem);
        SortOptionsDialogFragment f = new SortOptionsDialogFragment();
        // mCallback and mShowSearchRelevanceItem are not in the arguments Bundle, so a fragment
        // recreated by the system starts with a null callback and the relevance flag set to false.
        f.mCallback = callback;
        f.mShowSearchRelevanceItem = showSearchRelevanceItem;
        f.setArguments(args);

        return f;
    }

    public Config getConfig() {
        // Assumes the hosting activity is a BaseActivity; any other host fails with
        // ClassCastException.
        return ((BaseActivity) getActivity()).getConfig();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int itemsId = getArguments().getInt(ITEMS_ID);
        int checkedItem = getArguments().getInt(CHECKED_ITEM, 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getConfig().t(R.string.actions_sort_by));

        List<SortItem> sortItems = new ArrayList<>();

        // Each case picks the SortHelper option array that fills the list. An itemsId with no case
        // leaves the list empty, and then any checkedItem of zero or more adds relevance as the
        // only option.
        switch (itemsId) {
            case 0: {
                addSortItemsFromArray(sortItems, SortHelper.getItemSortDisplayOptions(getConfig()));
                break;
            }

            case 1: {
                addSortItemsFromArray(sortItems, SortHelper.getConferenceSortDisplayOptions(getConfig()));
                break;
            }

            case 2: {
                addSortItemsFromArray(sortItems, SortHelper.getUserSortDisplayOptions(getConfig()));
                break;
            }

            case 3: {
                addSortItemsFromArray(sortItems, SortHelper.getExhibitorSortDisplayOptions(getConfig()));
                // hide the booth sort option when there are no booths
                if (Booth.count(getConfig().getDbHelper()) == 0) {
                    // The entry at position 1 of the exhibitor options is hidden, not removed, so
                    // the indexes reported back still refer to the full array.
                    SortItem sortItem = sortItems.get(1);
                    sortItem.setVisible(false);
                }
                break;
            }

            case 4: {
                addSortItemsFromArray(sortItems, SortHelper.getEventSortDisplayOptions(getConfig()));
                // hide the track sort option when there are no tracks
                if (Track.count(getConfig().getDbHelper()) == 0) {
                    SortItem sortItem = sortItems.get(2);
                    sortItem.setVisible(false);
                }
                break;
            }

            case 7: {
                addSortItemsFromArray(sortItems, SortHelper.getPosterSortDisplayOptions(getConfig()));
                break;
            }

            case 8: {
                addSortItemsFromArray(sortItems, SortHelper.getNoteSortDisplayOptions(getConfig()));
                break;
            }

            case 10: {
                addSortItemsFromArray(sortItems, SortHelper.getPostTopicSortDisplayOptions(getConfig()));
                break;
            }

            case 30: {
                addSortItemsFromArray(sortItems, SortHelper.getSponsorSortDisplayOptions(getConfig()));
                // hide the booth sort option when there are no booths
                if (Booth.count(getConfig().getDbHelper()) == 0) {
                    SortItem sortItem = sortItems.get(2);
                    sortItem.setVisible(false);
                }
                break;
            }
        }

        // add relevance if requested or if the checked item lies beyond the regular options
        if (mShowSearchRelevanceItem || checkedItem >= sortItems.size()) {
            // Example: with three regular options and checkedItem 3, relevance becomes index 3, so
            // the stored choice has a row to mark.
            sortItems.add(new SortItem(getConfig().t(R.string.relevance), true));
        }

        final String[] items = SortItem.getVisibleDisplayValues(sortItems);

        // map the checked item to its position among the visible items
        if (items.length != sortItems.size()) {
            checkedItem = SortItem.getVisibleCheckedItem(sortItems, checkedItem);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, items);

        builder.setSingleChoiceItems(adapter, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                if (mCallback == null) {
                    // The callback is resolved at click time, so the parent must implement
                    // SortOptionsHandler by then or the cast throws.
                    mCallback = (SortOptionsHandler) getParentFragment();
                }

                int actualIndex = index;
                if (items.length != sortItems.size()) {
                    // map the visible position back to the full item list
                    actualIndex = SortItem.getActualCheckedItem(sortItems, index);
                }

                // The handler receives the index within the full list, hidden entries included,
                // and the dialog closes after any pick.
                mCallback.handleSortSelection(actualIndex);
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Every added item starts visible; the cases above change visibility afterwards, by position.
     */
    public static void addSortItemsFromArray(List<SortItem> sortItems, String[] items) {
        for (String item: items) {
            sortItems.add(new SortItem(item, true));
        }
    }

}
