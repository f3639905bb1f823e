/*
 * Filter panel whose only control is a sort component, added when the filter views are set up.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.view.View;

import com.galvotor.components.SortComponent;

public class ConferenceFilterFragment extends FilterFragment {
    @Override
    public void setupFilterComponents(View rootView, Bundle savedInstanceState) {
        addComponent(new SortComponent(this, rootView, savedInstanceState, 1));
    }
}
