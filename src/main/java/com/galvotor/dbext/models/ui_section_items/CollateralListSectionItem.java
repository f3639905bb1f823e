/*
 * Shows one collateral type of a record as a list section. buildListItems inflates a library row
 * per file, binds it with LibraryDataBinder and sets a tap that calls openCollateral.
 * openCollateral logs a screen view, then picks how to open the file from its type and MIME type.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.binders.LibraryDataBinder;
import com.galvotor.db.models.Collateral;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One collateral type of a record (e.g. "document") with its files; each row opens its file. All
 * files are shown, so the footer never appears.
 */
public class CollateralListSectionItem extends BaseListSectionItem {

    private List<Collateral> collateralList;

    public CollateralListSectionItem(String title, List<Collateral> collateralList) {
        // The header title goes through StringUtils.capitalize. No icon is given, and the count
        // passed is one above the number of files, e.g. 4 for 3 files.
        super(StringUtils.capitalize(title), null, collateralList.size() + 1);
        this.collateralList = collateralList;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_collateral_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context           context  = contentView.getContext();
        LayoutInflater    inflater = LayoutInflater.from(context);
        List<View>        views    = new ArrayList<>();
        // One binder serves every row of this build.
        LibraryDataBinder binder   = new LibraryDataBinder(context);

        for (final Collateral collateral : collateralList) {
            View collateralView = inflater.inflate(R.layout.list_item_library, contentView, false);
            binder.bindListItem(LibraryDataBinder.ViewHolder.getInstance(collateralView), context, collateral);
            collateralView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCollateral((BaseActivity) UIUtils.getActivity(v), collateral);
                }
            });

            views.add(collateralView);
        }

        return views;
    }

    /**
     * Links and images open in the app, PDFs through the Google Docs viewer, anything else in an
     * outside app, as in the library list.
     */
    public void openCollateral(BaseActivity activity, Collateral collateral) {
        // The screen path carries the collateral id, so each file is logged as its own screen.
        activity.trackScreen("/green/member/" + collateral.getId());

        if (collateral.getType().equals("link") || collateral.getType().equals("image")) {
            activity.getRouter().showLink(collateral.getName(), collateral.getUri());
        } else if ("application/pdf".equals(collateral.getMimeType())) {
            // Uri.encode escapes the whole file URI so it travels as the single url value of the
            // viewer link. Without it, an & or ? in the file URI would split the query.
            String link = "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(collateral.getUri());
            activity.getRouter().showLink(collateral.getName(), link);
        } else {
            // Other files are handed to any app that accepts ACTION_VIEW on the parsed URI.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(collateral.getUri())));
        }
    }
}
