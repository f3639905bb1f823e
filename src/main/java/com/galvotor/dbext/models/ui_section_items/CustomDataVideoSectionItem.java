package com.galvotor.dbext.models.ui_section_items;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

/**
 * A video from custom data. The thumbnail covers the player until tapped; the tap starts the
 * video in place with playback controls.
 */
public class CustomDataVideoSectionItem extends UiSectionItem {

    private String videoLink;

    public CustomDataVideoSectionItem(String videoLink) {
        this.videoLink = videoLink;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_custom_data_video;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        final ViewHolder holder = (ViewHolder) viewHolder;

        // A recycled holder may still be playing another item's video.
        holder.customDataVideoView.stopPlayback();
        // A video glyph stands in for a preview frame, which a stream link does not give.
        holder.customDataVideoThumbnail.setScaleType(ImageView.ScaleType.CENTER);
        holder.customDataVideoThumbnail.setImageResource(R.drawable.video);
        // Made visible again on every bind, because a reused holder that was tapped has its
        // thumbnail gone.
        holder.customDataVideoThumbnail.setVisibility(View.VISIBLE);
        // Rebinding replaces this listener, so a tap always plays the link of the item bound last.
        holder.customDataVideoThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoView videoView = holder.customDataVideoView;
                // A new controller is made per tap and anchored to this video view so its controls
                // draw over it.
                MediaController controller = new MediaController(v.getContext());
                controller.setAnchorView(videoView);
                videoView.setMediaController(controller);
                // The URI is set only on tap, so nothing loads while the thumbnail shows.
                videoView.setVideoURI(Uri.parse(videoLink));

                // The thumbnail is hidden before start so the player is visible once playback
                // begins.
                holder.customDataVideoThumbnail.setVisibility(View.GONE);
                videoView.start();
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.customDataVideoThumbnail) ImageView customDataVideoThumbnail;
        @BindView(R.id.customDataVideoView) VideoView customDataVideoView;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
