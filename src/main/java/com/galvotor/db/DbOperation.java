/*
 * Describes a single table write so that a DbHelper can run it alone or in a batch. A static
 * factory fixes the kind of write and the table. After that, setSelection and setColumnValues add
 * the row filter and the column values.
 */
package com.galvotor.db;

/**
 * One write to a table: insert, replace, update or delete, with an optional selection whose "?"
 * placeholders take the selection args in order.
 */
public class DbOperation {
    /**
     * The kind is fixed when the object is created; the is... checks read it.
     */
    private enum Type { INSERT, REPLACE, UPDATE, DELETE }

    private final Type type;
    private final String tableName;
    private String selection;
    private String[] selectionArgs;
    private ColumnValues values;

    /**
     * Private, so every instance comes from one of the four factories.
     */
    private DbOperation(Type type, String tableName) {
        this.type = type;
        this.tableName = tableName;
    }

    public static DbOperation newInsert(String tableName) {
        return new DbOperation(Type.INSERT, tableName);
    }

    public static DbOperation newReplace(String tableName) {
        return new DbOperation(Type.REPLACE, tableName);
    }

    public static DbOperation newUpdate(String tableName) {
        return new DbOperation(Type.UPDATE, tableName);
    }

    public static DbOperation newDelete(String tableName) {
        return new DbOperation(Type.DELETE, tableName);
    }

    public boolean isInsert() {
        return type == Type.INSERT;
    }

    public boolean isReplace() {
        return type == Type.REPLACE;
    }

    public boolean isUpdate() {
        return type == Type.UPDATE;
    }

    public boolean isDelete() {
        return type == Type.DELETE;
    }

    public String getTableName() {
        return tableName;
    }

    /** Args are kept as strings; a null arg stays null. */
    public void setSelection(String selection, Object... args) {
        this.selection = selection;
        // With no args this gives an empty array, while before any call selectionArgs stays null.
        // For example, setSelection("id = ?", 42L, null) gives {"42", null}.
        selectionArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            selectionArgs[i] = args[i] == null ? null : args[i].toString();
        }
    }

    public String getSelection() {
        return selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    /**
     * Values are optional and stay null until set.
     */
    public void setColumnValues(ColumnValues values) {
        this.values = values;
    }

    public ColumnValues getValues() {
        return values;
    }
}
