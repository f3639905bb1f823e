/*
 * Lists social account providers from a cursor in two-line rows. Each bind reads a JalnozaProvider
 * from the current row, shows its descriptive name, and shows the user name line only when the
 * provider is linked. The row's click listener then runs the unlink or the link UI action on the
 * hosting BaseActivity.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.JalnozaProvider;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.uiactions.JalnozaAuthLinkUiAction;
import com.galvotor.uiactions.JalnozaAuthUnlinkUiAction;
import com.galvotor.util.UIUtils;

/**
 * Social account providers: the provider's name and, once linked, the linked user name. Tapping a
 * row links the account, or offers to unlink it when it is already linked.
 */
public class JalnozaProviderListAdapter extends CursorAdapter {
    public JalnozaProviderListAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A fresh provider is read on every bind, and the listener below captures it, so a
        // recycled row always acts on the provider it currently shows.
        final JalnozaProvider provider = new JalnozaProvider();
        provider.initFromRowSet(new AndroidDbRowSet(cursor));

        ((TextView) view.findViewById(android.R.id.text1)).setText(provider.getDescriptiveName());

        TextView usernameView = (TextView) view.findViewById(android.R.id.text2);
        usernameView.setText(provider.getUsername());
        // GONE rather than INVISIBLE, so an unlinked row shrinks to its one name line.
        usernameView.setVisibility(provider.isLinked() ? View.VISIBLE : View.GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's activity is cast to BaseActivity, so the list must be hosted by one.
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);

                if (provider.isLinked()) {
                    new JalnozaAuthUnlinkUiAction(activity, provider).execute();
                } else {
                    new JalnozaAuthLinkUiAction(activity, provider).execute();
                }
            }
        });
    }
}
