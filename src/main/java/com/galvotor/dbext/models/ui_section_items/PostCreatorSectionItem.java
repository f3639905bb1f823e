/*
 * Draws a post-creation bar and opens the post form when it is tapped. Each bind loads the config
 * user's picture, sets the translated prompt, and attaches two listeners. Both listeners go
 * through showPostCreator and differ only in whether the image picker is requested. The subject id
 * and type given to the constructor go unchanged into the form's arguments.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.util.IconLoader;
import com.galvotor.util.UIUtils;

/**
 * "Write a post" bar above a feed: the user's picture and a prompt open the status form about the
 * feed's subject, and the camera icon opens it with the image picker.
 */
public class PostCreatorSectionItem extends UiSectionItem {

    /**
     * Source of the user's icon and of the prompt text.
     */
    private Config config;
    /**
     * The subject of the new post, paired with aboutTypeId; both are put into the form's
     * arguments.
     */
    private long aboutId;
    private int aboutTypeId;

    public PostCreatorSectionItem(Config config, long aboutId, int aboutTypeId) {
        this.config = config;
        this.aboutId = aboutId;
        this.aboutTypeId = aboutTypeId;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_post_creator;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;

        // config.getUser() and its icon must be set, since the uri is read through them with no
        // checks.
        new IconLoader(holder.itemView.getContext(), R.drawable.default_user_logo)
                .load(config.getUser().icon.uri, holder.ownerImageView);
        // The prompt text is looked up through config.t rather than set from the resource id
        // directly.
        holder.contentView.setText(config.t(R.string.post_create));

        // The listeners are set on every bind, replacing any left on a rebound view.
        holder.creatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPostCreator(v, false);
            }
        });
        holder.cameraImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPostCreator(v, true);
            }
        });
    }

    private void showPostCreator(View clickedView, boolean showImagePicker) {
        // The keys "about_id", "about_type_id" and "SHOW_IMAGE_PICKER" must match what the form
        // reads. Tapping the camera icon sends the same subject with the flag set to true.
        Bundle args = new Bundle();
        args.putLong("about_id", aboutId);
        args.putInt("about_type_id", aboutTypeId);
        args.putBoolean("SHOW_IMAGE_PICKER", showImagePicker);

        // The activity comes from the tapped view at tap time, so nothing from bind time is kept.
        BaseActivity activity = (BaseActivity) UIUtils.getActivity(clickedView);
        // The "status" form type is fixed; only the arguments vary.
        activity.getRouter().showPostCreator("status", args);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.post_creator_layout) LinearLayout creatorLayout;
        @BindView(R.id.post_owner_image) ImageView ownerImageView;
        @BindView(R.id.post_content_placeholder) TextView contentView;
        @BindView(R.id.post_camera_icon) ImageView cameraImageView;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
