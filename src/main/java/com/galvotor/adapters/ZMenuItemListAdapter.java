/*
 * Shows menu items from a database cursor as list rows, each with an icon glyph drawn in the
 * activity's icon font and a text label. onCreateViewHolder inflates a row, and its holder binds
 * the views. onBindViewHolder reads the cursor's current row into a menu item, fills the row and
 * sets a click handler. The click sends anonymous users to login when the item needs
 * authentication; otherwise it opens a screen, the QR scanner or a logout confirmation, depending
 * on the action type. The hosting context must be a BaseActivity.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.ZMenuItemActivity;
import com.galvotor.api.dto.ThemeDTO;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.fragments.LogoutConfirmationDialogFragment;
import com.galvotor.util.UIUtils;

public class ZMenuItemListAdapter extends CursorRecyclerViewAdapter<ZMenuItemListAdapter.ViewHolder> {
    /**
     * May be null, in which case icons keep the text color from the layout.
     */
    ThemeDTO.ThemeSettingsDTO themeSettings;
    Typeface iconFont;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.menu_item_icon) TextView iconView;
        @BindView(R.id.menu_item_label) TextView labelView;

        View listItemView;

        public ViewHolder(View v) {
            super(v);
            listItemView = v;

            ButterKnife.bind(this, listItemView);
        }
    }

    /**
     * Casting the context throws ClassCastException for any context that is not a BaseActivity;
     * the theme and font are read once here and reused for every row.
     */
    public ZMenuItemListAdapter(Context context, Cursor c) {
        super(context, c);

        BaseActivity activity = (BaseActivity) context;
        themeSettings = activity.getThemeSettings();
        iconFont = activity.getIconFont();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Cursor cursor) {
        // A new menu item is built on each bind, so the click listener below captures this row's
        // data rather than whatever row the recycled holder shows later.
        final ZMenuItem menuItem = new ZMenuItem();
        DbRowSet rowSet = new AndroidDbRowSet(cursor);
        menuItem.initFromRowSet(rowSet);

        holder.listItemView.setContentDescription(menuItem.getLabel());
        holder.labelView.setText(menuItem.getLabel());
        holder.iconView.setTypeface(iconFont);
        holder.iconView.setText(Action.getIconString(menuItem.getActionType()));
        if (themeSettings != null) {
            // Color.parseColor throws IllegalArgumentException if the theme's icon color string is
            // not a recognized color.
            holder.iconView.setTextColor(Color.parseColor(themeSettings.icons.color));
        }

        holder.listItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity baseActivity = (BaseActivity) UIUtils.getActivity(v);
                // The authentication check runs first, so an anonymous user never reaches the
                // action branches for an item that needs login; action types that match no branch
                // do nothing.
                if (menuItem.authenticationRequired() && baseActivity.getConfig().isAnonymousUser()) {
                    baseActivity.launchLoginActivity();
                } else if (Action.isFragment(menuItem.getActionType())) {
                    Intent intent = new Intent(baseActivity, ZMenuItemActivity.class);
                    intent.putExtra("menu_item_id", menuItem.getId());
                    baseActivity.startActivity(intent);
                } else if (menuItem.getActionType().equals("QR_SCANNER_VIEW")) {
                    baseActivity.getRouter().showQrScanner(menuItem.getLabel());
                } else if (menuItem.getActionType().equals("LOGOUT")) {
                    DialogFragment dialog = new LogoutConfirmationDialogFragment();
                    dialog.show(baseActivity.getSupportFragmentManager(), getClass().getName());
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_menu_item, parent, false);

        return new ViewHolder(v);
    }
}
