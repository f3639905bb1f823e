/*
 * Builds one row per web link, showing the capitalised network name and the URL; a tap sends both
 * to the router's showLink. Unlike sibling list items, the constructor passes the base class the
 * section's title, icon and a count of its own, not the section itself.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.WebLink;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a record's web links by network; each row opens its link. All links are shown, so the
 * footer never appears.
 */
public class WebLinkListSectionItem extends BaseListSectionItem {

    private List<WebLink> webLinks;

    public WebLinkListSectionItem(UiSection section, List<WebLink> webLinks) {
        // The count is one more than the number of links; for example, 3 links give 4. The list
        // must not be null, since size() is called before the field is set.
        super(section.getTitle(), section.getIconString(), webLinks.size() + 1);
        this.webLinks = webLinks;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_web_link_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context            context  = contentView.getContext();
        LayoutInflater     inflater = LayoutInflater.from(context);
        final BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);
        List<View>         views    = new ArrayList<>();

        for (final WebLink webLink : webLinks) {
            View webLinkView = inflater.inflate(R.layout.section_list_item_web_link, contentView, false);

            // Capitalised once and captured, so the row's label and the title passed to showLink
            // always match.
            final String network = StringUtils.capitalize(webLink.getNetwork());
            ((TextView) webLinkView.findViewById(R.id.web_link_network)).setText(network);
            ((TextView) webLinkView.findViewById(R.id.web_link_url)).setText(webLink.getLink());

            webLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read from the captured WebLink each time the row is tapped.
                    activity.getRouter().showLink(network, webLink.getLink());
                }
            });

            views.add(webLinkView);
        }

        return views;
    }
}
