/*
 * Builds the database operations that replace one exhibitor's contact links. It starts with a
 * delete of that exhibitor's existing contact-role rows in item_roles, then adds one item_roles
 * replace per contact, built through ItemRoleReader. The list is ordered, and the delete must run
 * before the inserts, or the newly written rows would be removed as well.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.ExhibitorContactDTO;
import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.ItemRole;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorContactReader extends BaseReader {
    public ExhibitorContactReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(ExhibitorDTO exhibitor) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        //Delete this exhibitor's contacts
        DbOperation operation = newDeleteOperation("item_roles");
        // The three-part filter limits the delete to this exhibitor's contact-role rows, so other
        // roles stored in item_roles for the same exhibitor are kept.
        operation.setSelection(
            "source_id = ? AND " +
            "source_type_id = ? AND " +
            "role_id = ?",
            exhibitor.id,
            3,      // exhibitor type id
            3001    // exhibitor contact role id
        );
        operations.add(operation);

        List<ExhibitorContactDTO> contacts = exhibitor.contacts;
        // A null or empty contacts list still returns the delete on its own, so after the
        // operations run the exhibitor has no contacts.
        if (contacts != null && !contacts.isEmpty()) {
            List<ItemRole> iriList = new ArrayList<ItemRole>();
            for (ExhibitorContactDTO contact : contacts) {
                ItemRole iri = ItemRole.exhibitorRoleUser(
                    exhibitor.id,
                    3001,
                    contact.userId
                );
                iriList.add(iri);
            }
            ItemRoleReader handler = new ItemRoleReader(getDbHelper());
            operations.addAll(handler.parse(iriList));
        }
        return operations;
    }
}
