/*
 * Shows a custom-data object as a list section with one tappable row per entry, labelled with the
 * entry's key. A tap finds the activity from the tapped view and asks its router for a Mustache
 * page titled with that key. The page is fed the entry's value as JSON and rendered with the
 * shared item template.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One row per entry of a custom-data object, labelled with the entry's key; tapping a row renders
 * the entry's value with the section's Mustache template. All entries are shown, so the footer
 * never appears.
 */
public class CustomDataMapSectionItem extends BaseListSectionItem {

    private Set<Map.Entry<String, JsonElement>> jsonItems;
    private String itemTemplate;

    public CustomDataMapSectionItem(UiSection section, Set<Map.Entry<String, JsonElement>> jsonItems, String itemTemplate) {
        // As in the other custom-data lists, the count passed is one above the number of entries.
        super(section.getTitle(), section.getIconString(), jsonItems.size() + 1);
        this.jsonItems = jsonItems;
        this.itemTemplate = itemTemplate;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_custom_data_map;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        LayoutInflater inflater = LayoutInflater.from(contentView.getContext());
        List<View>     views    = new ArrayList<>();

        for (final Map.Entry<String, JsonElement> item : jsonItems) {
            TextView keyView = (TextView) inflater.inflate(R.layout.section_list_item_custom_data, contentView, false);
            keyView.setText(item.getKey());

            // The value is turned into JSON once, while building, using the shared Galvotor.GSON
            // instance. Later taps reuse this string rather than serializing again.
            final String dataJson = Galvotor.GSON.toJson(item.getValue());
            keyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is found from the view at tap time, not captured at build time.
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                    activity.getRouter().showMustacheFragment(item.getKey(), dataJson, itemTemplate);
                }
            });

            views.add(keyView);
        }

        return views;
    }
}
