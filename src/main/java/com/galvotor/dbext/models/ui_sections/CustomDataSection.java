/*
 * Base class for sections that read a single custom-data JSON string about the entity named by the
 * z_id and z_type_id arguments. getQuery uses the source parameter to pick a table and a
 * one-column projection, and getCustomDataJson reads that column from the first cursor row.
 * Subclasses combine these with a loader and a lookup under the key parameter.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.AndroidQuery;
import com.galvotor.util.UriUtils;

public class CustomDataSection extends UiSection {

	public long getZId() {
		return getArgs().getLong("z_id");
	}
	public int getZTypeId() {
		return getArgs().getInt("z_type_id");
	}

	public String getSource() {
		return getParameter("source");
	}

	public String getKey() {
		return getParameter("key");
	}

    @Override
    public AndroidQuery getQuery() {
        AndroidQuery query;
        Uri uri;

        // Any source value other than recommendation.data selects the items table.
        if (getSource().equals("recommendation.data")) {
            uri = getConfig().buildUri(ConferenceProvider.tableUri("recommendations"));
            // Recommendations are filtered by target ids and project only their reason column.
            uri = UriUtils.appendParameter(uri, "target_id", getZId());
            uri = UriUtils.appendParameter(uri, "target_type_id", getZTypeId());

            String[] projection = new String[] {"reason"};
            query = new AndroidQuery.Builder().uri(uri).projection(projection).build();
        } else {
            uri = getConfig().buildUri(ConferenceProvider.tableUri("items"));
            // Items are filtered by the same two argument ids and project only their custom_data
            // column.
            uri = UriUtils.appendParameter(uri, "z_id", getZId());
            uri = UriUtils.appendParameter(uri, "z_type_id", getZTypeId());

            String[] projection = new String[] {"custom_data"};
            query = new AndroidQuery.Builder().uri(uri).projection(projection).build();
        }

        return query;
    }

    /**
     * Both branches of getQuery project exactly one column, which is why index 0 is read. The
     * cursor must hold at least one row, and only the first row is used.
     */
    public String getCustomDataJson(Cursor data) {
        data.moveToFirst();
        return data.getString(0);
    }
}
