package com.galvotor.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The page of a menu item whose action type has no screen of its own: it names the menu item by
 * its path, so the tab is not left blank.
 */
public class TestFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain centered TextView with no layout.
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        // Without arguments the text stays empty.
        if (getArguments() != null) {
            textView.setText(getArguments().getString("MENU_ITEM_PATH"));
        }
        return textView;
    }
}
