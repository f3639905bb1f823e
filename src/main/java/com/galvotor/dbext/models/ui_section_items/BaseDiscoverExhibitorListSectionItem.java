/*
 * Builds one exhibitor card per exhibitor for a horizontal list section; the strip, title and
 * footer are handled by BaseHorizontalListSectionItem and subclasses. Each card gets a themed
 * discover icon, the exhibitor's logo and name, an optional sponsorship label, clickable booth
 * links and a tap handler that opens the exhibitor. The font, theme settings and icon loader are
 * fetched once from the hosting activity and shared by all cards.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.dto.ThemeDTO;
import com.galvotor.binders.ExhibitorDataBinder;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.IconLoader;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDiscoverExhibitorListSectionItem extends BaseHorizontalListSectionItem {
    /**
     * Cards follow this list's order; an empty list yields no cards.
     */
    private List<Exhibitor> exhibitors;

    public BaseDiscoverExhibitorListSectionItem(UiSection uiSection, List<Exhibitor> exhibitors) {
        super(uiSection);
        this.exhibitors = exhibitors;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        List<View> views = new ArrayList<>();
        BaseActivity activity = (BaseActivity) UIUtils.getActivity(contentView);
        Typeface font = activity.getIconFont();
        ThemeDTO.ThemeSettingsDTO themeSettings = activity.getThemeSettings();
        IconLoader iconLoader = new IconLoader(context, R.drawable.default_exhibitor_logo);

        for (final Exhibitor exhibitor : exhibitors) {
            View exhibitorCard = inflater.inflate(R.layout.section_card_exhibitor, contentView, false);
            TextView sectionCardExhibitorIcon = (TextView) exhibitorCard.findViewById(R.id.section_card_exhibitor_icon);
            sectionCardExhibitorIcon.setTypeface(font);
            sectionCardExhibitorIcon.setText(Action.getIconString("DISCOVER_VIEW"));
            if (themeSettings != null) {
                // The icon colour is applied only when theme settings exist, and parseColor needs
                // a valid colour string.
                sectionCardExhibitorIcon.setTextColor(Color.parseColor(themeSettings.icons.color));
            }

            ImageView exhibitorLogoIv = (ImageView) exhibitorCard.findViewById(R.id.exhibitor_logo);
            iconLoader.load(exhibitor.getIconUri(), exhibitorLogoIv);

            TextView exhibitorNameTv = (TextView) exhibitorCard.findViewById(R.id.exhibitor_name);
            exhibitorNameTv.setText(exhibitor.getName());

            String sponsorshipName = exhibitor.getSponsorshipName();
            TextView sponsorshipTv = (TextView) exhibitorCard.findViewById(R.id.sponsorship);
            // The sponsorship view may be absent from the card layout, hence the null check; the
            // label shows only when sponsor equals 1 and the name is non-empty.
            if (sponsorshipTv != null) {
                if ((exhibitor.getSponsor() == 1) && !TextUtils.isEmpty(sponsorshipName)) {
                    sponsorshipTv.setVisibility(View.VISIBLE);
                    sponsorshipTv.setText(sponsorshipName);
                } else {
                    sponsorshipTv.setVisibility(View.GONE);
                }
            }

            TextView boothsTv = (TextView) exhibitorCard.findViewById(R.id.booth);
            String boothLinksHtml = ExhibitorDataBinder.getBoothLinksHtml(exhibitor);
            // Booth entries are HTML links; LinkMovementMethod makes them tappable inside the text
            // view, and an empty result hides the view.
            if (TextUtils.isEmpty(boothLinksHtml)) {
                boothsTv.setVisibility(View.GONE);
            } else {
                boothsTv.setVisibility(View.VISIBLE);
                boothsTv.setText(Html.fromHtml(boothLinksHtml));
                boothsTv.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // Only the id and sponsor value are captured for the click listener.
            final long exhibitorId = exhibitor.getId();
            final int sponsor = exhibitor.getSponsor();
            exhibitorCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                    activity.getRouter().showExhibitor(exhibitorId, sponsor);
                }
            });

            views.add(exhibitorCard);
        }
        return views;
    }
}
