/*
 * Fills the drawer header from the user stored in Config. An anonymous or missing user sees only a
 * login button; a signed-in user sees name, email and picture, and tapping the info block or the
 * picture opens their profile. Views are bound once in the constructor, and setup can run again to
 * refresh, since each branch sets the visibility of both the button and the info block.
 */
package com.galvotor.viewhelpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.config.Config;
import com.galvotor.ui.ZButton;
import com.galvotor.util.IconLoader;

/**
 * Top of the navigation drawer: the signed-in user's picture, name and email, which open their
 * profile, or a login button for an anonymous user.
 */
public class NavigationHeader {
    @BindView(R.id.navHeaderLoginButton) ZButton mLoginButton;
    @BindView(R.id.navHeaderUserInfo) LinearLayout mUserInfo;
    @BindView(R.id.navHeaderUserFullName) TextView mUserFullName;
    @BindView(R.id.navHeaderUserEmail) TextView mUserEmail;
    @BindView(R.id.navHeaderUserIcon) ImageView mUserIcon;

    private final BaseActivity mActivity;

    public NavigationHeader(BaseActivity activity) {
        mActivity = activity;
        // Binds from the activity's view tree, so the header layout must already be in the
        // activity's content view when this runs.
        ButterKnife.bind(this, activity);
    }

    public void setup() {
        Config config = mActivity.getConfig();
        UserDTO user = config.getUser();

        if (config.isAnonymousUser() || user == null) {
            mUserInfo.setVisibility(View.GONE);
            mLoginButton.setVisibility(View.VISIBLE);
            mLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.launchLoginActivity();
                }
            });
        } else {
            mLoginButton.setVisibility(View.GONE);
            mUserInfo.setVisibility(View.VISIBLE);
            mUserFullName.setText(user.getFullName());
            mUserEmail.setText(user.email);
            // Without an icon, the image view keeps whatever image it already shows.
            if (user.icon != null) {
                new IconLoader(mActivity, R.drawable.default_user_logo).load(user.icon.uri, mUserIcon);
            }

            View.OnClickListener showProfile = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user id is read from config at click time, not taken from the user
                    // shown.
                    mActivity.getRouter().showUser(mActivity.getConfig().getUserId());
                }
            };
            mUserInfo.setOnClickListener(showProfile);
            mUserIcon.setOnClickListener(showProfile);
        }
    }
}
