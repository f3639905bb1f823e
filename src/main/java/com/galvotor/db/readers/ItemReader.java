/*
 * Base reader for the generic items table: it wraps a prepared set of column values in a
 * one-element list holding a single replace operation. Subclasses such as ExhibitorItemReader fill
 * in the values and then call parse.
 */
package com.galvotor.db.readers;

import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class ItemReader extends BaseReader {
    public ItemReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(ColumnValues values) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = newReplaceOperation("items");
        operation.setColumnValues(values);
        operations.add(operation);

        return operations;
    }
}
