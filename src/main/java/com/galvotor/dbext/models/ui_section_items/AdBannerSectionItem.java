/*
 * Shows one ad placement at a time as a clickable banner image in a RecyclerView row, rotating
 * through a list of placements. Each bind clears this row's queued handler messages and then calls
 * refreshBanner. refreshBanner draws the placement at mPlacementIndex with an asset that matches
 * the screen orientation, records an impression and, when there is more than one placement, passes
 * the rotation delay to the section root's notifyItemChanged. beforeChange moves mPlacementIndex
 * forward with wraparound, so the shown placement changes only when it runs before the next bind.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.Asset;
import com.galvotor.db.models.Placement;
import com.galvotor.dbext.models.helpers.GaEventHelper;
import com.galvotor.dbext.models.ui_sections.AdBannerSection;
import com.galvotor.util.Log;
import com.galvotor.util.UIUtils;
import com.galvotor.util.ZTracker;

import java.util.List;

public class AdBannerSectionItem extends UiSectionItem {
    private static final String TAG = "AdBannerSectionItem";

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView asset;

        public ViewHolder(View v) {
            super(v);
            asset = (ImageView) v.findViewById(R.id.asset);
        }
    }

    private AdBannerSection section;
    private List<Placement> placements;
    /**
     * Index into placements of the banner currently shown; only beforeChange moves it.
     */
    private int mPlacementIndex;
    /**
     * Cleared after the first impression when the section does not rotate, so a static banner is
     * counted once per item while a rotating one is counted on every refresh.
     */
    private boolean trackImpression = true;

    public AdBannerSectionItem(AdBannerSection section, List<Placement> placements) {
        this.placements = placements;
        this.section = section;
    }

    @Override
    public int getViewTypeId() {
        // The section at index 1 gets a separate view type id from all other banner sections.
        return section.getIndex() == 1 ? R.id.section_item_ad_banner_top : R.id.section_item_ad_banner;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Log.v(TAG, "Calling refresh banner from onBindViewHolder for: " + section.title);
        // Clears this row's queued messages before refreshBanner may schedule a new rotation.
        stopRefreshingBanner();
        refreshBanner(holder);
    }

    /**
     * Removes messages with codes 1000 and 1002 whose object is this item's adapter position from
     * the root's handler; nothing happens when there is no handler or the item has no position.
     */
    public void stopRefreshingBanner() {
        Handler handler = section.getRoot().getHandler();
        if (handler != null) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                Log.v(TAG, "Clearing message for: " + adapterPosition);
                handler.removeMessages(1000, adapterPosition);
                handler.removeMessages(1002, adapterPosition);
            }
        }
    }

    @Override
    public void beforeChange() {
        Log.v(TAG, "Inside before change: " + mPlacementIndex);
        // With a single placement the index stays put; with several it steps forward and wraps,
        // e.g. size 3 and index 2 gives 3, which resets to 0.
        if (placements.size() > 1) {
            ++mPlacementIndex;
        }
        // Also resets a negative index; with an empty list the index becomes 0, yet refreshBanner
        // still needs at least one placement.
        if ((mPlacementIndex < 0) || (mPlacementIndex >= placements.size())) {
            mPlacementIndex = 0;
        }
    }

    /**
     * Draws the placement at mPlacementIndex into the holder, so placements must not be empty.
     */
    public void refreshBanner(final ViewHolder holder) {
        final Placement placement = placements.get(mPlacementIndex);

        ImageView assetView = holder.asset;
        assetView.setVisibility(View.VISIBLE);
        // The placement is stored as the view's tag so the click handler reads the one currently
        // shown.
        assetView.setTag(placement);
        final ImageView fAssetView = assetView;
        fAssetView.setContentDescription(placement.creative.name);
        fAssetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Placement placement = (Placement) view.getTag();
                BaseActivity activity = ((BaseActivity) UIUtils.getActivity(view));
                if (placement != null) {
                    final String url = placement.creative.getTargetUri();
                    // A click with no target URI does nothing; otherwise the click is tracked
                    // before the link opens, with the URL passed as both arguments.
                    if (!TextUtils.isEmpty(url)) {
                        GaEventHelper.trackPlacementClick(ZTracker.getInstance(activity.getConfig()), placement.id);
                        activity.getRouter().showLink(url, url);
                    }
                }
            }
        });
        Asset asset = figureAsset(holder.itemView.getContext(), placement);
        final String assetUri = asset != null ? asset.attachmentUrl : null;

        if (!TextUtils.isEmpty(assetUri)) {
            Picasso.with(holder.asset.getContext()).load(assetUri).into(holder.asset);
        } else {
            // Cancelling stops an earlier pending load for this recycled view from filling in the
            // image after it has been cleared.
            Picasso.with(holder.asset.getContext()).cancelRequest(holder.asset);
            holder.asset.setImageDrawable(null);
        }

        if (trackImpression) {
            // The third argument is true for a non-rotating section, and the section's full
            // placement list goes with it.
            GaEventHelper.trackPlacementImpression(section.getConfig(), placement, !section.shouldRotate(),
                    section.getAllPlacements());
            if (!section.shouldRotate()) {
                trackImpression = false;
            }
        }

        // Rotation is scheduled only when there is another placement to rotate to.
        if (placements.size() > 1) {
            setupRotation();
        }
    }

    /**
     * Mobile banners pick the asset whose type matches the screen orientation, where 1 is portrait
     * and 2 is landscape; an undefined orientation falls back to 1. Returns null if no asset
     * matches, in which case refreshBanner clears the image. Other creative types take the first asset, so
     * their asset list must not be empty.
     */
    public Asset figureAsset(Context context, Placement placement) {
        Asset asset = null;
        final int PORTRAIT_BANNER_TYPE_ID = 1;
        final int LANDSCAPE_BANNER_TYPE_ID = 2;

        if (placement.creative.type.equals("Creatives::AdMobileBanner")) {
            long assetTypeId = 1;
            switch (context.getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    assetTypeId = PORTRAIT_BANNER_TYPE_ID;
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    assetTypeId = LANDSCAPE_BANNER_TYPE_ID;
                    break;
            }

            // The first asset in list order whose type id matches wins.
            for (Asset tmpAsset : placement.creative.assets) {
                if (tmpAsset.typeId == assetTypeId) {
                    asset = tmpAsset;
                    break;
                }
            }
        } else {
            asset = placement.creative.assets.get(0);
        }
        return asset;
    }

    /**
     * The delay is converted to milliseconds and passed as the change payload, e.g. 5 seconds
     * becomes 5000.
     */
    public void setupRotation() {
        int rotationDelay = section.rotationDelayInSeconds();
        section.getRoot().notifyItemChanged(getAdapterPosition(), rotationDelay * 1000);
    }
}
