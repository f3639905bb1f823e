/*
 * Maps a meeting onto the generic searchable-item columns and delegates to the inherited
 * ItemReader parse for the operations. The item key is the negated meeting id with type 4,
 * matching how meetings are keyed elsewhere, so meeting 17 becomes z_id -17.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.List;

public class MeetingItemReader extends ItemReader {

    public MeetingItemReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(MeetingDTO meeting) {
        ColumnValues values = newColumnValues();
        values.put("z_id", -1L * meeting.id);
        values.put("z_type_id", 4);
        // meeting.icon is dereferenced directly, so it must not be null.
        values.put("icon_uri", meeting.icon.uri);
        values.put("updated_on", meeting.updatedOn);
        values.put("display_value", meeting.name);
        values.put("sort_value", meeting.name);
        values.put("content", meeting.content);

        // Search text is the name, plus a space and the content only when content is non-empty:
        // "Lunch" with no content gives "Lunch".
        StringBuilder searchValueBuilder = new StringBuilder();
        searchValueBuilder.append(meeting.name);
        if (!StringUtils.isEmpty(meeting.content)) {
            searchValueBuilder.append(" ");
            searchValueBuilder.append(meeting.content);
        }
        values.put("search_value", searchValueBuilder.toString());

        return parse(values);
    }

}
