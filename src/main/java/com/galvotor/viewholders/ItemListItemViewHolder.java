package com.galvotor.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

/**
 * Views of one generic item row: its name and icon (see ItemDataBinder).
 */
public class ItemListItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_display_value) public TextView displayValue;
    @BindView(R.id.item_icon) public ImageView icon;

    public ItemListItemViewHolder(View view) {
        super(view);
        // Both ids are required, and bind throws if the inflated layout lacks either.
        ButterKnife.bind(this, view);
    }

    /** The holder kept on the view under tag_view_holder, so a recycled row is bound only once. */
    public static ItemListItemViewHolder getInstance(View view) {
        // A null tag means a fresh view. A tag of another holder type makes the cast throw.
        ItemListItemViewHolder holder = (ItemListItemViewHolder) view.getTag(R.id.tag_view_holder);

        if (holder == null) {
            holder = new ItemListItemViewHolder(view);
            view.setTag(R.id.tag_view_holder, holder);
        }

        return holder;
    }
}
