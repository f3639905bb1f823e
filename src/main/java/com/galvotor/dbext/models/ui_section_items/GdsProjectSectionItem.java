/*
 * Builds one clickable row per entry of a JSON object for a list section, and each row opens a
 * detail page built from a template. Each entry value is read into a map, and its keys are
 * lowercased with spaces turned into underscores. When the section names a match_source and a
 * match_key and the user is not anonymous, the tags listed under match_key are compared with the
 * user's own tags. Each tag becomes a GdsProject record that marks whether it matched. The records
 * are stored under a new key, and any match shows a check icon on the row. The rewritten map is
 * serialized to JSON and handed to the router on click, together with the entry key and the item
 * template.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.config.Config;
import com.galvotor.db.models.User;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.Log;
import com.galvotor.util.UIUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GdsProjectSectionItem extends BaseListSectionItem {

    private Config config;
    private Set<Map.Entry<String, JsonElement>> jsonItems;
    private String itemTemplate;
    private UiSection section;

    public GdsProjectSectionItem(UiSection section, Set<Map.Entry<String, JsonElement>> jsonItems, String itemTemplate) {
        // Passes the section title, null, and a size of the entry count plus one to the base. For
        // example, 3 entries give a size of 4.
        super(section.getTitle(), null, jsonItems.size() + 1);
        this.section = section;
        config = section.getConfig();
        this.jsonItems = jsonItems;
        this.itemTemplate = itemTemplate;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_gds_project;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        final Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        List<View> views = new ArrayList<>();

        // Get the user tags.
        List<String> sourceTagsNames = new ArrayList<String>();
        if (!config.isAnonymousUser()) {
            sourceTagsNames = User.getUserTagNames(config.getDbHelper(), config.getUserId());
        }

        for (final Map.Entry<String, JsonElement> item : jsonItems) {
            View listItemView = inflater.inflate(R.layout.section_list_item_gds_project, contentView, false);

            TextView tv = (TextView) listItemView.findViewById(R.id.gdsProjectListItem);
            tv.setText(item.getKey());

            // Each entry value must be a JSON object. Gson parses it into a HashMap of generic
            // values.
            Type mapType = new TypeToken<HashMap<String, Object>>(){}.getType();
            HashMap<String, Object> data = Galvotor.GSON.fromJson(item.getValue(), mapType);

            // Convert the keys to lowercase/underscore format.
            HashMap<String, Object> newData = new HashMap<String, Object>();
            // For example, "Focus Area" becomes "focus_area". Two keys that differ only by case,
            // or by space versus underscore, map to the same new key, and one value overwrites the
            // other.
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                String underscoredKey = entry.getKey().toLowerCase().replace(" ", "_");
                newData.put(underscoredKey, entry.getValue());
            }

            // Handle tag matching case.
            String matchSource = section.getParameter("match_source");
            String matchKey = section.getParameter("match_key");
            boolean projectMatch = false;
            if (!config.isAnonymousUser() && !TextUtils.isEmpty(matchSource) && !TextUtils.isEmpty(matchKey)) {
                Type stringArrayType = new TypeToken<String[]>(){}.getType();
                // The raw value is turned back into JSON and then read as String[]; a missing key
                // gives null, which is treated as no tags.
                String[] targetTagNames = Galvotor.GSON.fromJson(
                        Galvotor.GSON.toJson(data.get(matchKey)),
                        stringArrayType
                );
                if (targetTagNames == null) {
                    targetTagNames = new String[0];
                }

                // The new key is normalized the same way as the data keys: match_key "Focus Areas"
                // yields "focus_areas_with_matches". The tag list itself is still read from the
                // raw key in data, not from newData.
                String newKey = matchKey.toLowerCase().replace(" ", "_") + "_with_matches";
                List<GdsProject> matches = new ArrayList<GdsProject>();
                // One record is built per target tag, in order. Comparison is exact and
                // case-sensitive through List.contains. A tag found in the user's list gets
                // matchDisplay "block" and flags the whole row as a match; every other tag gets
                // "none".
                for (String targetTagName : targetTagNames) {
                    GdsProject project = new GdsProject();
                    project.focusArea = targetTagName;
                    if (sourceTagsNames.contains(targetTagName)) {
                        projectMatch = true;
                        project.matchDisplay = "block";
                    } else {
                        project.matchDisplay = "none";
                    }
                    matches.add(project);
                }
                newData.put(newKey, matches);
            }

            // Set check icon for matching project.
            ImageView matchCheckIv = (ImageView) listItemView.findViewById(R.id.gdsProjectMatchCheck);
            // One matching tag is enough to show the check.
            if (projectMatch) {
                matchCheckIv.setVisibility(View.VISIBLE);
            } else {
                matchCheckIv.setVisibility(View.GONE);
            }

            // The JSON is serialized once per row and captured by the listener, so a click uses
            // the data exactly as built here.
            final String dataJson = Galvotor.GSON.toJson(newData);
            Log.v("GDS PROJECT", dataJson);

            listItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                    // The entry key, which is also the row's label, is passed along with the row
                    // JSON and the section's template.
                    activity.getRouter().showMustacheFragment(item.getKey(), dataJson, itemTemplate);
                }
            });
            views.add(listItemView);
        }

        return views;
    }

    /**
     * Gson writes these fields as focus_area and match_display inside the _with_matches list.
     */
    public static class GdsProject {

        @SerializedName("focus_area")
        public String focusArea;
        @SerializedName("match_display")
        public String matchDisplay;

    }

}
