/*
 * Rebuilds menu_items from a list of menu DTOs: a delete is queued first, then one replace per
 * item whose values are copied from the DTO along with two derived fields.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.MenuItemDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class MenuItemReader extends BaseReader {
    public MenuItemReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<MenuItemDTO> menuItems) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbOperation operation;

        // clear all existing menu items
        operation = newDeleteOperation("menu_items");
        operations.add(operation);


        // The list must be non-null; an empty one returns only the delete.
        for (MenuItemDTO menuItem : menuItems) {
            operation = newReplaceOperation("menu_items");
            operation.setColumnValues(getColumnValues(menuItem));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(MenuItemDTO menuItem) {
        ColumnValues values = newColumnValues();

        values.put("path", menuItem.path);
        values.put("action_type", menuItem.actionType);
        values.put("label", menuItem.i18nLabel);
        values.put("i18n_key", menuItem.i18nKey);
        values.put("menu_id", menuItem.menuId);
        // level is derived from the path as the number of "." matches StringUtils.countMatches
        // reports, so nesting depth comes from the dotted path rather than from a DTO field.
        values.put("level", StringUtils.countMatches(menuItem.path, "."));
        // Read through the DTO's isAuthenticationRequired method rather than a field.
        values.put("authentication_required", menuItem.isAuthenticationRequired());

        // Missing parameters are stored as an empty string rather than null.
        if (menuItem.parameters != null) {
            values.put("parameters_json", menuItem.parameters.json);
        } else {
            values.put("parameters_json", "");
        }

        return values;
    }
}
