/*
 * Builds one horizontal row of user cards for a discover section: buildListItems inflates one
 * section_card_user card per User and fills it from that user. The icon font, the theme settings
 * and a single IconLoader given default_user_logo are set up once per build and shared by all
 * cards. Taps go through the hosting BaseActivity's router, to the user's profile or, when the
 * user has an exhibitor, from the organization line to that exhibitor.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.dto.ThemeDTO;
import com.galvotor.db.models.User;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.IconLoader;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverUserListSectionItem extends BaseHorizontalListSectionItem {
    /**
     * Users to show, one card each, in list order.
     */
    private List<User> users;

    public DiscoverUserListSectionItem(UiSection section, List<User> users) {
        super(section);

        this.users = users;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_discover_user_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        final List<View> views = new ArrayList<>();
        BaseActivity activity = (BaseActivity) UIUtils.getActivity(contentView);
        Typeface font = activity.getIconFont();
        // One loader serves the whole row; it is created on each build and not kept on the item.
        IconLoader iconLoader = new IconLoader(context, R.drawable.default_user_logo);
        ThemeDTO.ThemeSettingsDTO themeSettings = activity.getThemeSettings();

        for (User user : users) {
            View userCard = inflater.inflate(R.layout.section_card_user, contentView, false);

            TextView sectionCardUserIcon = (TextView) userCard.findViewById(R.id.section_card_user_icon);
            sectionCardUserIcon.setTypeface(font);
            sectionCardUserIcon.setText(Action.getIconString("DISCOVER_VIEW"));

            if (themeSettings != null) {
                sectionCardUserIcon.setTextColor(Color.parseColor(themeSettings.icons.color));
            }

            ImageView userLogoIv = (ImageView) userCard.findViewById(R.id.user_logo);
            // The logo image comes from the user's icon URI through the shared loader.
            iconLoader.load(user.getIconUri(), userLogoIv);

            TextView userFullNameTv = (TextView) userCard.findViewById(R.id.user_name);
            userFullNameTv.setText(user.getFullName());

            TextView userPositionTv = (TextView) userCard.findViewById(R.id.position);
            String position = user.getPosition();
            // Position and organization are set to GONE when empty, so the card shrinks instead of
            // showing blank lines.
            if (TextUtils.isEmpty(position)) {
                userPositionTv.setVisibility(View.GONE);
            } else {
                userPositionTv.setVisibility(View.VISIBLE);
                userPositionTv.setText(position);
            }

            TextView userOrganizationTv = (TextView) userCard.findViewById(R.id.organization);
            String organization = user.getOrganization();
            if (TextUtils.isEmpty(organization)) {
                userOrganizationTv.setVisibility(View.GONE);
            } else {
                userOrganizationTv.setVisibility(View.VISIBLE);
                userOrganizationTv.setText(organization);

                // An exhibitor id of 0 leaves the organization as plain text; any other id makes
                // the line a link that opens that exhibitor, with 0 passed as the second argument
                // to showExhibitor.
                if (user.getExhibitorId() != 0) {
                    final long exhibitorId = user.getExhibitorId();

                    userOrganizationTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                            if (activity != null) {
                                activity.getRouter().showExhibitor(exhibitorId, 0);
                            }
                        }
                    });

                    UIUtils.makeTextViewHyperlink(userOrganizationTv);
                } else {
                    // For the unlinked case the listener is cleared, so the organization line does
                    // not respond to taps.
                    userOrganizationTv.setOnClickListener(null);
                }
            }

            // A tap anywhere else on the card opens the user's profile by id.
            final long userId = user.getId();
            userCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                    activity.getRouter().showUser(userId);
                }
            });

            views.add(userCard);
        }

        return views;
    }

    @Override
    public String getActionType() {
        return "DISCOVER_USERS_VIEW";
    }
}
