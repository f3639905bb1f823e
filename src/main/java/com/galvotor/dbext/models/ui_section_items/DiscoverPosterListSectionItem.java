/*
 * Builds one horizontal row of poster cards for a discover section: buildListItems receives the
 * row's container, inflates one section_card_poster card per Poster and fills it from that poster.
 * The icon font and the optional theme settings are read from the hosting BaseActivity once per
 * build and applied to every card. Taps go through that activity's router, either to the poster
 * itself or, when the poster has a map location, to that map feature.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.dto.ThemeDTO;
import com.galvotor.db.models.Poster;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverPosterListSectionItem extends BaseHorizontalListSectionItem {
    /**
     * Posters to render, in list order; each call to buildListItems builds one card per element.
     */
    private List<Poster> posters;

    public DiscoverPosterListSectionItem(UiSection section, List<Poster> posters) {
        super(section);

        this.posters = posters;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_discover_poster_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        final List<View> views = new ArrayList<>();
        // The cast requires the container to be hosted by a BaseActivity, because the icon font,
        // the theme and the router all come from it.
        BaseActivity activity = (BaseActivity) UIUtils.getActivity(contentView);
        Typeface font = activity.getIconFont();
        ThemeDTO.ThemeSettingsDTO themeSettings = activity.getThemeSettings();

        for (Poster poster : posters) {
            // Inflated with attachToRoot false, so the card gets the container's layout params but
            // is not added here; it is only collected into the returned list.
            View posterCard = inflater.inflate(R.layout.section_card_poster, contentView, false);

            TextView sectionCardPosterIcon = (TextView) posterCard.findViewById(R.id.section_card_poster_icon);
            sectionCardPosterIcon.setTypeface(font);
            sectionCardPosterIcon.setText(Action.getIconString("DISCOVER_VIEW"));

            // Theme settings are optional, and without them the icon keeps its layout colour; when
            // present, the icon colour must be a string Color.parseColor accepts, such as #RRGGBB.
            if (themeSettings != null) {
                sectionCardPosterIcon.setTextColor(Color.parseColor(themeSettings.icons.color));
            }


            TextView titleTv = (TextView) posterCard.findViewById(R.id.poster_title);
            titleTv.setText(poster.getTitle());

            TextView institutionTv = (TextView) posterCard.findViewById(R.id.poster_institution);
            // Each optional line is set to GONE or VISIBLE explicitly, so an empty institution,
            // group or location collapses its line instead of leaving a blank gap.
            if (TextUtils.isEmpty(poster.getInstitution())) {
                institutionTv.setVisibility(View.GONE);
            } else {
                institutionTv.setVisibility(View.VISIBLE);
                institutionTv.setText(poster.getInstitution());
            }

            TextView groupTv = (TextView) posterCard.findViewById(R.id.poster_group);
            String groupNames = poster.getGroupNames();
            if (TextUtils.isEmpty(groupNames)) {
                groupTv.setVisibility(View.GONE);
            } else {
                groupTv.setVisibility(View.VISIBLE);
                groupTv.setText(groupNames);
            }

            TextView locationTv = (TextView) posterCard.findViewById(R.id.poster_location);
            if (TextUtils.isEmpty(poster.getLocation())) {
                locationTv.setVisibility(View.GONE);
            } else {
                locationTv.setVisibility(View.VISIBLE);
                locationTv.setText(poster.getLocation());

                // A map id of 0 leaves the location as plain text; otherwise tapping it opens the
                // location id as a feature on that map, so mapId 12 with locationId 7 opens
                // feature 7 on map 12.
                if (poster.getMapId() != 0) {
                    final long mapId = poster.getMapId();
                    final long featureId = poster.getLocationId();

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

            // The whole card opens the poster's detail screen, and each listener captures its own
            // poster id.
            final long posterId = poster.getId();
            posterCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                    activity.getRouter().showPoster(posterId);
                }
            });

            views.add(posterCard);
        }

        // An empty poster list yields an empty list of views.
        return views;
    }

    @Override
    public String getActionType() {
        return "DISCOVER_POSTERS_VIEW";
    }
}
