/*
 * Rebuilds the web link rows of one owner, identified by the pair of owner id and type id. It
 * emits a delete of all existing rows for that pair, followed by one insert per non-empty link.
 * getColumnValues shapes each insert as owner id, type id, network label and link text.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.WebLinksDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class WebLinkReader extends BaseReader {

    public WebLinkReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * The delete comes first, then inserts in the fixed order facebook, twitter, linkedin,
     * website, blog, email, rss. For example, only facebook and email set gives three operations:
     * delete, insert facebook, insert email. A null webLinks yields only the delete, which clears
     * every stored link for the owner.
     */
    public List<DbOperation> parse(long zId, int zTypeId, WebLinksDTO webLinks) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        //
        // delete old web links
        //
        DbOperation operation = newDeleteOperation("web_links");
        // The delete has to stay ahead of the inserts: applied after them in list order, it would
        // remove the rows just added.
        operation.setSelection("z_id = ? AND z_type_id = ?", zId, zTypeId);
        operations.add(operation);

        if (webLinks != null) {
            if (!StringUtils.isEmpty(webLinks.facebook)) {
                // Each branch creates a new operation, so reusing the variable leaves earlier list
                // entries unchanged.
                operation = newInsertOperation("web_links");
                operation.setColumnValues(getColumnValues(zId, zTypeId, "facebook", webLinks.facebook));
                operations.add(operation);
            }

            if (!StringUtils.isEmpty(webLinks.twitter)) {
                operation = newInsertOperation("web_links");
                operation.setColumnValues(getColumnValues(zId, zTypeId, "twitter", webLinks.twitter));
                operations.add(operation);
            }

            if (!StringUtils.isEmpty(webLinks.linkedin)) {
                operation = newInsertOperation("web_links");
                operation.setColumnValues(getColumnValues(zId, zTypeId, "linkedin", webLinks.linkedin));
                operations.add(operation);
            }

            if (!StringUtils.isEmpty(webLinks.website)) {
                operation = newInsertOperation("web_links");
                operation.setColumnValues(getColumnValues(zId, zTypeId, "website", webLinks.website));
                operations.add(operation);
            }

            if (!StringUtils.isEmpty(webLinks.blog)) {
                operation = newInsertOperation("web_links");
                operation.setColumnValues(getColumnValues(zId, zTypeId, "blog", webLinks.blog));
                operations.add(operation);
            }

            if (!StringUtils.isEmpty(webLinks.email)) {
                operation = newInsertOperation("web_links");
                operation.setColumnValues(getColumnValues(zId, zTypeId, "email", webLinks.email));
                operations.add(operation);
            }

            if (!StringUtils.isEmpty(webLinks.rss)) {
                operation = newInsertOperation("web_links");
                operation.setColumnValues(getColumnValues(zId, zTypeId, "rss", webLinks.rss));
                operations.add(operation);
            }
        }

        return operations;
    }

    public ColumnValues getColumnValues(long zId, int zTypeId, String network, String link) {
        ColumnValues values = newColumnValues();

        values.put("z_id", zId);
        values.put("z_type_id", zTypeId);
        values.put("network", network);
        values.put("link", link);

        return values;
    }
}
