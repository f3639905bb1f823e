package com.galvotor.fragments;

import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Grid counterpart of ListFragment: keeps the adapter shown in the fragment's grid view, which the
 * subclass supplies.
 */
public abstract class GridFragment extends Fragment {
    private ListAdapter mGridAdapter;

    public abstract GridView getGridView();

    public ListAdapter getGridAdapter() {
        return mGridAdapter;
    }

    /**
     * The adapter is stored even while there is no grid view. It is then only returned by
     * getGridAdapter, not attached.
     */
    public void setGridAdapter(ListAdapter adapter) {
        mGridAdapter = adapter;
        if (getGridView() != null) {
            getGridView().setAdapter(adapter);
        }
    }
}
