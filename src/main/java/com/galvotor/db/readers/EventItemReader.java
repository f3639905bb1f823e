/*
 * Maps one event onto the shared item columns with item type id 4 and passes them to the inherited
 * parse(ColumnValues) to build the operations. event.icon must be non-null.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.EventDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.List;

public class EventItemReader extends ItemReader {

    public EventItemReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(EventDTO event) {
        ColumnValues values = newColumnValues();
        values.put("z_id", event.id);
        // item type id of events
        values.put("z_type_id", 4);
        values.put("icon_uri", event.icon.uri);
        values.put("updated_on", event.updatedOn);
        values.put("display_value", event.name);
        values.put("sort_value", event.name);
        values.put("content", event.content);

        // build the search value
        StringBuilder searchValueBuilder = new StringBuilder();
        // The search value is the name, followed by a space and the content when the content is
        // non-empty. For example, "Keynote" with content "Opening talk" gives "Keynote Opening
        // talk", and with empty content just "Keynote".
        searchValueBuilder.append(event.name);

        if (!StringUtils.isEmpty(event.content)) {
            searchValueBuilder.append(" ");
            searchValueBuilder.append(event.content);
        }

        values.put("search_value", searchValueBuilder.toString());

        return parse(values);
    }

}
