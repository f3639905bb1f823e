package com.galvotor.components;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.fragments.FilterFragment;
import com.galvotor.options.Options;

/**
 * One control of a FilterFragment. It keeps its own value while the panel is open, writes it into
 * the options on save, resets the options on clear and keeps its value across recreation through
 * saveState.
 */
public abstract class FilterComponent {
    private final FilterFragment mParentFragment;

    public FilterComponent(FilterFragment parentFragment, View rootView, Bundle savedState) {
        // Only the fragment is kept; subclasses read rootView and savedState in their own
        // constructors.
        mParentFragment = parentFragment;
    }

    public FilterFragment getParentFragment() {
        return mParentFragment;
    }

    public BaseActivity getBaseActivity() {
        return mParentFragment.getBaseActivity();
    }

    public Config getConfig() {
        return mParentFragment.getConfig();
    }

    public Options getOptions() {
        return mParentFragment.getOptions();
    }

    /**
     * Writes the control's current value so a recreated component can start from it.
     */
    public abstract void saveState(Bundle savedState);

    public abstract void save();

    public abstract void clear();

    /** Adds a labelled control to the panel's parent layout and returns the control. */
    protected <V extends View> V addControl(View rootView, String label, V control) {
        // rootView must hold a ViewGroup with id parent_layout. Controls are appended in the order
        // they are added.
        ViewGroup parentLayout = (ViewGroup) rootView.findViewById(R.id.parent_layout);
        LinearLayout box = new LinearLayout(rootView.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        // This is 8dp in pixels, truncated: at density 1.5 it is 12px, at 2.625 it is 21px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                rootView.getResources().getDisplayMetrics());
        box.setPadding(padding, padding, padding, padding);

        // A null label adds the control with no text above it.
        if (label != null) {
            TextView labelView = new TextView(rootView.getContext());
            labelView.setText(label);
            box.addView(labelView);
        }
        box.addView(control);
        parentLayout.addView(box);

        return control;
    }
}
