/*
 * Turns one exhibitor into a single replace on the items table through the inherited
 * ItemReader.parse, filling the generic item columns from exhibitor fields. The sort and search
 * columns are derived with fallbacks. custom_data is always present in the value set, as an
 * explicit NULL when the exhibitor has no profile data.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.List;

public class ExhibitorItemReader extends ItemReader {
    public ExhibitorItemReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(ExhibitorDTO exhibitor) {
        ColumnValues values = newColumnValues();
        values.put("z_id", exhibitor.id);
        values.put("z_type_id", 3);
        values.put("icon_uri", exhibitor.icon.uri);
        values.put("updated_on", exhibitor.updatedOn);
        values.put("display_value", exhibitor.name);
        values.put("content", exhibitor.content);

        // Falls back to the name when no sort value is given, so an exhibitor named "Acme" with an
        // empty sortValue sorts as "Acme".
        String sortValue = exhibitor.sortValue;
        if (StringUtils.isEmpty(sortValue)) {
            sortValue = exhibitor.name;
        }
        values.put("sort_value", sortValue);

        // search_value is the name, followed by a space and the content when the content is
        // non-empty; for example, name "Acme" and content "Tools" give "Acme Tools".
        StringBuilder searchValueBuilder = new StringBuilder();
        searchValueBuilder.append(exhibitor.name);
        if (!StringUtils.isEmpty(exhibitor.content)) {
            searchValueBuilder.append(" ").append(exhibitor.content);
        }
        values.put("search_value", searchValueBuilder.toString());

        // Both a missing profile and a profile without custom data lead to NULL.
        if (exhibitor.profile != null && exhibitor.profile.customData != null) {
            values.put("custom_data", exhibitor.profile.customData.json);
        } else {
            values.putNull("custom_data");
        }

        return parse(values);
    }
}
