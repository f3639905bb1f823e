/*
 * Displays a fixed title and an HTML body as a single section card.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

public class CustomContentSectionItem extends UiSectionItem {


    private String title;
    private String content;


    public CustomContentSectionItem(String title, String content) {
        this.title = title;
        this.content = content;
    }


    @Override
    public int getViewTypeId() {
        return R.id.section_item_custom_content;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;

        vh.sectionTitleView.setText(title);
        // The content is parsed as HTML into styled text, so markup is rendered rather than shown
        // as tags.
        vh.descriptionView.setText(Html.fromHtml(content));
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.section_title) TextView sectionTitleView;
        @BindView(R.id.description_text_view) TextView descriptionView;


        public ViewHolder(View itemView) {
            super(itemView);
            // Fills both annotated fields through the matching ViewBinding class; both views must
            // exist in the layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
