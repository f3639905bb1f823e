/*
 * Renders one sponsored post placement in a RecyclerView row: the exhibitor's logo and name, the
 * creative's text, an image from its first asset and up to two action buttons. ButterKnife binds
 * the ViewHolder fields when the holder is created, and onBindViewHolder fills them from the
 * placement given to the constructor. Tapping the logo opens the exhibitor, and tapping an action
 * records a click and then opens that action's target URI. The first bind records one impression
 * for the item.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.dto.CreativeDTO;
import com.galvotor.db.models.Asset;
import com.galvotor.db.models.Creative;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Placement;
import com.galvotor.dbext.models.helpers.GaEventHelper;
import com.galvotor.ui.ZButton;
import com.galvotor.util.PostUtils;
import com.galvotor.util.UIUtils;
import com.galvotor.util.ZTracker;

import java.util.ArrayList;
import java.util.List;

public class AdSponsoredPostsSectionItem extends UiSectionItem {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.post_exhibitor_logo) public ImageView exhibitorLogo;
        @BindView(R.id.post_exhibitor_name) public TextView exhibitorName;
        @BindView(R.id.post_content) public TextView content;
        @BindView(R.id.post_image) public ImageView image;
        @BindView(R.id.post_action_btn_1) public ZButton actionButton1;
        @BindView(R.id.post_action_btn_2) public ZButton actionButton2;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    private Placement placement;
    /**
     * Cleared after the first recorded impression so rebinding the same item does not count it
     * again.
     */
    private boolean trackImpression = true;

    public AdSponsoredPostsSectionItem(Placement placement) {
        this.placement = placement;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_ad_sponsored_posts;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final Creative creative = placement.creative;
        // The creative and its exhibitor are used directly, and the creative's asset list must not
        // be empty, since its first entry is read without a check.
        final Exhibitor exhibitor = creative.exhibitor;

        // Setup the Exhibitor Logo
        String iconUri = exhibitor.iconUri;
        // The icon URI holds an "{icon_type}" placeholder that is swapped for the large size. With
        // no URI the default exhibitor logo is shown.
        if (!TextUtils.isEmpty(iconUri)) {
            iconUri = iconUri.replace("{icon_type}", "large");
            PostUtils.loadIcon(holder.exhibitorLogo, iconUri, R.drawable.default_exhibitor_logo);
        } else {
            holder.exhibitorLogo.setImageResource(R.drawable.default_exhibitor_logo);
        }
        holder.exhibitorLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
                // The router receives the exhibitor's id and its sponsor value.
                activity.getRouter().showExhibitor(exhibitor.id, exhibitor.sponsor);
            }
        });

        // Setup the Exhibitor Name
        holder.exhibitorName.setText(exhibitor.name);

        // Setup the content
        holder.content.setText(creative.getContent());

        // Setup the image from the first asset
        final Asset asset = placement.creative.assets.get(0);
        PostUtils.loadImage(holder.image, asset.attachmentUrl, R.drawable.image);

        // Setup the action buttons
        List<CreativeDTO.ActionDTO> actions = creative.getValidActions();
        List<ZButton> buttons = new ArrayList<>();
        buttons.add(holder.actionButton1);
        buttons.add(holder.actionButton2);
        // Only the first two valid actions get buttons, e.g. three actions show two buttons and
        // one action shows only the first.
        int i, max = actions.size();
        if (max > 2) {
            max = 2;
        }
        for (i = 0; i < max; ++i) {
            final CreativeDTO.ActionDTO action = actions.get(i);
            ZButton button = buttons.get(i);
            button.setVisibility(View.VISIBLE);
            button.setText(action.label);
            // The target URI is kept in the tag and read back on click; a null or empty URI makes
            // the button do nothing.
            button.setTag(action.targetUri);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
                    Object tag = view.getTag();
                    if (tag != null) {
                        String url = tag.toString();
                        if (!TextUtils.isEmpty(url)) {
                            GaEventHelper.trackPlacementClick(ZTracker.getInstance(activity.getConfig()), placement.id);
                            activity.getRouter().showLink(url, url);
                        }
                    }
                }
            });
        }
        // Starts at the first unused button, so after one action the second button is hidden and
        // with no actions both are; this also hides buttons left visible by an earlier bind of a
        // recycled view.
        for (int j = i; j < buttons.size(); ++j) {
            ZButton button = buttons.get(j);
            button.setVisibility(View.GONE);
        }

        // Trigger the impression logic
        if (trackImpression) {
            // The rotation flag is false and no placement list is passed; the config comes from
            // the activity hosting the row.
            GaEventHelper.trackPlacementImpression(((BaseActivity)UIUtils.getActivity(holder.itemView)).getConfig(), placement, false, null);
            trackImpression = false;
        }
    }
}
