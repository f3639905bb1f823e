/*
 * Builds queries over the collateral table. After the base parameters, readParams applies an
 * optional query type that joins items and my_items, then the owner filters, then a search term.
 * The term search reads items.display_value, and only the library query type joins items.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Collateral;

import java.util.Map;

public class CollateralQueryBuilder extends QueryBuilder {

    /**
     * Code that getQueryType must return to apply the library joins; -1 or any other value adds
     * none.
     */
    public static final int QUERY_TYPE_LIBRARY = 1;

    public static final String OWNER_ID_PARAM = "owner_id";
    public static final String OWNER_TYPE_ID_PARAM = "owner_type_id";
    public static final String TERMS_PARAM = "terms";

    /**
     * Eleven column names: the row's own fields, its owner reference and two item display fields.
     */
    public static final String[] LIST_PROJECTION = {
            "_id",
            "name",
            "thumbnail",
            "mime_type",
            "uri",
            "updated_on",

            "type",
            "owner_id",
            "owner_type_id",

            "item_display_value",
            "item_icon_uri",
    };

    public CollateralQueryBuilder(String[] projection, Map<String, Object> params) {
        super("collateral", Collateral.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readQueryType();
        readOwner();
        readOwnerTypeId();
        readTerms();
    }

    public void readQueryType() {
        int queryType = this.getQueryType();

        if (queryType != -1) {
            switch (queryType) {
                case QUERY_TYPE_LIBRARY:
                    readQueryTypeLibrary();
                    break;
            }
        }
    }

    public void readQueryTypeLibrary() {
        final String joinCondition = "items.z_id = collateral.owner_id AND items.z_type_id = collateral.owner_type_id";
        // Inner joins, so only collateral whose owner has both an items row and a my_items row is
        // returned.
        mSqlBuilder.joins("JOIN items ON " + joinCondition);

        final String myItemsJoinCondition = "my_items.z_id = items.z_id AND my_items.z_type_id = items.z_type_id";
        mSqlBuilder.joins("JOIN my_items ON " + myItemsJoinCondition);
    }

    public void readOwner() {
        String ownerId = this.getQueryParameter(OWNER_ID_PARAM);
        String ownerTypeId = this.getQueryParameter(OWNER_TYPE_ID_PARAM);

        if (!StringUtils.isEmpty(ownerId) && !StringUtils.isEmpty(ownerTypeId)) {
            final String selection = "collateral.owner_id = ? AND " +
                    "collateral.owner_type_id = ?";

            mSqlBuilder.where(selection, ownerId, ownerTypeId);
        }
    }

    public void readOwnerTypeId() {
        String ownerId = this.getQueryParameter(OWNER_ID_PARAM);
        String ownerTypeId = this.getQueryParameter(OWNER_TYPE_ID_PARAM);

        // Runs only when owner_id is empty, so it never duplicates readOwner's pair match;
        // owner_id given without owner_type_id adds no owner filter at all.
        if (StringUtils.isEmpty(ownerId) && !StringUtils.isEmpty(ownerTypeId)) {
            mSqlBuilder.where("collateral.owner_type_id = ?", ownerTypeId);
        }
    }

    public void readTerms() {
        String terms = this.getQueryParameter(TERMS_PARAM);

        if (!StringUtils.isEmpty(terms)) {
            // '%' is a char, but adding it to a String concatenates, so terms deck becomes %deck%,
            // which is matched case-insensitively against both columns.
            final String value = '%' + terms + '%';

            final String selection =
                    "LOWER(collateral.name) LIKE LOWER(?) OR " +
                    "LOWER(items.display_value) LIKE LOWER(?)";

            mSqlBuilder.where(selection, value, value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Collateral.PROJECTION;
    }

}
