/*
 * Binds one key and value pair into a two-text row. The ViewHolder finds both text views through
 * ButterKnife when it is created, and each bind writes this item's key and value into them.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

/**
 * A single custom-data value shown under its key.
 */
public class CustomDataPairSectionItem extends UiSectionItem {

    private String key;
    private String value;

    public CustomDataPairSectionItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_custom_data_pair;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        // The cast requires a holder made for section_item_custom_data_pair; a holder of another
        // type throws ClassCastException.
        ViewHolder holder = (ViewHolder) viewHolder;

        holder.customDataKeyView.setText(key);
        holder.customDataValueView.setText(value);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.customDataKey) TextView customDataKeyView;
        @BindView(R.id.customDataValue) TextView customDataValueView;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
