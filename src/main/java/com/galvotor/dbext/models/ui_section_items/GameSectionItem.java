/*
 * Renders the game card in a sectioned list: it keeps a section, that section's config and an
 * optional leaderboard entry, and on bind decides which parts of the card show and wires their
 * clicks. A stored preference controls the instructions panel, and its dismiss button turns that
 * preference off. Flags on the section control the scan and QR code buttons, and the divider shows
 * only when both buttons do. Last, the current user's leaderboard row is filled through a
 * leaderboard binder. The view holder's fields are found by id through ButterKnife when the holder
 * is constructed.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.ScannerActivity;
import com.galvotor.binders.LeaderboardDataBinder;
import com.galvotor.config.Config;
import com.galvotor.db.models.Leaderboard;
import com.galvotor.db.prefs.ConferencePrefs;
import com.galvotor.dbext.models.ui_sections.GameSection;
import com.galvotor.util.CameraUtils;
import com.galvotor.util.UIUtils;

public class GameSectionItem extends UiSectionItem {

    private Config mConfig;
    private GameSection mSection;
    private Leaderboard leaderboardEntry;

    public GameSectionItem(GameSection section, Leaderboard leaderboardEntry) {
        super();
        mSection = section;
        // The config is read from the section once, here, and reused on every bind.
        mConfig = section.getConfig();
        this.leaderboardEntry = leaderboardEntry;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_game;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        final ViewHolder holder = (ViewHolder) viewHolder;

        // Dismissing writes false to the stored preference, so every later bind takes the else
        // branch and keeps the panel hidden.
        if (ConferencePrefs.isGameSectionVisibile(mConfig.getPrefsManager())) {
            holder.gameInstructionsView.setVisibility(View.VISIBLE);
            holder.dismissBtn.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            ConferencePrefs.setGameSectionVisiblity(
                                    mConfig.getPrefsManager(), false);
                            holder.gameInstructionsView.setVisibility(View.GONE);
                        }

                    }
            );
        } else {
            holder.gameInstructionsView.setVisibility(View.GONE);
        }

        // Scan button visibility.
        if (mSection.shouldHideScanButton()) {
            holder.scanBtn.setVisibility(View.GONE);
        } else {
            holder.scanBtn.setVisibility(View.VISIBLE);
            holder.scanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity is resolved from the clicked view. The scanner starts only when
                    // the device reports a camera; otherwise a short toast is shown and nothing is
                    // launched.
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
                    if (CameraUtils.isCameraAvailable(view.getContext())) {
                        Intent intent = new Intent(activity, ScannerActivity.class);
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, "Rear facing camera not present :(", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // My QR Code button visibility.
        if (mSection.shouldHideMyQrCodeButton()) {
            holder.myQrCodeBtn.setVisibility(View.GONE);
        } else {
            holder.myQrCodeBtn.setVisibility(View.VISIBLE);
            holder.myQrCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
                    // The router receives the clicked view's own text, so this cast requires
                    // myQrCodeBtn to be a TextView in the layout, or it throws at click time.
                    activity.getRouter().showMyQrCode(((TextView) view).getText().toString());
                }
            });
        }

        // Footer divider visibility.
        if (!mSection.shouldHideMyQrCodeButton() && !mSection.shouldHideScanButton()) {
            holder.footerDivider.setVisibility(View.VISIBLE);
        } else {
            holder.footerDivider.setVisibility(View.GONE);
        }

        // Leaderboard entry
        Long userId = mConfig.getUserId();
        String iconUri = mConfig.getUser().icon.uri;
        String name = mConfig.getUser().getFullName();
        Integer rank = null;
        Long points = null;
        // Without an entry, rank and points stay null and are passed to the binder as null.
        if (this.leaderboardEntry != null) {
            rank = this.leaderboardEntry.getRank();
            points = this.leaderboardEntry.getPoints();
        }
        // A new binder is built on each bind, from the row's own context.
        final LeaderboardDataBinder binder = new LeaderboardDataBinder(holder.leaderboardListItem.getContext());
        binder.bindListItem(holder.leaderboardListItem, userId, iconUri, name, rank, points);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View mainView;

        public ViewHolder(View v) {
            super(v);

            mainView = v;
            ButterKnife.bind(this, v);
        }

        @BindView(R.id.section_dismiss_btn_layout) LinearLayout dismissBtn;
        @BindView(R.id.card_game_instructions) View gameInstructionsView;
        @BindView(R.id.section_footer_game_scan) View scanBtn;
        @BindView(R.id.section_footer_game_my_qr_code) View myQrCodeBtn;
        @BindView(R.id.section_footer_game_divider) View footerDivider;
        @BindView(R.id.list_item_leaderboard) View leaderboardListItem;

    }

}
