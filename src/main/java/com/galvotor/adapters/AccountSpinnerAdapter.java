package com.galvotor.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvotor.viewhelpers.AccountPicker;

import java.util.List;

/**
 * The accounts of the navigation spinner (the user and the exhibitors they run), shown by name.
 * The layout must hold a TextView with the id android.R.id.text1.
 */
public class AccountSpinnerAdapter extends ArrayAdapter<AccountPicker.Account> {
    public AccountSpinnerAdapter(Context context, int resource, List<AccountPicker.Account> accounts) {
        // Passing text1 as the field id makes ArrayAdapter fill that TextView, which setName then
        // overwrites.
        super(context, resource, android.R.id.text1, accounts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setName(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return setName(position, super.getDropDownView(position, convertView, parent));
    }

    /**
     * ArrayAdapter writes the item's toString(). Both the closed spinner and the drop-down replace
     * it with getName().
     */
    private View setName(int position, View view) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getName());

        return view;
    }
}
