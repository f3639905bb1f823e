/*
 * For a non-null user who is unactivated or in the set-password state, opens a screen with is_home
 * set instead of calling onSuccess. Unactivated is checked first, so a user in both states gets
 * UserEditActivity rather than the router's set-password screen.
 */
package com.galvotor.handlers;

import android.content.Intent;

import com.galvotor.activities.UserEditActivity;

public class UserStateHandler extends BaseHandler {
    @Override
    public void execute() {
        super.execute();

        if (getConfig().getUser() != null && (getConfig().isUserUnactivated() || getConfig().isUserSettingPasswordState())) {
            if (getConfig().isUserUnactivated()) {
                Intent targetIntent = new Intent(getActivity(), UserEditActivity.class);
                targetIntent.putExtra("is_home", true);
                getActivity().startActivity(targetIntent);
            } else {
                Intent targetIntent = getActivity().getRouter().getSetPasswordIntent();
                targetIntent.putExtra("is_home", true);
                getActivity().startActivity(targetIntent);
            }
        } else {
            onSuccess();
        }
    }
}
