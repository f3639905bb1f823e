/*
 * Builds the rows of a track list section. Each track gets its own inflated row showing the
 * track's name and a colour swatch, and a tap asks the activity's router to show that track's
 * sessions. The rows are returned to the base list section item rather than added to contentView
 * here, and getActionType supplies the action type string the base class uses.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.Track;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists tracks with their colour; each row opens the track's sessions and the footer all tracks.
 */
public class TrackListSectionItem extends BaseListSectionItem {

    /**
     * Stored as given. buildListItems walks it on every call, so a null list throws
     * NullPointerException there rather than in the constructor.
     */
    private List<Track> tracks;

    public TrackListSectionItem(UiSection section, List<Track> tracks) {
        super(section);
        this.tracks = tracks;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_track_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context            context  = contentView.getContext();
        LayoutInflater     inflater = LayoutInflater.from(context);
        // The activity is resolved once per build and captured by every row's click listener. The
        // cast throws if the context does not belong to a BaseActivity.
        final BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);
        List<View>         views    = new ArrayList<>();

        for (final Track track : tracks) {
            // The row is inflated with attachToRoot false, so it gets contentView's layout params
            // without being added to it.
            View trackView = inflater.inflate(R.layout.section_list_item_track, contentView, false);

            TextView nameTv = (TextView) trackView.findViewById(R.id.track_name);
            nameTv.setText(track.getName());

            View colorView = trackView.findViewById(R.id.track_color);
            // A null or empty colour hides the swatch with INVISIBLE rather than GONE, so it still
            // takes its space and names stay aligned with coloured rows. Color.parseColor throws
            // IllegalArgumentException for text it cannot parse as a colour, such as anything
            // other than #RRGGBB, #AARRGGBB or a named colour.
            if (TextUtils.isEmpty(track.getColor())) {
                colorView.setVisibility(View.INVISIBLE);
            } else {
                colorView.setVisibility(View.VISIBLE);
                colorView.setBackgroundColor(Color.parseColor(track.getColor()));
            }

            trackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.getRouter().showTrackEvents(track.getId());
                }
            });

            views.add(trackView);
        }

        return views;
    }

    @Override
    public String getActionType() {
        return "EVENT_TRACKS_VIEW";
    }
}
