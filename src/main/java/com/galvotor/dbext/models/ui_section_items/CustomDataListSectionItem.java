/*
 * Renders a list of custom-data strings as a list section under the section's title and icon.
 * buildListItems inflates one text row per value and returns the rows in the same order.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.dbext.models.ui_sections.UiSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each value of a custom-data list on its own row. All values are shown, so the footer never
 * appears.
 */
public class CustomDataListSectionItem extends BaseListSectionItem {

    private List<String> jsonItems;

    public CustomDataListSectionItem(UiSection section, ArrayList<String> jsonItems) {
        // The count passed is one above the number of values, e.g. 6 for 5 values.
        super(section.getTitle(), section.getIconString(), jsonItems.size() + 1);
        this.jsonItems = jsonItems;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_custom_data_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        LayoutInflater inflater = LayoutInflater.from(contentView.getContext());
        List<View>     views    = new ArrayList<>();

        for (String value : jsonItems) {
            // Inflating with attachToRoot false only uses the parent's layout params. The row is
            // not attached here; it is only returned in the list.
            TextView valueView = (TextView) inflater.inflate(R.layout.section_list_item_custom_data, contentView, false);
            valueView.setText(value);
            views.add(valueView);
        }

        return views;
    }
}
