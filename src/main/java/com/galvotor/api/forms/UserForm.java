/*
 * User account fields under user[...] names; the password is also kept so it can be read back.
 */
package com.galvotor.api.forms;

public class UserForm extends BaseForm {
    private String mPassword;

    public void setFirstName(String firstName) {
        addField("user[first_name]", firstName);
    }

    public void setLastName(String lastName) {
        addField("user[last_name]", lastName);
    }

    public void setEmail(String email) {
        addField("user[email]", email);
    }

    /**
     * Stores the password before adding it, so getPassword returns it even when null, which
     * addField leaves out of the body.
     */
    public void setPassword(String password) {
        mPassword = password;
        addField("user[password]", password);
    }

    public String getPassword() {
        return mPassword;
    }

    public void setTags(String tagNames) {
        addField("user[tag_list]", tagNames);
    }
}
