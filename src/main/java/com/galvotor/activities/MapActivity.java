// Plain stand-in for the map renderer (not rebuilt here): it lists a map's features by name instead of drawing them over the tiles.
package com.galvotor.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvotor.db.models.Feature;
import com.galvotor.db.models.ZMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A map (the "MAP_ID" extra) with its features, by name. The feature given by the "FEATURE_ID"
 * extra, such as a booth or a room, is marked and scrolled into view.
 */
public class MapActivity extends BaseActivity {
    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        // Without MAP_ID the id is 0. When no map is found, the screen closes at once.
        long mapId = getIntent().getLongExtra("MAP_ID", 0L);
        // Without FEATURE_ID the id is 0, and a row is marked only if a feature on this map has
        // that id.
        long featureId = getIntent().getLongExtra("FEATURE_ID", 0L);

        ZMap map = ZMap.findById(getConfig().getDbHelper(), mapId);

        if (map == null) {
            finish();
            return;
        }

        setDefaultTitle(map.getName());

        Map<String, Object> params = new HashMap<>();
        params.put("order", "features.name ASC");

        List<String> names = new ArrayList<>();
        int selected = -1;

        // All features are read in name order and filtered here by map id, so the list stays
        // alphabetical.
        for (Feature feature : Feature.findAllByParams(getConfig().getDbHelper(), params)) {
            if (feature.getMapId() == mapId) {
                if (feature.getId() == featureId) {
                    // The index is taken before the add, so it is the feature's row. For example,
                    // a third matching feature gives 2.
                    selected = names.size();
                }
                names.add(feature.getName());
            }
        }

        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, names));
        setContentView(listView);

        // -1 means the feature is not on this map, so no row is marked.
        if (selected != -1) {
            listView.setItemChecked(selected, true);
            // setItemChecked only marks the row. setSelection scrolls it into view.
            listView.setSelection(selected);
        }
    }
}
