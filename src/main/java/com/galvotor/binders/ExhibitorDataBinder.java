/*
 * Fills exhibitor rows in list and grid layouts, either from an Exhibitor model or from the
 * current row of a database cursor. The constructor reads Config once to decide whether the
 * per-row action button (expander) is hidden and to load theme settings. Each bind call then sets
 * the name, booth line, logo, sponsorship, collateral marker and status marker. The booth line
 * comes from parallel "||"-separated fields of the exhibitor, built once as plain text for the
 * content description and once as HTML with map links for display. Cursor binds reuse the
 * Exhibitor cached on the expander's tag and refill it from the current row.
 */
package com.galvotor.binders;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.config.Config;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Theme;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.fragments.ExhibitorUiActionListDialogFragment;
import com.galvotor.fragments.UiActionListDialogFragment;
import com.galvotor.viewholders.ExhibitorGridItemViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ExhibitorDataBinder extends ItemDataBinder {
    private static final String TAG = "ExhibitorDataBinder";

    private boolean mHideActions;
    private boolean mAnonymousUser;
    private Config config;

    public ExhibitorDataBinder(Context context) {
        this(context, R.drawable.default_exhibitor_logo);
    }

    public ExhibitorDataBinder(Context context, int defaultIconResId) {
        super(context, defaultIconResId);

        config = new Config(context);

        // Decided once at construction, so a later change to the user or to the enabled action
        // types only shows in binders created after it.
        mHideActions = shouldHideActions(config);

        themeSettings = Theme.findSettings(config.getPrefsManager());
    }

    /**
     * Actions are hidden for an anonymous user, or when none of the four exhibitor action types is
     * enabled. Because && binds tighter than ||, one enabled type is enough to show them. As a
     * side effect this also stores the anonymity flag in mAnonymousUser.
     */
    public final boolean shouldHideActions(Config config) {
        mAnonymousUser = config.isAnonymousUser();

        return mAnonymousUser ||
               !config.isActionTypeEnabled("EXHIBITOR_FOLLOW") &&
               !config.isActionTypeEnabled("EXHIBITOR_UNFOLLOW") &&
               !config.isActionTypeEnabled("EXHIBITOR_MESSAGE") &&
               !config.isActionTypeEnabled("EXHIBITOR_MEETING");
    }

    /**
     * Pairs each booth with the building at the same index and joins the pairs with ", ". Booths
     * equal to "0" are skipped, and a building is appended only when it is non-empty and not "0".
     * Example: booths "A1||0||B2" with buildings "North||East||" gives "A1 - North, B2". Returns
     * null when no booth is left.
     */
    public static String getBoothLinksText(Exhibitor exhibitor) {
        // Pattern.quote is needed because a bare "|" is regex alternation. This split drops
        // trailing empty booths, so the loop never visits them.
        String[] boothNames = exhibitor.getBoothNames().split(Pattern.quote("||"));
        // The -1 limit keeps trailing empty fields, so a blank last building still has an entry.
        // If this array is shorter than boothNames, buildingNames[i] throws
        // ArrayIndexOutOfBoundsException.
        String[] buildingNames = exhibitor.getBuildingNames().split(Pattern.quote("||"), -1);

        List<String> links = new ArrayList<>();

        for (int i = 0; i < boothNames.length; i++) {
            String boothName = boothNames[i];

            if (!boothName.equals("0")) {
                String buildingName = buildingNames[i];

                StringBuilder linkValue = new StringBuilder();
                linkValue.append(boothName);

                if (!TextUtils.isEmpty(buildingName) && !buildingName.equals("0")) {
                    linkValue.append(" - ");
                    linkValue.append(buildingName);
                }

                links.add(linkValue.toString());
            }
        }

        return links.isEmpty() ? null : StringUtils.join(links, ", ");
    }

    /**
     * Builds the same entries as getBoothLinksText, but wraps an entry in an anchor to the app's
     * map_feature URI when both its feature id and its map id at that index are non-empty and not
     * "0". Example: booth "A1", building "", feature "12", map "3" gives an anchor with map_id=3
     * and feature_id=12 around "A1". All four arrays must have an entry for every booth index that
     * is kept.
     */
    public static String getBoothLinksHtml(Exhibitor exhibitor) {
        String[] boothNames = exhibitor.getBoothNames().split(Pattern.quote("||"));
        String[] buildingNames = exhibitor.getBuildingNames().split(Pattern.quote("||"), -1);
        String[] featureIds = exhibitor.getFeatureIds().split(Pattern.quote("||"), -1);
        String[] mapIds = exhibitor.getMapIds().split(Pattern.quote("||"), -1);

        List<String> links = new ArrayList<>();

        for (int i = 0; i < boothNames.length; i++) {
            String boothName = boothNames[i];

            if (!boothName.equals("0")) {
                String buildingName = buildingNames[i];
                String featureIdStr = featureIds[i];
                String mapIdStr = mapIds[i];

                StringBuilder linkValue = new StringBuilder();
                linkValue.append(boothName);

                if (!TextUtils.isEmpty(buildingName) && !buildingName.equals("0")) {
                    linkValue.append(" - ");
                    linkValue.append(buildingName);
                }

                if (!TextUtils.isEmpty(featureIdStr) && !featureIdStr.equals("0") &&
                    !TextUtils.isEmpty(mapIdStr) && !mapIdStr.equals("0"))
                {
                    links.add("<a href='com.galvotor.gpras://localhost/map_feature?map_id=" + mapIdStr + "&feature_id=" + featureIdStr +
                              "'>" + linkValue + "</a>");
                }
                else {
                    links.add(linkValue.toString());
                }
            }
        }

        return links.isEmpty() ? null : StringUtils.join(links, ", ");
    }

    public static class ListItemViewHolder extends RecyclerView.ViewHolder {
        public @BindView(R.id.exhibitor_name) TextView name;
        public @BindView(R.id.booth) TextView booth;
        public @BindView(R.id.sponsorship) TextView sponsorship;
        public @BindView(R.id.exhibitor_logo) ImageView logo;
        public @BindView(R.id.expander) View expander;
        public @BindView(R.id.collateral_indicator) ImageView collateralIndicator;
        public @BindView(R.id.mine_indicator) ImageView mineIndicator;

        public View listItemView;

        /**
         * Caches the holder on the view under tag_view_holder, so the views are bound only on
         * first use. Later calls for the same view return the same holder.
         */
        public static ListItemViewHolder getInstance(View view) {
            ListItemViewHolder holder = (ListItemViewHolder) view.getTag(R.id.tag_view_holder);

            if (holder == null) {
                holder = new ListItemViewHolder(view);
                view.setTag(R.id.tag_view_holder, holder);
            }

            return holder;
        }

        public ListItemViewHolder(View listItemView) {
            super(listItemView);

            this.listItemView = listItemView;

            ButterKnife.bind(this, listItemView);
        }
    }

    public void bindListItem(ListItemViewHolder holder, Exhibitor exhibitor) {
        // Caching the model here lets the cursor overload read it back and refill it on the next
        // bind of this view.
        holder.expander.setTag(R.id.tag_exhibitor, exhibitor);

        holder.name.setText(exhibitor.getName());

        String boothLinksHtml = getBoothLinksHtml(exhibitor);

        // When no booth is left, the line is hidden. Otherwise the plain text becomes the content
        // description, so screen readers get no markup, and LinkMovementMethod makes the HTML
        // anchors tappable.
        if (TextUtils.isEmpty(boothLinksHtml)) {
            holder.booth.setVisibility(View.GONE);
        }
        else {
            String boothLinksText = getBoothLinksText(exhibitor);
            holder.booth.setContentDescription(boothLinksText);
            holder.booth.setVisibility(View.VISIBLE);
            holder.booth.setText(Html.fromHtml(boothLinksHtml));
            holder.booth.setMovementMethod(LinkMovementMethod.getInstance());
        }

        String sponsorshipName = exhibitor.getSponsorshipName();

        if (holder.sponsorship != null) {       // in some layouts, it isn't shown
            // Shown only for sponsor value 1 with a non-empty sponsorship name. Visibility is set
            // in both branches because a row view may still hold the state of its previous
            // exhibitor.
            if (exhibitor.getSponsor() == 1 && !TextUtils.isEmpty(sponsorshipName)) {
                holder.sponsorship.setVisibility(View.VISIBLE);
                holder.sponsorship.setText(sponsorshipName);
            }
            else {
                holder.sponsorship.setVisibility(View.GONE);
            }
        }

        bindIcon(exhibitor.getIconUri(), holder.logo);

        // A new click listener is attached on each bind. It passes the clicked expander view and
        // the dialog class name to showActions.
        if (mHideActions) {
            holder.expander.setVisibility(View.GONE);
        }
        else {
            holder.expander.setContentDescription(config.t(R.string.action_other));
            holder.expander.setVisibility(View.VISIBLE);
            holder.expander.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UiActionListDialogFragment.showActions(view, ExhibitorUiActionListDialogFragment.class.getName());
                }
            });
        }

        if (exhibitor.hasCollateral()) {
            holder.collateralIndicator.setVisibility(View.VISIBLE);
        }
        else {
            holder.collateralIndicator.setVisibility(View.GONE);
        }

        // Choosing the status icon: pending actions containing the character "1" show the sync
        // icon, and any other non-empty value shows the sync-error icon. With nothing pending, a
        // "my exhibitor" row shows the mine icon. Example: "2" gives sync error, "1" gives sync,
        // an empty value with isMyExhibitor true gives mine, otherwise the marker is hidden. -1
        // means no icon was chosen.
        String actions = exhibitor.getPendingActions();
        int mineIndicatorRes = -1;

        if (!TextUtils.isEmpty(actions)) {
            if (actions.contains(String.valueOf(1))) {
                mineIndicatorRes = R.drawable.sync_indicator;
            }
            else {
                mineIndicatorRes = R.drawable.sync_error_indicator_8;
            }
        }
        else if (exhibitor.isMyExhibitor()) {
            mineIndicatorRes = R.drawable.mine_indicator;
        }

        if (mineIndicatorRes != -1) {
            holder.mineIndicator.setImageResource(mineIndicatorRes);
            holder.mineIndicator.setVisibility(View.VISIBLE);
        }
        else {
            holder.mineIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * The context argument is not used; the holder comes from the view's tag cache.
     */
    public void bindListItem(View exhibitorView, Context context, Exhibitor exhibitor) {
        bindListItem(ListItemViewHolder.getInstance(exhibitorView), exhibitor);
    }

    @Override
    public void bindListItem(View exhibitorView, Context context, Cursor cursor) {
        // Reuses the Exhibitor from the expander tag when there is one, and initFromRowSet
        // overwrites it from the cursor's current row, so the cursor must already be positioned on
        // the row to show.
        ListItemViewHolder holder = ListItemViewHolder.getInstance(exhibitorView);

        Exhibitor exhibitor = (Exhibitor) holder.expander.getTag(R.id.tag_exhibitor);

        if (exhibitor == null) {
            exhibitor = new Exhibitor();
        }

        AndroidDbRowSet rs = new AndroidDbRowSet(cursor);

        exhibitor.initFromRowSet(rs);

        bindListItem(holder, exhibitor);
    }

    /**
     * Grid counterpart of the cursor bind, using ExhibitorGridItemViewHolder. It does not go
     * through bindListItem, so it stores the exhibitor tag itself and loads the logo through the
     * icon loader with a "logo" argument instead of bindIcon. There is no sponsorship handling in
     * this path.
     */
    public void bindGridItem(View view, Context context, Cursor cursor) {
        ExhibitorGridItemViewHolder holder = ExhibitorGridItemViewHolder.getInstance(view);

        Exhibitor exhibitor = (Exhibitor) holder.expander.getTag(R.id.tag_exhibitor);

        if (exhibitor == null) {
            exhibitor = new Exhibitor();
        }

        AndroidDbRowSet rs = new AndroidDbRowSet(cursor);

        exhibitor.initFromRowSet(rs);

        holder.expander.setTag(R.id.tag_exhibitor, exhibitor);

        getIconLoader().load(exhibitor.getIconUri(), "logo", holder.logo);

        holder.name.setText(exhibitor.getName());

        String boothLinksHtml = getBoothLinksHtml(exhibitor);

        // Without a booth line the name may wrap to two lines. With one, the name is held to a
        // single line to make room.
        if (TextUtils.isEmpty(boothLinksHtml)) {
            holder.booths.setVisibility(View.GONE);
            holder.name.setSingleLine(false);
            holder.name.setMaxLines(2);
        }
        else {
            String boothLinksText = getBoothLinksText(exhibitor);
            holder.booths.setContentDescription(boothLinksText);
            holder.booths.setVisibility(View.VISIBLE);
            holder.booths.setText(Html.fromHtml(boothLinksHtml));
            holder.booths.setMovementMethod(LinkMovementMethod.getInstance());
            holder.name.setSingleLine(true);
            holder.name.setMaxLines(1);
        }

        if (exhibitor.hasCollateral()) {
            holder.collateralIndicator.setVisibility(View.VISIBLE);
        }
        else {
            holder.collateralIndicator.setVisibility(View.GONE);
        }

        String actions = exhibitor.getPendingActions();
        int mineIndicatorRes = -1;

        if (!TextUtils.isEmpty(actions)) {
            if (actions.contains(String.valueOf(1))) {
                mineIndicatorRes = R.drawable.sync_indicator;
            }
            else {
                mineIndicatorRes = R.drawable.sync_error_indicator_8;
            }
        }
        else if (exhibitor.isMyExhibitor()) {
            mineIndicatorRes = R.drawable.mine_indicator;
        }

        if (mineIndicatorRes != -1) {
            holder.mineIndicator.setImageResource(mineIndicatorRes);
            holder.mineIndicator.setVisibility(View.VISIBLE);
        }
        else {
            holder.mineIndicator.setVisibility(View.GONE);
        }

        if (mHideActions) {
            holder.expander.setVisibility(View.GONE);
        }
        else {
            holder.expander.setContentDescription(config.t(R.string.action_other));
            holder.expander.setVisibility(View.VISIBLE);
            holder.expander.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiActionListDialogFragment.showActions(v, ExhibitorUiActionListDialogFragment.class.getName());
                }
            });
        }
    }
}
