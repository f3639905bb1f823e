/*
 * Shows a section title with its tags as one line of text. When the layout has a footer, tapping
 * it opens a dialog listing the full tag set. The short tagNames list feeds the inline text.
 * fullTagNames, together with the current user's tag names read from the database at click time,
 * feeds the dialog.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.User;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.fragments.TagExpandableDialogFragment;
import com.galvotor.util.UIUtils;

import java.util.List;

public class TagsSectionItem extends UiSectionItem {

    private List<String>    tagNames;
    private List<String>    fullTagNames;
    private UiSection       section;

    public TagsSectionItem(UiSection section, List<String> tagNames, List<String> fullTagNames) {
        this.section      = section;
        this.tagNames     = tagNames;
        this.fullTagNames = fullTagNames;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_tags;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        // The holder must be a TagsSectionItem.ViewHolder; onCreateViewHolder creates one for both
        // section_item_tags and section_item_user_tags.
        final ViewHolder holder = (ViewHolder) viewHolder;

        holder.sectionTitleView.setText(section.getTitle());
        holder.tagsView.setText(StringUtils.join(tagNames, ", "));

        // The footer is optional, so layouts without it get no dialog at all.
        if (holder.sectionFooterLayoutView != null) {
            holder.sectionFooterLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity    activity = (BaseActivity) UIUtils.getActivity(v);
                    // The user's tag names are looked up through the activity's config each time
                    // the footer is tapped, using its database helper and user id.
                    DialogFragment  fragment = TagExpandableDialogFragment.newInstance(section.getTitle(), fullTagNames, User.getUserTagNames(activity.getConfig()
                                                                                                                        .getDbHelper(), activity.getConfig().getUserId()));

                    fragment.show(activity.getSupportFragmentManager(), "TAGS");
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.section_title)  TextView   sectionTitleView;
        @BindView(R.id.tags_view)      TextView   tagsView;
        @Nullable
        @BindView(R.id.section_footer_layout) ViewGroup  sectionFooterLayoutView;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

}
