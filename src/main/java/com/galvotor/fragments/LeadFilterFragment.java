package com.galvotor.fragments;

import android.os.Bundle;
import android.view.View;

import com.galvotor.components.SortComponent;

/**
 * Filter panel of the lead list: the lead sort order.
 */
public class LeadFilterFragment extends FilterFragment {
    /**
     * The lead list offers only a sort order, no filters.
     */
    @Override
    public void setupFilterComponents(View view, Bundle savedInstanceState) {
        // 14 selects the lead sort options.
        addComponent(new SortComponent(this, view, savedInstanceState, 14));
    }
}
