/*
 * Builds the generic item row for one poster with type id 7, using the title as both display value
 * and sort value, and passes the values to the inherited parse(ColumnValues).
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.PosterDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.List;

public class PosterItemReader extends ItemReader {
    public PosterItemReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(PosterDTO poster) {
        ColumnValues values = newColumnValues();
        values.put("z_id", poster.id);
        values.put("z_type_id", 7);
        values.put("icon_uri", poster.icon.uri);
        values.put("updated_on", poster.updatedOn);
        values.put("display_value", poster.title);
        values.put("content", poster.content);
        values.put("sort_value", poster.title);

        // Search text is the title plus any non-empty content and institution, each after a space;
        // title "Maps" with empty content and institution "Lab A" gives "Maps Lab A".
        StringBuilder searchValueBuilder = new StringBuilder();
        searchValueBuilder.append(poster.title);

        if (!StringUtils.isEmpty(poster.content)) {
            searchValueBuilder.append(" ");
            searchValueBuilder.append(poster.content);
        }
        if (!StringUtils.isEmpty(poster.institution)) {
            searchValueBuilder.append(" ");
            searchValueBuilder.append(poster.institution);
        }

        values.put("search_value", searchValueBuilder.toString());

        return parse(values);
    }
}
