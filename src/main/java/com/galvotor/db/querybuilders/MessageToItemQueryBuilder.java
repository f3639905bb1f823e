/*
 * Builds queries on message_to_items, passing the table and column map to the base builder.
 * readParams filters by message_id, z_id and z_type_id, each only when its parameter is non-empty,
 * so a caller can ask for a message's recipients, an item's messages, or one pairing.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.MessageToItem;

import java.util.Map;

/**
 * Builds queries on message_to_items, the recipients of messages, by message and/or recipient.
 */
public class MessageToItemQueryBuilder extends QueryBuilder {
    public static final String MESSAGE_ID_PARAM = "message_id";
    public static final String Z_ID_PARAM = "z_id";
    public static final String Z_TYPE_ID_PARAM = "z_type_id";

    public MessageToItemQueryBuilder(String[] projection, Map<String, Object> params) {
        super("message_to_items", MessageToItem.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        // Each call reads the parameter of the same name as the column it filters.
        readColumn(MESSAGE_ID_PARAM);
        readColumn(Z_ID_PARAM);
        readColumn(Z_TYPE_ID_PARAM);
    }

    /**
     * The parameter names are the column names.
     */
    public void readColumn(String column) {
        String value = getQueryParameter(column);
        if (!StringUtils.isEmpty(value)) {
            // The column name is concatenated into the SQL, and readParams passes it only the
            // three constant names; the value itself is bound as an argument.
            mSqlBuilder.where("message_to_items." + column + " = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return MessageToItem.PROJECTION;
    }
}
