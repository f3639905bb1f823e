/*
 * Shows login as home when an account can be added, otherwise calls onSuccess.
 */
package com.galvotor.handlers;

public class LoginHandler extends BaseHandler {
    @Override
    public void execute() {
        super.execute();

        if (getConfig().canAddAccount()) {
            getActivity().getRouter().showLoginAsHome();
        } else {
            onSuccess();
        }
    }
}
