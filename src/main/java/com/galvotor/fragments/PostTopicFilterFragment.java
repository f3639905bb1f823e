/*
 * Filter screen for topic posts; its only filter component is a sort picker built from the view
 * and the saved state.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.view.View;

import com.galvotor.components.SortComponent;

public class PostTopicFilterFragment extends FilterFragment {
    @Override
    public void setupFilterComponents(View view, Bundle savedInstanceState) {
        // Item type 10 selects the topic sort options.
        addComponent(new SortComponent(this, view, savedInstanceState, 10));
    }
}
