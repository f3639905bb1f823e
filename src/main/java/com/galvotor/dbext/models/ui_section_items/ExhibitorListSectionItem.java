/*
 * Turns a list of exhibitors into section rows. Each row is inflated from the exhibitor row
 * layout, filled by the exhibitor binder, and on tap routed to the exhibitor screen with the
 * exhibitor's id and sponsor flag. The flag comes from getSponsorFlag, which a subclass can
 * override to change what the router receives. The footer action is "EXHIBITORS_VIEW".
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.ExhibitorDataBinder;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists exhibitors as rows; each row opens its exhibitor and the footer opens the exhibitor list.
 */
public class ExhibitorListSectionItem extends BaseListSectionItem {

    private List<Exhibitor> exhibitors;

    public ExhibitorListSectionItem(UiSection section, List<Exhibitor> exhibitors) {
        super(section);
        this.exhibitors = exhibitors;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_exhibitor_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context             context  = contentView.getContext();
        LayoutInflater      inflater = LayoutInflater.from(context);
        // Looked up once per build and shared by every row's listener; the cast needs a
        // BaseActivity behind the context.
        final BaseActivity  activity = (BaseActivity) UIUtils.getActivity(context);
        List<View>          views    = new ArrayList<>();
        ExhibitorDataBinder binder   = new ExhibitorDataBinder(context);

        for (final Exhibitor exhibitor : exhibitors) {
            View exhibitorListItemView = inflater.inflate(R.layout.section_list_item_exhibitor, contentView, false);
            // Binds straight into the row view together with the context, whereas the basic info
            // item binds through a view holder.
            binder.bindListItem(exhibitorListItemView, context, exhibitor);
            exhibitorListItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getSponsorFlag is called when the row is tapped, not when it is built.
                    activity.getRouter().showExhibitor(exhibitor.getId(), getSponsorFlag(exhibitor));
                }
            });

            views.add(exhibitorListItemView);
        }

        return views;
    }

    /**
     * The sponsor flag handed to the router, which picks the screen title from it.
     */
    public int getSponsorFlag(Exhibitor exhibitor) {
        return exhibitor.getSponsor();
    }

    @Override
    public String getActionType() {
        return "EXHIBITORS_VIEW";
    }
}
