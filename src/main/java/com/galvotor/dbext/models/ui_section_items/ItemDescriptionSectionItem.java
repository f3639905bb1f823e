/*
 * Shows a section title and an item's content as a plain-text summary card. When the layout has a
 * footer, tapping it opens the full content as HTML on a separate page. Tags are replaced by
 * spaces before Html.fromHtml, so the card renders only text and entities, while the unmodified
 * content goes to the router's HTML intent.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.Item;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

public class ItemDescriptionSectionItem extends UiSectionItem {

    private UiSection section;
    private Item item;

    public ItemDescriptionSectionItem(UiSection section, Item item) {
        super();
        this.section = section;
        this.item = item;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_item_description;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;

        holder.sectionTitleView.setText(section.getTitle());

        final String description = item.getContent();
        // The pattern matches a whole tag and skips any > inside quoted attribute values. For
        // example, "<b>Hi</b> &amp; you" becomes " Hi  &amp; you", and fromHtml then turns &amp;
        // into &. A null content throws here.
        String strippedContent = description.replaceAll("<(\"[^\"]*\"|'[^']*'|[^'\">])*>", " ");
        holder.descriptionView.setText(Html.fromHtml(strippedContent));

        // The footer is optional in the layout; without it the card has no tap action.
        if (holder.sectionFooterLayoutView != null) {
            holder.sectionFooterLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                    // The full, unstripped description is passed, not the stripped text shown in
                    // the card.
                    Intent intent = activity.getRouter().getHtmlIntent(section.getTitle(), description);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * ButterKnife.bind fills these fields in the constructor; the footer field may stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @BindView(R.id.section_title) TextView sectionTitleView;
        @BindView(R.id.description_text_view) TextView descriptionView;
        @Nullable @BindView(R.id.section_footer_layout) ViewGroup sectionFooterLayoutView;

    }

}
