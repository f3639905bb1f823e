/*
 * Adapts a list of UiAction objects to single-line dialog rows. getView shows each action's
 * display value and adds a translated pending marker while the action is pending. isEnabled and
 * setEnabled together make disabled rows unclickable and draw them as disabled.
 */
package com.galvotor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.uiactions.UiAction;

import java.util.List;

/**
 * The rows of an action dialog: each action's label, marked while an action of its type is still
 * waiting to be sent, and greyed out (not clickable) when disabled.
 */
public class UiActionDialogListAdapter extends BaseAdapter {
    private final BaseActivity mActivity;
    private final List<UiAction> mUiActions;

    public UiActionDialogListAdapter(BaseActivity activity, List<UiAction> uiActions) {
        mActivity = activity;
        mUiActions = uiActions;
    }

    @Override
    public int getCount() {
        return mUiActions.size();
    }

    @Override
    public UiAction getItem(int position) {
        return mUiActions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ids are just positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return !getItem(position).isDisabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, which relies on every row being the bare TextView of
        // simple_list_item_1.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mActivity).inflate(android.R.layout.simple_list_item_1, parent, false));

        UiAction action = getItem(position);
        String label = action.getDisplayValue();

        if (action.isPending()) {
            // Example: a label "Like" becomes "Like (" plus the translated pending text plus ")".
            label += " (" + mActivity.getConfig().t(R.string.resources_action_pending_state) + ")";
        }

        view.setText(label);
        // Kept in step with isEnabled so a row that cannot be clicked also looks disabled.
        view.setEnabled(!action.isDisabled());

        return view;
    }
}
