/*
 * Shows one survey row in a section list: onBindViewHolder puts the section title in the header
 * and the survey's link text on a button, and a tap on the button opens the survey link through
 * the hosting activity's router. ButterKnife fills the ViewHolder's fields when the holder is
 * constructed.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.Survey;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

public class EventSurveySectionItem extends UiSectionItem {
    private UiSection section;
    private Survey survey;

    public EventSurveySectionItem(UiSection section, Survey survey) {
        this.section = section;
        this.survey = survey;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_event_survey;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        // The holder must be this class's ViewHolder; the cast fails for any other row type.
        ViewHolder holder = (ViewHolder) viewHolder;

        holder.sectionTitleView.setText(section.getTitle());
        holder.surveyButtonView.setText(survey.getLinkText());
        holder.surveyButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
                // The event survey target id is appended as a query parameter, so a target id of
                // 42 adds ?survey_target_id=42 to the link URL.
                String link = survey.getLinkUrl() + "?survey_target_id=" + survey.getEventSurveyTargetId();
                activity.getRouter().showLink(survey.getTitle(), link);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.section_title)
        TextView sectionTitleView;

        @BindView(R.id.survey_button)
        Button surveyButtonView;

        public ViewHolder(View v) {
            super(v);

            ButterKnife.bind(this, v);
        }
    }
}
