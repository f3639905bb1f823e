/*
 * Turns leaderboard entries into ranked rows. Each entry's user id, icon, name, rank and points
 * are handed to the leaderboard binder as separate values. A tap opens the profile of the user id
 * kept on the row. The listener does not capture the entry; it depends on the binder having tagged
 * the row. The footer action is "LEADERBOARD_VIEW".
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.LeaderboardDataBinder;
import com.galvotor.db.models.Leaderboard;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Top leaderboard entries; each row opens the player's profile and the footer the full leaderboard.
 */
public class LeaderboardSectionItem extends BaseListSectionItem {

    private List<Leaderboard> entries;

    public LeaderboardSectionItem(UiSection section, List<Leaderboard> entries) {
        super(section);
        this.entries = entries;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_leaderboard;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context               context  = contentView.getContext();
        LayoutInflater        inflater = LayoutInflater.from(context);
        // Found once per build; every row's listener calls its router.
        final BaseActivity    activity = (BaseActivity) UIUtils.getActivity(context);
        List<View>            views    = new ArrayList<>();
        // One binder, built with the context, fills all rows.
        LeaderboardDataBinder binder   = new LeaderboardDataBinder(context);

        for (Leaderboard entry : entries) {
            // The row is not attached here; the returned list carries the rows to the caller.
            View leaderboardView = inflater.inflate(R.layout.section_list_item_leaderboard, contentView, false);
            // The binder tags the row with the user id, which the click reads back.
            binder.bindListItem(leaderboardView, entry.getUserId(), entry.getIconUri(), entry.getFullName(),
                    entry.getRank(), entry.getPoints());
            leaderboardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is cast to Long, so whatever is stored under tag_user_id must be a
                    // Long.
                    activity.getRouter().showUser((Long) v.getTag(R.id.tag_user_id));
                }
            });

            views.add(leaderboardView);
        }

        return views;
    }

    @Override
    public String getActionType() {
        return "LEADERBOARD_VIEW";
    }
}
