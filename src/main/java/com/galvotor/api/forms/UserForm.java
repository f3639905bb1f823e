package com.galvotor.api.forms;

public class UserForm extends BaseForm {
    public void setFirstName(String firstName) {
        addField("user[first_name]", firstName);
    }

    public void setLastName(String lastName) {
        addField("user[last_name]", lastName);
    }

    public void setEmail(String email) {
        addField("user[email]", email);
    }

    public void setPassword(String password) {
        addField("user[password]", password);
    }

    public void setTags(String tagNames) {
        addField("user[tag_list]", tagNames);
    }
}
