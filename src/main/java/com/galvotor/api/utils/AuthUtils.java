/*
 * Login helpers that run an API login call, take the user from the response body and attach the
 * token that ResponseUtils extracts from the response. The form-based login also copies a
 * non-empty email and password from the form onto the returned user.
 */
package com.galvotor.api.utils;

import com.galvotor.api.ZCall;
import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.LoginForm;

import java.io.IOException;

import retrofit2.Response;

public class AuthUtils {

    public static final String KEY_ID_KEY = "key_id";
    public static final String SIG_KEY = "sig";
    public static final String SALT_KEY = "salt";
    public static final String JWT_KEY = "jwt";
    public static final String USER_ID_KEY = "user_id";

    /**
     * The form's body is sent as built, so every field must be set on the form before this call.
     */
    public static UserDTO login(Galvotor client, LoginForm loginForm) {
        ZCall<UserDTO> call = client.getService().login(loginForm.getBody());
        Response<UserDTO> response = call.run();
        UserDTO user = response.body();
        String token = ResponseUtils.extractToken(response);
        user.token = token;
        if (!StringUtils.isEmpty(loginForm.getEmail())) {
            user.loginEmail = loginForm.getEmail();
        }
        if (!StringUtils.isEmpty(loginForm.getPassword())) {
            user.password = loginForm.getPassword();
        }
        return user;
    }

    /**
     * Logs in with an external auth token instead of credentials, and sets only the token on the
     * returned user.
     */
    public static UserDTO login(Galvotor client, String jalnozaAuthToken) throws IOException {
        ZCall<UserDTO> call = client.getService().jalnozaLogin(jalnozaAuthToken);
        Response<UserDTO> response = call.run();
        UserDTO user = response.body();
        String token = ResponseUtils.extractToken(response);
        user.token = token;
        return user;
    }
}
