/*
 * Builds the poster list of one event as a list section. buildListItems inflates a poster row for
 * each poster, binds it with PosterDataBinder and makes a tap open that poster through the router.
 * getFragmentClass and getFragmentArgs name PosterListFragment and a bundle carrying the event id
 * for the footer.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.PosterDataBinder;
import com.galvotor.db.models.Poster;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.fragments.PosterListFragment;
import com.galvotor.options.PosterOptions;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the posters of an event; rows open the poster, the footer opens the poster list filtered
 * to the event.
 */
public class EventPosterListSectionItem extends BaseListSectionItem {

    private long eventId;
    private List<Poster> posters;

    public EventPosterListSectionItem(UiSection section, long eventId, List<Poster> posters) {
        // Unlike the custom-data lists, only the section is passed up, with no explicit count.
        super(section);
        this.eventId = eventId;
        this.posters = posters;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_event_poster_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context            context  = contentView.getContext();
        LayoutInflater     inflater = LayoutInflater.from(context);
        // The activity is looked up once from the content view's context and shared by every row's
        // listener.
        final BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);
        List<View>         views    = new ArrayList<>();
        PosterDataBinder   binder   = new PosterDataBinder(context);

        for (final Poster poster : posters) {
            View posterListItemView = inflater.inflate(R.layout.section_list_item_poster, contentView, false);
            // One binder fills each inflated row from its poster.
            binder.bindListItem(posterListItemView, context, poster);
            posterListItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.getRouter().showPoster(poster.getId());
                }
            });

            views.add(posterListItemView);
        }

        return views;
    }

    @Override
    public String getFragmentClass() {
        return PosterListFragment.class.getName();
    }

    @Override
    public Bundle getFragmentArgs() {
        Bundle args = new Bundle();
        // The event id goes under POSTER_EVENT_ID_PARAM, so the footer for event 7 carries 7 as a
        // long.
        args.putLong(PosterOptions.POSTER_EVENT_ID_PARAM, eventId);

        return args;
    }
}
