/*
 * Lists the user's project names under a header taken from the section's "header" parameter, with
 * a footer that opens the current user's profile. setupListItems rebuilds the content view from
 * scratch. It clears the view, adds the header, builds one text row per project, records the row
 * count as the size, and adds dividers only between rows. The rows have no click listener, so the
 * footer is the only action.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MyGdsProjectSectionItem extends BaseListSectionItem {

    private String header;
    private List<String> projects;

    public MyGdsProjectSectionItem(UiSection uiSection, List<String> projects) {
        super(uiSection);
        this.projects = projects;
        this.header = uiSection.getParameter("header");
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_my_gds_project;
    }

    @Override
    public void setupListItems(LinearLayout contentView) {
        // Clearing first keeps repeated setup calls from stacking extra headers and rows.
        contentView.removeAllViews();

        TextView headerView = (TextView) LayoutInflater.from(contentView.getContext())
                .inflate(R.layout.section_my_gds_project_header, contentView, false)
                ;
        headerView.setText(header);
        contentView.addView(headerView);

        List<View> listItems = buildListItems(contentView);
        // The size counts project rows only, not the header: 3 projects set a size of 3.
        setSize(listItems.size());

        for (int i = 0; i < listItems.size(); i++) {
            contentView.addView(listItems.get(i));

            // No divider goes after the last row or between the header and the first row, so 3
            // rows get 2 dividers and an empty list gets none.
            if (i != listItems.size() - 1) {
                addDivider(contentView);
            }
        }
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        final Context context = contentView.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);

        List<View> views = new ArrayList<View>();

        for (String project : projects) {
            View listItemView = inflater.inflate(R.layout.section_list_item_my_gds_project, contentView, false);

            TextView projectTv = (TextView) listItemView.findViewById(R.id.myGdsProjectListItem);
            projectTv.setText(project);

            views.add(listItemView);
        }

        return views;
    }

    @Override
    public void setupFooter(BaseListSectionItem.ViewHolder viewHolder) {
        View footerView = viewHolder.footerView;
        // The footer is made visible however many rows there are. Its label is
        // R.string.actions_profile_view, looked up through the activity's config.
        footerView.setVisibility(View.VISIBLE);

        TextView footerTv = (TextView) footerView.findViewById(R.id.section_footer);
        BaseActivity activity = (BaseActivity) UIUtils.getActivity(footerView);
        footerTv.setText(activity.getConfig().t(R.string.actions_profile_view));
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                // Opens the signed-in user's own profile, reading the id when the click happens.
                activity.getRouter().showUser(activity.getConfig().getUserId());
            }
        });
    }

}
