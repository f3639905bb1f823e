/*
 * Builds horizontally listed event cards for a discover section. The constructor prepares a
 * medium, year-less date format in the conference's time zone. buildListItems inflates one card
 * per event, showing an icon glyph, logo, title, date range and location. Tapping a card opens the
 * event, and tapping a location that has a map opens that map feature. The footer target is the
 * DISCOVER_EVENTS_VIEW action type.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.dto.ThemeDTO;
import com.galvotor.config.Config;
import com.galvotor.db.models.Event;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.DateUtils;
import com.galvotor.util.IconLoader;
import com.galvotor.util.UIUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class DiscoverEventListSectionItem extends BaseHorizontalListSectionItem {



    private static final String TAG = "DiscoverEventListSectionItem";


    private List<Event> events;
    private DateFormat mMediumDateFormat;
    private String mTimezone;


    public DiscoverEventListSectionItem(UiSection uiSection, List<Event> events) {
        super(uiSection);
        this.events = events;

        Config config = uiSection.getConfig();
        // Dates appear in the conference's time zone rather than the device's; the same zone
        // string goes both to the range formatter and onto the date format.
        mTimezone = config.getConference().getTimezone();
        // One format instance is shared by every card this item builds.
        mMediumDateFormat = DateUtils.getMediumDateInstanceWithoutYears();
        mMediumDateFormat.setTimeZone(TimeZone.getTimeZone(mTimezone));
    }


    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        List<View> views = new ArrayList<>();
        BaseActivity activity = (BaseActivity) UIUtils.getActivity(contentView);
        Typeface font = activity.getIconFont();
        ThemeDTO.ThemeSettingsDTO themeSettings = activity.getThemeSettings();
        // One loader serves all cards and falls back to the default event logo.
        IconLoader iconLoader = new IconLoader(context, R.drawable.default_event_logo);


        for (final Event event : events) {
            // Inflated with the container for layout parameters but left unattached, so the caller
            // can add it.
            View view = inflater.inflate(R.layout.section_card_event, contentView, false);

            TextView iconTv = (TextView) view.findViewById(R.id.section_card_event_icon);
            iconTv.setTypeface(font);
            // Every card shows the same glyph, that of the discover action, rather than a
            // per-event icon.
            iconTv.setText(Action.getIconString("DISCOVER_VIEW"));

            // Without theme settings the icon keeps the colour from the layout.
            if ( themeSettings != null ) {
                iconTv.setTextColor(Color.parseColor(themeSettings.icons.color));
            }

            ImageView eventLogoIv = (ImageView) view.findViewById(R.id.event_logo);
            iconLoader.load(event.getIconUri(), eventLogoIv);

            TextView titleTv = (TextView) view.findViewById(R.id.event_title);
            titleTv.setText(event.getTitle());

            TextView timeTv = (TextView) view.findViewById(R.id.event_time_value);
            String dateString = DateUtils.formatDateRangeLocalized(event.getStart(), event.getFinish(), mTimezone, mMediumDateFormat);
            timeTv.setText(dateString);

            TextView locationTv = (TextView) view.findViewById(R.id.event_location_value);
            // A null or empty location hides the row. A location with map id 0 stays plain text,
            // while any other map id makes it a hyperlink to that map feature.
            if ( TextUtils.isEmpty(event.getLocation()) ) {
                locationTv.setVisibility(View.GONE);
            } else {
                locationTv.setVisibility(View.VISIBLE);
                locationTv.setText(event.getLocation());

                if ( event.getMapId() != 0 ) {
                    // Copied into finals so the listener captures this event's map and feature
                    // ids.
                    final long mapId = event.getMapId();
                    final long featureId = event.getLocationId();
                    locationTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                            activity.getRouter().showMapFeature(mapId, featureId);
                        }
                    });

                    UIUtils.makeTextViewHyperlink(locationTv);
                }
            }

            // Captured per card so each tap opens its own event.
            final long eventId = event.getId();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                    activity.getRouter().showEvent(eventId);
                }
            });

            views.add(view);
        }

        return views;
    }


    @Override
    public int getViewTypeId() {
        return R.id.section_item_discover_event_list;
    }


    @Override
    public String getActionType() {
        return "DISCOVER_EVENTS_VIEW";
    }
}
