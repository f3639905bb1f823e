/*
 * Renders a dismissible login prompt card. A stored preference decides whether the instructions
 * panel and its title show, and the dismiss button turns that preference off for good. The login
 * button always starts the host activity's login flow. The visibility state lives in preferences,
 * reached through the config's prefs manager, and not in this item, so a dismissal holds across
 * rebinding.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.db.prefs.ConferencePrefs;
import com.galvotor.util.UIUtils;

public class LoginSectionItem extends UiSectionItem {

    private Config mConfig;
    private String mTitle;

    public LoginSectionItem(Config config, String title) {
        super();
        mConfig = config;
        mTitle = title;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_login;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        final ViewHolder holder = (ViewHolder) viewHolder;

        // The title and the dismiss listener are set only in the visible branch. Once dismissed,
        // later binds skip them and keep the panel gone.
        if (ConferencePrefs.isLoginSectionVisibile(mConfig.getPrefsManager())) {
            holder.loginInstructionsView.setVisibility(View.VISIBLE);

            // Set the login section title
            holder.titleView.setText(mTitle);

            holder.dismissBtn.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The preference is written before the panel is hidden, so every later
                            // bind hides it too, not only this view.
                            ConferencePrefs.setLoginSectionVisiblity(
                                    mConfig.getPrefsManager(), false);
                            holder.loginInstructionsView.setVisibility(View.GONE);
                        }

                    }
            );
        } else {
            holder.loginInstructionsView.setVisibility(View.GONE);
        }

        // Setup the login click listener
        holder.loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host must be a BaseActivity, and the login launch is delegated to it.
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
                activity.launchLoginActivity();
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @BindView(R.id.section_dismiss_btn_layout) LinearLayout dismissBtn;
        @BindView(R.id.card_login_instructions) View loginInstructionsView;
        @BindView(R.id.dismissible_section_title) TextView titleView;
        @BindView(R.id.section_login_btn) View loginBtn;

    }

}
