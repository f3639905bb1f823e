package com.galvotor.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A sort option as shown in a sort picker; hidden options keep their index in the full list but
 * are left out of what the user sees.
 */
public class SortItem {
    private final String displayValue;
    private boolean visible;

    public SortItem(String displayValue, boolean visible) {
        this.displayValue = displayValue;
        this.visible = visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public static String[] getVisibleDisplayValues(List<SortItem> items) {
        List<String> values = new ArrayList<>();
        for (SortItem item : items) {
            if (item.visible) {
                values.add(item.displayValue);
            }
        }
        return values.toArray(new String[values.size()]);
    }

    /** The position among the visible items of the item at actualIndex in the full list. */
    public static int getVisibleCheckedItem(List<SortItem> items, int actualIndex) {
        // Counts the visible items up to and including actualIndex; e.g. visibility [yes, no, yes]
        // with index 2 gives 1. A hidden item gives the position of the visible item before it, or
        // -1.
        int position = -1;
        for (int i = 0; i <= actualIndex && i < items.size(); i++) {
            if (items.get(i).visible) {
                position++;
            }
        }
        return position;
    }

    /** The index in the full list of the item at visiblePosition among the visible items. */
    public static int getActualCheckedItem(List<SortItem> items, int visiblePosition) {
        // Reverse of getVisibleCheckedItem; -1 when visiblePosition is past the last visible item.
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).visible && ++position == visiblePosition) {
                return i;
            }
        }
        return -1;
    }
}
