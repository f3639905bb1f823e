/*
 * Turns user DTOs into database operations. For each user it emits one replace on the users table,
 * then the operations from the tag, item, web link, address, phone and client-id readers,
 * collected into one list in that order. The tag, web link, address and phone readers all receive
 * the user id with type id 2, so their rows share that key. getValues maps DTO fields to users
 * columns and also stores the whole DTO serialized as JSON.
 */
package com.galvotor.db.readers;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.EmployeeDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class UserReader extends BaseReader {

    /**
     * Id of the user that list parsing leaves out; it is set at construction and never changed
     * here.
     */
    private Long mainUserId;

    public UserReader(DbHelper dbHelper, Long mainUserId) {
        super(dbHelper);

        this.mainUserId = mainUserId;
    }

    /**
     * Returns the operations of every non-main user joined in input order; an empty input list
     * gives an empty result.
     */
    public List<DbOperation> parse(List<UserDTO> users) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (UserDTO user : users) {
            // the main user is skipped
            if (user.id != mainUserId) {
                operations.addAll(parse(user));
            }
        }

        return operations;
    }

    /**
     * The users row is added first and the child readers' operations follow in a fixed order. Each
     * call creates fresh child readers over the same DbHelper.
     */
    public List<DbOperation> parse(UserDTO user) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = newReplaceOperation("users");
        operation.setColumnValues(getValues(user));
        operations.add(operation);

        //
        // tags
        //
        ItemTagReader itemTagReader = new ItemTagReader(getDbHelper());
        operations.addAll(itemTagReader.parse(user.id, 2, user.tags));

        //
        // item
        //
        UserItemReader userItemReader = new UserItemReader(getDbHelper());
        operations.addAll(userItemReader.parse(user));

        //
        // weblinks
        //
        WebLinkReader webLinkReader = new WebLinkReader(getDbHelper());
        operations.addAll(webLinkReader.parse(user.id, 2, user.webLinks));

        //
        // addresses
        //
        AddressReader addressReader = new AddressReader(getDbHelper());
        operations.addAll(addressReader.parse(user.id, 2, user.addresses));

        //
        // phones
        //
        PhoneReader phoneReader = new PhoneReader(getDbHelper());
        operations.addAll(phoneReader.parse(user.id, 2, user.phones));

        //
        // client id to user id mapping
        //
        UserClientIdReader clientReader = new UserClientIdReader(getDbHelper());
        operations.addAll(clientReader.parse(user));

        return operations;
    }

    public ColumnValues getValues(UserDTO user) {
        ColumnValues values = newColumnValues();

        values.put("_id", user.id);
        values.put("first_name", user.firstName);

        // An empty last name is stored as an empty string, whatever the DTO held.
        String lastName = user.lastName;
        if (StringUtils.isEmpty(lastName)) lastName = "";
        values.put("last_name", lastName);

        values.put("salutation", user.salutation);
        values.put("suffix", user.suffix);

        EmployeeDTO employee = user.employee;
        // Without an employee, position and organization are set to explicit nulls, so both
        // columns are always present in the values.
        if (employee == null) {
            values.putNull("position");
            values.putNull("organization");
        }
        else {
            values.put("position", employee.position);
            values.put("organization", employee.organization);
        }

        values.put("current_state", user.currentState);

        if (user.membership != null) {
            values.put("membership_role_id", user.membership.id);
        }
        else {
            values.putNull("membership_role_id");
        }

        // Keep the full user JSON
        values.put("json", Galvotor.GSON.toJson(user));

        return values;
    }
}
