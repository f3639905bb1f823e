/*
 * Builds the cards of a horizontal carousel, one per recommended user, showing the user's icon,
 * name, position and organization. The icon font, the theme settings and one IconLoader are
 * fetched once and reused for every card. Tapping a card opens the user through the activity's
 * router. When the user has an exhibitor, tapping the organization opens that exhibitor instead.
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

public class RecommendedUserCarouselSectionItem extends BaseHorizontalListSectionItem {
    private List<User> users;

    public RecommendedUserCarouselSectionItem(UiSection uiSection, List<User> users) {
        super(uiSection);

        this.users = users;
    }
    @Override
    public int getViewTypeId() {
        return R.id.section_item_recommended_user_carousel;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        final Context           context     = contentView.getContext();
        LayoutInflater          inflater    = LayoutInflater.from(context);
        List<View>              views       = new ArrayList<>();
        // The view's activity must be a BaseActivity or this cast fails; the font and theme
        // settings both come from it.
        final BaseActivity      activity    = (BaseActivity) UIUtils.getActivity(contentView);
        Typeface                font        = activity.getIconFont();
        // Created once outside the loop, so every card shares the same loader.
        IconLoader              iconLoader  = new IconLoader(context, R.drawable.default_user_logo);
        ThemeDTO.ThemeSettingsDTO themeSettings  = activity.getThemeSettings();

        for (User user : users) {
            View userCard = inflater.inflate(R.layout.section_card_user, contentView, false);

            TextView sectionCardUserIcon = (TextView) userCard.findViewById(R.id.section_card_user_icon);
            sectionCardUserIcon.setTypeface(font);
            sectionCardUserIcon.setText(Action.getIconString("DISCOVER_VIEW"));

            // Theme settings can be null, in which case the icon keeps the text color from the
            // layout.
            if (themeSettings != null) {
                // Color.parseColor throws IllegalArgumentException if the theme's color string
                // cannot be parsed.
                sectionCardUserIcon.setTextColor(Color.parseColor(themeSettings.icons.color));
            }

            ImageView userLogoIv = (ImageView) userCard.findViewById(R.id.user_logo);
            iconLoader.load(user.getIconUri(), userLogoIv);

            TextView userFullNameTv = (TextView) userCard.findViewById(R.id.user_name);
            userFullNameTv.setText(user.getFullName());

            TextView userPositionTv = (TextView) userCard.findViewById(R.id.position);
            String position = user.getPosition();
            // A null or empty position hides the line with GONE so it takes no space; otherwise
            // the line is shown with the text.
            if (TextUtils.isEmpty(position)) {
                userPositionTv.setVisibility(View.GONE);
            } else {
                userPositionTv.setVisibility(View.VISIBLE);
                userPositionTv.setText(position);
            }

            TextView userOrganizationTv = (TextView) userCard.findViewById(R.id.organization);
            final String organization = user.getOrganization();

            if (TextUtils.isEmpty(organization)) {
                userOrganizationTv.setVisibility(View.GONE);
            } else {
                userOrganizationTv.setVisibility(View.VISIBLE);
                userOrganizationTv.setText(organization);

                // An exhibitor id of 0 means no link, so the organization stays plain text with
                // its click listener cleared.
                if (user.getExhibitorId() != 0) {
                    final long exhibitorId = user.getExhibitorId();

                    userOrganizationTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The activity is found again from the clicked view at click time, and
                            // navigation is skipped if none is found.
                            BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                            if (activity != null) {
                                activity.getRouter().showExhibitor(exhibitorId, 0);
                            }
                        }
                    });

                    UIUtils.makeTextViewHyperlink(userOrganizationTv);
                } else {
                    userOrganizationTv.setOnClickListener(null);
                }
            }

            // Copied into a final local so the card's listener can capture it.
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
        return "RECOMMENDATION_USERS_VIEW";
    }

}
