/*
 * Turns one post into generic item operations: its fields plus type id 10 go to the inherited
 * parse(ColumnValues), and PostReader appends the result after each posts row.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.PostDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.List;

public class PostItemReader extends ItemReader {
    public PostItemReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(PostDTO post) {
        ColumnValues values = newColumnValues();
        values.put("z_id", post.id);
        values.put("z_type_id", 10);
        values.put("display_value", post.displayValue);
        values.put("content", post.content);
        values.put("created_on", post.createdOn);
        values.put("updated_on", post.updatedOn);
        // Joined with no separator, so "Hi" and "all" give "Hiall".
        String searchValue = post.displayValue + post.content;
        values.put("search_value", searchValue);

        return parse(values);
    }
}
