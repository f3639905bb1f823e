/*
 * Produces the booth rows for one exhibitor and a text summary of its booths. parse deletes every
 * booths row that has the exhibitor's id and then adds a replace per booth, so the table follows
 * the DTO's list. getColumnValues maps one booth, and the static getBoothDisplayValue formats the
 * same list for display without building any operations.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.BoothDTO;
import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class BoothReader extends BaseReader {

    public BoothReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(ExhibitorDTO exhibitor) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        // delete all associated booths
        DbOperation operation = newDeleteOperation("booths");
        operation.setSelection("exhibitor_id = ?", exhibitor.id);
        operations.add(operation);

        List<BoothDTO> booths = exhibitor.booths;

        // A null or empty booth list leaves only the delete, which removes all of this exhibitor's
        // booths.
        if (booths != null && !booths.isEmpty()) {
            for (BoothDTO booth : booths) {
                operation = newReplaceOperation("booths");
                operation.setColumnValues(getColumnValues(exhibitor, booth));
                operations.add(operation);
            }
        }

        return operations;
    }

    public ColumnValues getColumnValues(ExhibitorDTO exhibitor, BoothDTO booth) {
        ColumnValues values = newColumnValues();
        // The booth's own id is stored as feature_id, next to the owning exhibitor's id.
        values.put("feature_id", booth.id);
        values.put("exhibitor_id", exhibitor.id);
        values.put("booth_name", booth.boothName);
        values.put("building_name", booth.buildingName);
        return values;
    }

    /**
     * Each booth becomes "building - booth" when it has a building name, or just the booth name
     * otherwise, and the entries are joined with ", ". For example, booth 12 in building Hall A
     * plus booth 7 with no building give "Hall A - 12, 7". An empty joined result is returned as
     * null. exhibitorDTO.booths must be non-null here.
     */
    public static String getBoothDisplayValue(ExhibitorDTO exhibitorDTO) {
        List<String> booths = new ArrayList<String>();

        StringBuilder buf;

        for (BoothDTO booth : exhibitorDTO.booths) {
            buf = new StringBuilder();

            if (!StringUtils.isEmpty(booth.buildingName)) {
                buf.append(booth.buildingName).append(" - ");
            }
            buf.append(booth.boothName);

            booths.add(buf.toString());
        }

        String retStr = StringUtils.join(booths, ", ");

        if (StringUtils.isEmpty(retStr)) {
            retStr = null;
        }

        return retStr;
    }
}
