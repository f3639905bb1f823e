/*
 * Builds the single item row that stands for a user in lists and search. It copies the user's id,
 * icon, content and update time, and derives a display name from salutation, first name, last name
 * and suffix. It then joins that name with content, position and organization into a search text.
 * The column values go to the inherited parse, which turns them into the returned operations.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.EmployeeDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.List;

public class UserItemReader extends ItemReader {

    public UserItemReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(UserDTO user) {
        //
        // z_id, z_type_id, icon_uri, content
        //
        ColumnValues values = newColumnValues();
        values.put("z_id", user.id);
        values.put("z_type_id", 2);
        // user.icon must be non-null here, because its uri is read without a check.
        values.put("icon_uri", user.icon.uri);
        values.put("content", user.content);
        values.put("updated_on", user.updatedOn);

        // The display and sort values are the same string. For example, salutation Dr, first name
        // Ann, last name Lee and suffix Jr give Dr Ann Lee, Jr. With no salutation, last name or
        // suffix the result is just Ann.
        StringBuilder fullNameBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(user.salutation)) {
            fullNameBuilder.append(user.salutation);
            fullNameBuilder.append(" ");
        }

        fullNameBuilder.append(user.firstName);

        String lastName = user.lastName;
        if (StringUtils.isEmpty(lastName)) lastName = "";

        if (!StringUtils.isEmpty(lastName)) {
            fullNameBuilder.append(" ");
            fullNameBuilder.append(lastName);
        }
        if (!StringUtils.isEmpty(user.suffix)) {
            fullNameBuilder.append(", ");
            fullNameBuilder.append(user.suffix);
        }
        values.put("display_value", fullNameBuilder.toString());
        values.put("sort_value", fullNameBuilder.toString());

        // Search text example: the name Ann Lee, content Speaker, employee position CTO and no
        // organization give Ann Lee Speaker CTO. Each empty part is skipped along with its
        // separating space.
        StringBuilder searchValueBuilder = new StringBuilder();
        searchValueBuilder.append(fullNameBuilder.toString());
        if (!StringUtils.isEmpty(user.content)) {
            searchValueBuilder.append(" ");
            searchValueBuilder.append(user.content);
        }

        EmployeeDTO employee = user.employee;
        if (employee != null) {
            if (!StringUtils.isEmpty(employee.position)) {
                searchValueBuilder.append(" ");
                searchValueBuilder.append(employee.position);
            }
            if (!StringUtils.isEmpty(employee.organization)) {
                searchValueBuilder.append(" ");
                searchValueBuilder.append(employee.organization);
            }
        }

        values.put("search_value", searchValueBuilder.toString());

        // custom_data is always set, either to the JSON or to an explicit null when the profile or
        // its custom data is missing.
        if (user.profile != null && user.profile.customData != null) {
            values.put("custom_data", user.profile.customData.json);
        }
        else {
            values.putNull("custom_data");
        }

        return parse(values);
    }
}
