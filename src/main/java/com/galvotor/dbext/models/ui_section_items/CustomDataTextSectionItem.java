/*
 * Binds a titled custom-data text. The ViewHolder finds the title and text views through
 * ButterKnife, and each bind sets the title and the HTML-parsed value.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

/**
 * A custom-data text under the section title; the text may hold HTML, whose links stay tappable.
 */
public class CustomDataTextSectionItem extends UiSectionItem {

    private String title;
    private String value;

    public CustomDataTextSectionItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_custom_data_text;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;

        holder.sectionTitleView.setText(title);
        // Html.fromHtml turns markup into styled text with link spans; plain text without tags
        // passes through as text.
        holder.customDataTextView.setText(Html.fromHtml(value));
        // Link spans respond to taps only once LinkMovementMethod is set on the view. Without it,
        // links show but do nothing.
        holder.customDataTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.section_title) TextView sectionTitleView;
        @BindView(R.id.customDataText) TextView customDataTextView;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
