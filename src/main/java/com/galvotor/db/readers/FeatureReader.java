/*
 * Converts map features into replace operations on the features table along two paths. The list
 * path takes feature DTOs, skips those without a name, and carries over the data source and map
 * ids of any row already stored under the same id. The map path deletes every feature of the map,
 * parses each data source's features JSON with the shared Gson instance, and writes one row per
 * parsed feature. For each row it picks a name from the display value, the booth name or the
 * feature name, in that order.
 */
package com.galvotor.db.readers;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.DataSourceDTO;
import com.galvotor.api.dto.FeatureCollectionDTO;
import com.galvotor.api.dto.FeatureDTO;
import com.galvotor.api.dto.FeaturePropertiesDTO;
import com.galvotor.api.dto.MapDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Feature;

import java.util.ArrayList;
import java.util.List;

public class FeatureReader extends BaseReader {

    public FeatureReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<FeatureDTO> features) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        for (FeatureDTO feature : features) {
            // Features with a null or empty name produce no operation at all.
            if (!StringUtils.isEmpty(feature.name)) {
                DbOperation operation = newReplaceOperation("features");
                operation.setColumnValues(getColumnValues(feature));
                operations.add(operation);
            }
        }
        return operations;
    }

    public ColumnValues getColumnValues(FeatureDTO featureDTO) {
        ColumnValues values = newColumnValues();
        values.put("_id", featureDTO.id);
        values.put("name", featureDTO.name);

        // data_source_id and map_id are read from the stored row so the replace keeps them; a
        // feature not yet stored gets neither column.
        Feature feature = Feature.findById(getDbHelper(), featureDTO.id);
        if (feature != null) {
            values.put("data_source_id", feature.getDataSourceId());
            values.put("map_id", feature.getMapId());
        }
        return values;
    }

    public List<DbOperation> parse(MapDTO map) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        //Deletes all features for this map
        DbOperation operation = newDeleteOperation("features");
        // The map id is bound as a string argument for the placeholder.
        operation.setSelection("map_id = ?", String.valueOf(map.id));
        operations.add(operation);

        for (DataSourceDTO dataSource : map.dataSources) {
            String featuresJson = dataSource.featuresJson;
            // Data sources with empty JSON are skipped, and a null collection or null features
            // list adds nothing, but the map's delete still stands.
            if (!StringUtils.isEmpty(featuresJson)) {
                FeatureCollectionDTO featureCollection =
                    Galvotor.GSON.fromJson(featuresJson,
                        FeatureCollectionDTO.class);

                if (featureCollection != null && featureCollection.features != null) {
                    for (FeatureDTO feature : featureCollection.features) {
                        operation = newReplaceOperation("features");
                        operation.setColumnValues(getColumnValues(map, feature, dataSource));
                        operations.add(operation);
                    }
                }
            }
        }
        return operations;
    }

    public ColumnValues getColumnValues(MapDTO map, FeatureDTO feature, DataSourceDTO dataSource) {
        ColumnValues values = newColumnValues();
        // A feature without properties has no id to store here.
        if (feature.properties != null) {
            values.put("_id", feature.properties.id);
        }
        values.put("data_source_id", dataSource.id);
        values.put("map_id", map.id);

        // The name comes from displayValue, then boothName, then feature.name. For example, an
        // empty displayValue and boothName "B12" give "B12". Without properties the name stays
        // null, even when feature.name is set.
        String name = null;
        FeaturePropertiesDTO properties = feature.properties;
        if (properties != null) {
            if (!StringUtils.isEmpty(properties.displayValue)) {
                name = properties.displayValue;
            } else if (!StringUtils.isEmpty(properties.boothName)) {
                name = properties.boothName;
            } else if (!StringUtils.isEmpty(feature.name)) {
                name = feature.name;
            }
        }

        // A missing or empty name is written as an explicit NULL.
        if (!StringUtils.isEmpty(name)) {
            values.put("name", name);
        } else {
            values.putNull("name");
        }

        return values;
    }
}
