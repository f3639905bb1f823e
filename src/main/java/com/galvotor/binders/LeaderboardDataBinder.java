/*
 * Binds leaderboard rows. The cursor overload copies the current row into a new Leaderboard and
 * passes its fields to the explicit overload. That overload tags the view with the user id, loads
 * the avatar and sets the name. It then fills the rank, points, combined hint and game-info link
 * only where the layout has those views. Config is built from the application context and is also
 * used inside the click handler when the link is tapped.
 */
package com.galvotor.binders;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.db.models.Leaderboard;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.ui.ZLinkTextView;
import com.galvotor.ui.ZTextView;
import com.galvotor.util.UIUtils;

public class LeaderboardDataBinder extends ItemDataBinder {
    private static final String TAG = "UserDataBinder";

    private Context mContext;
    private Config mConfig;

    public LeaderboardDataBinder(Context context) {
        super(context, R.drawable.default_user_logo);

        mContext = context;
        mConfig = new Config(context.getApplicationContext());
    }

    @Override
    public void bindListItem(View leaderboardView, Context context, Cursor cursor) {
        // A fresh Leaderboard is built on each bind; none is cached on the view.
        Leaderboard leaderboard = new Leaderboard();

        AndroidDbRowSet rs = new AndroidDbRowSet(cursor);

        leaderboard.initFromRowSet(rs);

        // The values are boxed here, so they are never null on this path. The null checks below
        // only matter for direct callers of the other overload.
        bindListItem(
                leaderboardView,
                Long.valueOf(leaderboard.getUserId()),
                leaderboard.getIconUri(),
                leaderboard.getFullName(),
                Integer.valueOf(leaderboard.getRank()),
                Long.valueOf(leaderboard.getPoints()));
    }

    public void bindListItem(View leaderboardView, Long userId, String logoUri, String name, Integer rank, Long points) {
        leaderboardView.setTag(R.id.tag_user_id, userId);

        ImageView userLogo = (ImageView) leaderboardView.findViewById(R.id.user_logo);

        bindIcon(logoUri, userLogo);

        TextView userName = (TextView) leaderboardView.findViewById(R.id.user_name);
        userName.setText(name);

        TextView userRank = (TextView)leaderboardView.findViewById(R.id.user_rank);

        if (userRank != null) {
            // A null or 0 rank hides the rank text. Example: rank 0 with points 40 shows only the
            // points line.
            if (rank == null || rank == 0) {
                userRank.setVisibility(View.GONE);
            }
            else {
                userRank.setVisibility(View.VISIBLE);
                userRank.setText(mConfig.t(R.string.leaderboard_rank) + ": " + rank);
            }
        }

        TextView userPoints = (TextView)leaderboardView.findViewById(R.id.user_points);

        if (userPoints != null) {
            if (points == null) {
                userPoints.setVisibility(View.GONE);
            }
            else {
                userPoints.setVisibility(View.VISIBLE);
                userPoints.setText(mConfig.t(R.string.leaderboard_points) + ": " + points);
            }
        }

        ZTextView rankHint = (ZTextView)leaderboardView.findViewById(R.id.play_to_get_a_rank_hint);

        if (rankHint != null) {
            // The hint is set only when there is a non-zero rank and points are present. Otherwise
            // its text is left unchanged.
            if (rank != null && rank != 0 && points != null) {
                rankHint.setText(mConfig.t(R.string.leaderboard_rank) + ": " + rank + ", " +
                                 mConfig.t(R.string.leaderboard_points) + ": " + points);
            }
        }

        ZLinkTextView pointsHint = (ZLinkTextView)leaderboardView.findViewById(R.id.game_info_link);

        if (pointsHint != null) {
            // The link title is read once, when the row is bound, and captured for the click
            // handler.
            final String gameInfoLink = mConfig.t(R.string.sections_game_info_link);

            pointsHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The site is chosen on each click. In production with a non-empty conference
                    // host, that host is used. Otherwise subdomain and domain are joined with a
                    // dot. Either way "/achievement/help" is appended over https.
                    String site = "https://";
                    String hostname = mConfig.getConference().getHost();
                    if (mConfig.isProduction() && !TextUtils.isEmpty(hostname))
                        site += hostname;
                    else
                        site += mConfig.getSubdomain() + "." + mConfig.getDomain();

                    String url = site + "/achievement/help";

                    // The hosting activity must be a BaseActivity, or this cast throws when the
                    // link is tapped.
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);

                    activity.getRouter().showLink(gameInfoLink, url);
                }
            });
        }
    }
}
