/*
 * Converts a list of posts into database operations. For each post, parse queues a replace into
 * posts built by getColumnValues, then appends the generic item operations from a fresh
 * PostItemReader, so each post's posts row comes before its item row in the returned list. No
 * delete is queued, so posts absent from the input are not touched by these operations.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.PostDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PostReader extends BaseReader {
    public PostReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<PostDTO> posts) {
        List<DbOperation> operations = new ArrayList<>();

        for (PostDTO post : posts) {
            DbOperation operation = newReplaceOperation("posts");
            operation.setColumnValues(getColumnValues(post));
            operations.add(operation);

            PostItemReader postItemReader = new PostItemReader(getDbHelper());
            operations.addAll(postItemReader.parse(post));
        }

        return operations;
    }

    public ColumnValues getColumnValues(PostDTO post) {
        ColumnValues values = newColumnValues();
        values.put("_id", post.id);
        values.put("type", post.type);
        values.put("parent_id", post.parentId);
        values.put("creator_id", post.creator.id);
        // Type names are lower-cased with Locale.ENGLISH so the lookup key does not change with
        // the device locale; a null creator, owner or about, or a null type, throws
        // NullPointerException here.
        values.put("creator_type_id", DbConstants.TYPES.get(post.creator.type.toLowerCase(Locale.ENGLISH)));
        values.put("owner_id", post.owner.id);
        values.put("owner_type_id", DbConstants.TYPES.get(post.owner.type.toLowerCase(Locale.ENGLISH)));
        values.put("owner_display_value", post.owner.displayValue);
        values.put("owner_icon_uri", post.owner.iconUri);
        values.put("owner_uri", post.owner.uri);
        values.put("about_id", post.about.id);
        values.put("about_type_id", DbConstants.TYPES.get(post.about.type.toLowerCase(Locale.ENGLISH)));
        values.put("like_count", post.likeCount);
        values.put("image_uri", post.imageUri);

        return values;
    }
}
