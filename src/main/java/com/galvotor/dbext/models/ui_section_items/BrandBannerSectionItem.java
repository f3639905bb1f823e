/*
 * Shows one creative as a banner image in a section list. Binding picks the creative's asset for
 * the current screen orientation and loads it with Picasso. It also records an impression and
 * makes the image open the creative's target URI on tap, recording a click. The section's index
 * chooses between two view types.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.Asset;
import com.galvotor.db.models.Creative;
import com.galvotor.dbext.models.helpers.GaEventHelper;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;
import com.galvotor.util.ZTracker;

public class BrandBannerSectionItem extends UiSectionItem {


    private static final String TAG = "BrandBannerSectionItem";

    private UiSection section;
    private Creative creative;


    public BrandBannerSectionItem(UiSection section, Creative creative) {
        this.creative = creative;
        this.section = section;
    }


    @Override
    public int getViewTypeId() {
        // Index 1 maps to the top-banner view type; any other index uses the ordinary one.
        if ( section.getIndex() == 1 ) {
            return R.id.section_item_brand_banner_top;
        } else {
            return R.id.section_item_brand_banner;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;

        ImageView imageView = vh.asset;

        imageView.setVisibility(View.VISIBLE);
        // The click listener reads the creative back from this tag, so a tap acts on whatever
        // creative was last bound to this recycled view.
        imageView.setTag(creative);
        imageView.setContentDescription(creative.name);

        imageView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Creative creative = (Creative) v.getTag();
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);

                if ( creative != null ) {
                    final String url = creative.getTargetUri();

                    // An empty or missing target URI makes the tap do nothing, and no click is
                    // recorded.
                    if ( !TextUtils.isEmpty(url) ) {
                        GaEventHelper.trackCreativeClick(ZTracker.getInstance(activity.getConfig()), creative);
                        activity.getRouter().showLink(url, url);
                    }
                }
            }
        });


        Asset asset = figureAsset(vh.itemView.getContext(), creative);
        final String assetUri = asset != null ? asset.attachmentUrl : null;

        // When there is no asset for the orientation, any pending load is cancelled and the
        // view is cleared.
        if (!TextUtils.isEmpty(assetUri)) {
            Picasso.with(vh.asset.getContext()).load(assetUri).into(vh.asset);
        } else {
            Picasso.with(vh.asset.getContext()).cancelRequest(vh.asset);
            vh.asset.setImageDrawable(null);
        }

        BaseActivity activity = (BaseActivity) UIUtils.getActivity(vh.itemView);
        // Recorded on every bind, so a banner that is bound again counts again.
        GaEventHelper.trackCreativeImpression(ZTracker.getInstance(activity.getConfig()), creative);

    }


    // Picks the banner asset type that matches the current screen orientation.
    public Asset figureAsset(Context context, Creative creative) {
        // Landscape selects type id 103; portrait and any other orientation use 102.
        long targetTypeId;

        switch(context.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                targetTypeId = 103L;
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                targetTypeId = 102L;
                break;

            default:
                targetTypeId = 102L;
                break;
        }

        Asset asset = null;

        // Returns the first asset with the target type id, or null when none matches;
        // creative.assets is iterated directly.
        for(Asset tmpAsset : creative.assets) {
            if ( tmpAsset.typeId == targetTypeId ) {
                asset = tmpAsset;
                break;
            }
        }

        return asset;
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView asset;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up directly by id rather than through annotations, so the layout must contain
            // a view with id asset.
            asset = (ImageView) itemView.findViewById(R.id.asset);
        }
    }
}
