package com.galvotor.interfaces;

/**
 * Receives the index of the sort option picked in a sort dialog.
 */
public interface SortOptionsHandler {
    /**
     * item is an index into the sort options the dialog showed.
     */
    void handleSortSelection(int item);
}
