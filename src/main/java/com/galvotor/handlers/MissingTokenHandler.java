/*
 * A user with an empty token is sent to login; otherwise an anonymous configuration with an empty
 * token gets the token "anonymous" before onSuccess.
 */
package com.galvotor.handlers;

import android.text.TextUtils;

public class MissingTokenHandler extends BaseHandler {
    @Override
    public void execute() {
        super.execute();

        if (getConfig().getUser() != null && TextUtils.isEmpty(getConfig().getToken())) {
            getActivity().getRouter().showLoginAsHome();
        } else if (getConfig().isAnonymousUser() && TextUtils.isEmpty(getConfig().getToken())) {
            getConfig().setToken("anonymous");
            onSuccess();
        } else {
            onSuccess();
        }
    }
}
