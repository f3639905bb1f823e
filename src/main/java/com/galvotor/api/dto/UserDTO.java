/*
 * User profile and session data as exchanged with the API, plus helpers for the anonymous user,
 * the display name and account state checks. The id -1 marks the anonymous user, and currentState
 * holds one of the state names below and drives the authorization checks.
 */
package com.galvotor.api.dto;

import com.galvotor.api.utils.StringUtils;

import java.util.List;

@SuppressWarnings("unused")
public class UserDTO {
    public static final String ANONYMOUS = "anonymous";
    public static final String ADMIN_STATE = "admin";
    public static final String NORMAL_STATE = "normal";
    public static final String UNACTIVATED_STATE = "unactivated";
    public static final String SETTING_PASSWORD_STATE = "setting_password";
    public static final long ANONYMOUS_USER_ID = -1;
    public static final int USER_ITEM_KEY_ID = 1;


    public long id;
    public String salutation;
    public String firstName;
    public String lastName;
    public String suffix;
    public List<PhoneDTO> phones;
    public List<AddressDTO> addresses;

    public String email;
    public String loginEmail;
    public String password;
    public ProfileDTO profile;
    public List<TagDTO> tags;
    public String currentState;
    public EmployeeDTO employee;
    public RoleDTO membership;
    public String updatedOn;
    public String token;
    public boolean anonymous;
    public WebLinksDTO webLinks;
    public IconDTO icon;
    public List<String> clientIds;
    public String content;

    /**
     * Builds a placeholder user whose email, password and token are all the literal "anonymous"
     * and whose id is ANONYMOUS_USER_ID.
     */
    public static UserDTO anonymousUser() {
        UserDTO user = new UserDTO();
        user.email = ANONYMOUS;
        user.password = ANONYMOUS;
        user.anonymous = true;
        user.token = ANONYMOUS;
        user.id = ANONYMOUS_USER_ID;
        return user;
    }

    /**
     * Tests only the id, not the anonymous flag, so any user with id -1 counts as anonymous.
     */
    public boolean isAnonymousUser() {
        return id == ANONYMOUS_USER_ID;
    }

    /**
     * Builds "salutation first last, suffix" and adds the salutation, last name and suffix only
     * when they are non-empty, e.g. "Dr", "A", "B", "Jr" gives "Dr A B, Jr".
     */
    public String getFullName() {
        StringBuilder fullNameBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(salutation)) { fullNameBuilder.append(salutation).append(" "); }
        fullNameBuilder.append(firstName);
        if (StringUtils.isEmpty(lastName)) { lastName = ""; }
        if (!StringUtils.isEmpty(lastName)) { fullNameBuilder.append(" ").append(lastName); }
        if (!StringUtils.isEmpty(suffix)) { fullNameBuilder.append(", ").append(suffix); }
        return fullNameBuilder.toString();
    }

    /**
     * True only for the "normal" and "admin" states, so a null or empty state is never authorized.
     */
    public boolean isStateAuthorized() {
        return !StringUtils.isEmpty(this.currentState) &&
                (this.currentState.equals(NORMAL_STATE) || this.currentState.equals(ADMIN_STATE));
    }

    public boolean isStateSettingPassword() {
        return !StringUtils.isEmpty(this.currentState) && this.currentState.equals(SETTING_PASSWORD_STATE);
    }

    public boolean isUnactivated() {
        return this.currentState.equals(UNACTIVATED_STATE);
    }
}
