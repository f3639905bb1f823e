/*
 * Login request form in which each setter adds one named form field. The email and password are
 * also kept in fields so callers can read them back after the request.
 */
package com.galvotor.api.forms;

public class LoginForm extends BaseForm {

    private String mEmail;
    private String mPassword;

    public LoginForm() {
        super();
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
        this.addField("user[email]", email);
    }

    public void setPassword(String password) {
        this.mPassword = password;
        this.addField("user[password]", password);
    }

    public String getPassword() {
        return mPassword;
    }

    /**
     * The key id, user id, signature, salt and JWT setters only add form fields, using the same
     * names as the AuthUtils key constants, and keep no copy.
     */
    public void setKeyId(String keyId) {
        this.addField("key_id", keyId);
    }

    public void setUserId(String userId) {
        this.addField("user_id", userId);
    }

    public void setSig(String sig) {
        this.addField("sig", sig);
    }

    public void setSalt(String salt) {
        this.addField("salt", salt);
    }

    public void setJwt(String jwt) {
        this.addField("jwt", jwt);
    }
}
