/*
 * Binds poster rows in a list, either from a Poster object or straight from a database cursor. The
 * constructor reads the user and action settings once into mAnonymousUser and mHideActions, so
 * those flags stay fixed for the life of the binder. bindListItem(ViewHolder, Poster) is the
 * common path: it fills title, institution, groups and location, shows or hides the actions
 * expander, and picks the collateral and mine or sync indicators. The cursor path reuses the
 * Poster stored in the expander's tag and refills it from the current row.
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
import com.galvotor.config.Config;
import com.galvotor.db.models.Poster;
import com.galvotor.db.models.Theme;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.fragments.PosterUiActionListDialogFragment;
import com.galvotor.fragments.UiActionListDialogFragment;

public class PosterDataBinder extends ItemDataBinder {
    private static final String TAG = "PosterDataBinder";

    private Config config;

    private boolean mAnonymousUser;
    private boolean mHideActions;

    /**
     * Order matters here: mAnonymousUser must be set before shouldHideActions, which reads it.
     * themeSettings is not declared in this class and is filled from the theme preferences.
     */
    public PosterDataBinder(Context context) {
        super(context, R.drawable.default_event_logo);

        config = new Config(context);

        mAnonymousUser = config.isAnonymousUser();
        mHideActions = shouldHideActions(config);

        themeSettings = Theme.findSettings(config.getPrefsManager());
    }

    /**
     * Hides actions for anonymous users. Other users also lose them when neither POSTER_ADD nor
     * POSTER_REMOVE is enabled, so one enabled type is enough to show them. Because it reads
     * mAnonymousUser, a call made before that field is set treats the user as not anonymous.
     */
    public final boolean shouldHideActions(Config config) {
        return mAnonymousUser || (!config.isActionTypeEnabled("POSTER_ADD") && !config.isActionTypeEnabled("POSTER_REMOVE"));
    }

    public void bindListItem(ViewHolder holder, Poster poster) {
        // The poster is kept on the expander so the cursor overload can reuse the same object on
        // the next bind of this view.
        holder.expander.setTag(R.id.tag_poster, poster);

        // Set title
        holder.title.setText(poster.getTitle());

        // Set institution
        if (TextUtils.isEmpty(poster.getInstitution())) {
            holder.institution.setVisibility(View.GONE);
        } else {
            holder.institution.setVisibility(View.VISIBLE);
            holder.institution.setText(poster.getInstitution());
        }

        // Set group
        String group = poster.getGroupNames();
        if (TextUtils.isEmpty(group)) {
            holder.group.setVisibility(View.GONE);
        } else {
            holder.group.setVisibility(View.VISIBLE);
            holder.group.setText(group);
        }

        // Set location
        if (TextUtils.isEmpty(poster.getLocation())) {
            holder.location.setVisibility(View.GONE);
        } else {
            holder.location.setVisibility(View.VISIBLE);
            // A non-zero map id turns the location into a link built by locationLinkHtml, which
            // LinkMovementMethod makes tappable. Otherwise the location is plain text.
            if (poster.getMapId() != 0) {
                holder.location.setText(Html.fromHtml(locationLinkHtml(poster.getMapId(), poster.getLocationId(), poster.getLocation())));
                holder.location.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                holder.location.setText(poster.getLocation());
            }
        }

        // Hide/Show actions expander
        if (mHideActions) {
            holder.expander.setVisibility(View.GONE);
        } else {
            holder.expander.setContentDescription(config.t(R.string.action_other));
            holder.expander.setVisibility(View.VISIBLE);
            holder.expander.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UiActionListDialogFragment.showActions(view, PosterUiActionListDialogFragment.class.getName());
                }
            });
        }

        // Hide/Show collateral indicator
        if (poster.hasCollateral()) {
            holder.collateralIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.collateralIndicator.setVisibility(View.GONE);
        }

        // Hide/Show indicators
        String pendingActions = poster.getPendingActions();
        // -1 means no indicator. Any pending actions take precedence over ownership. An empty
        // pending string shows the mine icon only when isMyPoster() is true.
        int mineRes = -1;
        if (TextUtils.isEmpty(pendingActions)) {
            if (poster.isMyPoster()) {
                mineRes = R.drawable.mine_indicator;
            }
        } else {
            // Pending action status 1 shows the sync indicator, anything else the sync error indicator
            if (pendingActions.contains(String.valueOf(1))) {
                mineRes = R.drawable.sync_indicator;
            } else {
                mineRes = R.drawable.sync_error_indicator_8;
            }
        }
        if (mineRes != -1) {
            holder.mineIndicator.setImageResource(mineRes);
            holder.mineIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.mineIndicator.setVisibility(View.GONE);
        }
    }

    public void bindListItem(View view, Context context, Poster poster) {
        ViewHolder holder = ViewHolder.getInstance(view);
        bindListItem(holder, poster);
    }

    /**
     * The Poster tagged on the expander by the last bind is refilled from the cursor row, so a new
     * Poster is allocated only the first time a view is bound.
     */
    @Override
    public void bindListItem(View view, Context context, Cursor cursor) {
        ViewHolder holder = ViewHolder.getInstance(view);

        Poster poster = (Poster)holder.expander.getTag(R.id.tag_poster);
        if (poster == null) {
            poster = new Poster();
        }

        poster.initFromRowSet(new AndroidDbRowSet(cursor));
        bindListItem(holder, poster);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.poster_title) public TextView title;
        @BindView(R.id.poster_institution) public TextView institution;
        @BindView(R.id.poster_group) public TextView group;
        @BindView(R.id.poster_location) public TextView location;
        @BindView(R.id.expander) public View expander;
        @BindView(R.id.collateral_indicator) public ImageView collateralIndicator;
        @BindView(R.id.mine_indicator) public ImageView mineIndicator;

        public View listItemView;

        public ViewHolder(View view) {
            super(view);
            listItemView = view;
            ButterKnife.bind(this, view);
        }

        /**
         * Caches the holder in the view's tag under tag_view_holder, so each row view resolves its
         * child views once.
         */
        public static ViewHolder getInstance(View view) {
            ViewHolder holder = (ViewHolder)view.getTag(R.id.tag_view_holder);
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(R.id.tag_view_holder, holder);
            }
            return holder;
        }
    }
}
