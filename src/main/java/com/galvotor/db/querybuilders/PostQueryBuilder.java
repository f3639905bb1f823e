package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Post;

import java.util.Map;

/**
 * Builds post queries on top of item queries. Both query types join what the list columns need:
 * the post item, the owner's item (owner_items) and user row (owner_users), the current user's
 * like (my_items) and the comment count (post_counts). Type 1 lists posts, narrowed by types and
 * by the item they are about; type 2 returns the post given by id followed by its comments.
 */
public class PostQueryBuilder extends ItemQueryBuilder {
    public static final int QUERY_TYPE_POSTS = 1;
    public static final int QUERY_TYPE_POST_WITH_COMMENTS = 2;

    public static final String TYPES_PARAM = "types";
    public static final String ABOUT_ID_PARAM = "about_id";
    public static final String ABOUT_TYPE_ID_PARAM = "about_type_id";

    /**
     * Every column after parent_id needs a query type.
     */
    public static final String[] POSTS_PROJECTION = {
            "_id",
            "type",
            "creator_id",
            "creator_type_id",
            "owner_id",
            "owner_type_id",
            "owner_display_value",
            "owner_icon_uri",
            "owner_uri",
            "about_id",
            "about_type_id",
            "like_count",
            "image_uri",
            "parent_id",
            "display_value",
            "created_on",
            "updated_on",
            "content",
            "v_owner_display_value",
            "v_owner_organization",
            "v_owner_icon_uri",
            "liked",
            "comment_count"
    };

    /**
     * Notes are neither liked nor commented, so the like and comment columns are left out.
     */
    public static final String[] NOTES_PROJECTION = {
            "_id",
            "type",
            "creator_id",
            "creator_type_id",
            "owner_id",
            "owner_type_id",
            "owner_display_value",
            "owner_icon_uri",
            "owner_uri",
            "about_id",
            "about_type_id",
            "image_uri",
            "parent_id",
            "display_value",
            "created_on",
            "updated_on",
            "content",
            "v_owner_display_value",
            "v_owner_organization",
            "v_owner_icon_uri"
    };

    public PostQueryBuilder(String[] projection, Map<String, Object> params) {
        super("posts", Post.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readQueryType();
        readTypes();
        readAbout();
    }

    public void readQueryType() {
        int queryType = getQueryType();
        String id = getQueryParameter(ID_PARAM);

        // Any other query type adds no joins, so the columns that POSTS_PROJECTION lists after
        // parent_id are not available.
        if (queryType == QUERY_TYPE_POSTS || queryType == QUERY_TYPE_POST_WITH_COMMENTS) {
            joinPostColumns();
        }

        if (queryType == QUERY_TYPE_POST_WITH_COMMENTS) {
            // Type 2 with id 5 returns post 5 and every row whose parent_id is 5. Any other type
            // uses the id, when given, as a plain id filter.
            mSqlBuilder.where("posts._id = ? OR posts.parent_id = ?", id, id);
        } else if (!StringUtils.isEmpty(id)) {
            mSqlBuilder.where("posts._id = ?", id);
        }
    }

    public void joinPostColumns() {
        // Inner join: a post with no item row is left out. z_type_id 10 keeps items of other types
        // sharing the z_id from matching.
        mSqlBuilder.joins("JOIN items ON items.z_id = posts._id AND items.z_type_id = 10");
        mSqlBuilder.joins("LEFT OUTER JOIN items AS owner_items ON owner_items.z_id = posts.owner_id AND owner_items.z_type_id = posts.owner_type_id");
        // The owner's user row is joined only when owner_type_id is 2. Owners of other types get
        // nulls from owner_users.
        mSqlBuilder.joins("LEFT OUTER JOIN users AS owner_users ON owner_users._id = posts.owner_id AND posts.owner_type_id = 2");
        // A post in my_items is one the current user likes.
        mSqlBuilder.joins("LEFT OUTER JOIN my_items ON my_items.z_id = posts._id AND my_items.z_type_id = 10");
        // Left join: a post with no post_counts row is still listed, with a null comment_count.
        mSqlBuilder.joins("LEFT OUTER JOIN post_counts ON post_counts.post_id = posts._id");
    }

    /**
     * Comma-separated, e.g. "status,twitter"; each type is bound as its own argument.
     */
    public void readTypes() {
        String types = getQueryParameter(TYPES_PARAM);
        if (!StringUtils.isEmpty(types)) {
            // "status, twitter" becomes ["status", "twitter"] and "posts.type IN (?, ?)". split
            // drops trailing empty entries, but "a,,b" keeps an empty middle entry.
            String[] values = types.split(",");
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < values.length; i++) {
                values[i] = values[i].trim();
                placeholders.append(i == 0 ? "?" : ", ?");
            }
            // The cast passes each value as its own bind argument rather than the array as one
            // argument.
            mSqlBuilder.where("posts.type IN (" + placeholders + ")", (Object[]) values);
        }
    }

    public void readAbout() {
        String aboutId = getQueryParameter(ABOUT_ID_PARAM);
        if (!StringUtils.isEmpty(aboutId)) {
            // about_id and about_type_id filter independently. Both are needed to pick the posts
            // about one item.
            mSqlBuilder.where("posts.about_id = ?", aboutId);
        }

        String aboutTypeId = getQueryParameter(ABOUT_TYPE_ID_PARAM);
        if (!StringUtils.isEmpty(aboutTypeId)) {
            mSqlBuilder.where("posts.about_type_id = ?", aboutTypeId);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Post.PROJECTION;
    }
}
