/*
 * Binds pending survey target rows. The holder and model cached in the row's tags are reused, the
 * model is refilled from the cursor's current row and re-tagged, and the row shows the title, an
 * optional date range and a required or optional label. Dates are formatted in the conference
 * timezone read from Config at construction.
 */
package com.galvotor.binders;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.config.Config;
import com.galvotor.db.models.PendingSurveyTarget;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.DateUtils;

import java.text.DateFormat;
import java.util.TimeZone;

public class PendingSurveyTargetDataBinder {
    private DateFormat mMediumDateFormat;
    private Config config;
    private String mTimezone;

    public PendingSurveyTargetDataBinder(Context context) {
        config = new Config(context);

        mTimezone = config.getConference().getTimezone();

        // One format is shared by every row, with its zone set once here. This makes each range
        // render in the conference timezone rather than the device's.
        mMediumDateFormat = DateUtils.getMediumDateInstanceWithoutYears();
        mMediumDateFormat.setTimeZone(TimeZone.getTimeZone(mTimezone));
    }


    public void bindListItem(View listItemView, Context context, Cursor cursor) {
        ViewHolder viewHolder = ViewHolder.getInstance(listItemView);

        PendingSurveyTarget pendingSurveyTarget =
                (PendingSurveyTarget) viewHolder.listItemView.getTag(R.id.tag_pending_survey_target);

        // The first bind of a row creates the model, and later binds overwrite the tagged instance
        // in place.
        if (pendingSurveyTarget == null) {
            pendingSurveyTarget = new PendingSurveyTarget();
        }

        pendingSurveyTarget.initFromRowSet(new AndroidDbRowSet(cursor));

        viewHolder.listItemView.setTag(R.id.tag_pending_survey_target, pendingSurveyTarget);

        viewHolder.title.setText(pendingSurveyTarget.getDisplayValue());

        // The time row is shown only when both start and finish are non-empty. If either is null
        // or empty it becomes GONE and takes no space.
        if (!TextUtils.isEmpty(pendingSurveyTarget.getStart()) &&
                !TextUtils.isEmpty(pendingSurveyTarget.getFinish())) {
            viewHolder.time.setVisibility(View.VISIBLE);

            String dateRange = DateUtils.formatDateRangeLocalized(pendingSurveyTarget.getStart(),
                    pendingSurveyTarget.getFinish(),
                    mTimezone, mMediumDateFormat);

            viewHolder.time.setText(dateRange);
        } else {
            viewHolder.time.setVisibility(View.GONE);
        }

        // Required targets get a red "required" label. Optional ones get the body_text_2 color,
        // which is reset on each bind so a recycled row does not stay red.
        if (pendingSurveyTarget.required()){
            viewHolder.surveyRequired.setText(config.t(R.string.survey_required));
            viewHolder.surveyRequired.setTextColor(Color.RED);
        } else {
            viewHolder.surveyRequired.setText(config.t(R.string.survey_optional));
            viewHolder.surveyRequired.setTextColor(config.getContext().getResources().getColor(R.color.body_text_2));
        }

    }


   public static class ViewHolder extends RecyclerView.ViewHolder {
       public View listItemView;

       @BindView(R.id.event_title) public TextView title;
       @BindView(R.id.event_time_value) public TextView time;
       @BindView(R.id.event_survey_required) public TextView surveyRequired;

       public ViewHolder(View itemView) {
           super(itemView);
           listItemView = itemView;
           ButterKnife.bind(this, itemView);
       }

       /**
        * Creates the holder once per row view and caches it under tag_view_holder. Later binds
        * reuse it and skip the view lookups.
        */
       public static ViewHolder getInstance(View listItemView) {
           ViewHolder result = (ViewHolder) listItemView.getTag(R.id.tag_view_holder);

           if(result == null) {
               result = new ViewHolder(listItemView);
               listItemView.setTag(R.id.tag_view_holder, result);
           }

           return result;
       }
   }
}
