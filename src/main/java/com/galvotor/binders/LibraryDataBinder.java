/*
 * Binds a Collateral record to a library list row. The cursor overload takes the ViewHolder and
 * Collateral cached in the row's tags, refills the Collateral from the cursor's current row, and
 * passes it to the model overload. The model overload sets the name and the capitalized type, then
 * loads the thumbnail through Picasso with a placeholder icon chosen by the type string. The tags
 * tie row view, holder and model together, so a recycled row reuses its objects.
 */
package com.galvotor.binders;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.galvotor.R;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Collateral;
import com.galvotor.dbext.AndroidDbRowSet;

public class LibraryDataBinder {
    private static final String TAG = "CollateralDataBinder";

    /**
     * Used only by loadImage, as the context Picasso is created from.
     */
    private Context mContext;

    public LibraryDataBinder(Context context) {
        mContext = context;
    }

    public void bindListItem(ViewHolder viewHolder, Context context, Collateral collateral) {
        // Storing the model on the row lets the cursor overload find and refill the same object
        // the next time this row is bound.
        viewHolder.listItemView.setTag(R.id.tag_collateral, collateral);

        String collateralType = collateral.getType();

        viewHolder.name.setText(collateral.getName());
        viewHolder.type.setText(StringUtils.capitalize(collateral.getType()));

        ImageView collateraLogo = viewHolder.logo;

        // The type picks the placeholder. "link", "raw" and "iframe" use link. "flash",
        // "sonic_foundry", "youtube" and "video" use video. "audio" uses audio, "flickr" and
        // "image" use image, and "document" uses document. For any other type no load is started,
        // so the logo keeps whatever it showed before.
        if(collateralType.equals("link")) {
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.link);
        } else if(collateralType.equals("raw")) {
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.link);
        } else if(collateralType.equals("iframe")) {
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.link);
        } else if(collateralType.equals("flash")) {
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.video);
        } else if(collateralType.equals("audio")) {
          loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.audio);
        } else if (collateralType.equals("sonic_foundry")) {
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.video);
        } else if(collateralType.equals("flickr")) {
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.image);
        } else if(collateralType.equals("youtube")){
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.video);
        } else if(collateralType.equals("document")) {
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.document);
        } else if(collateralType.equals("image")){
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.image);
        } else if(collateralType.equals("video")){
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.video);
        }
    }

    public void bindListItem(View listItemView, Context context, Cursor cursor) {
        ViewHolder viewHolder = ViewHolder.getInstance(listItemView);

        // The Collateral tagged on the row is overwritten in place, so the tag and the displayed
        // data always refer to the same object.
        Collateral collateral = (Collateral) listItemView.getTag(R.id.tag_collateral);

        if(collateral == null) {
            collateral = new Collateral();
        }

        // The row set reads the cursor at its current position, so the caller must already have
        // moved the cursor to this row.
        collateral.initFromRowSet(new AndroidDbRowSet(cursor));

        bindListItem(viewHolder, context, collateral);
    }

    /**
     * fit() scales the image to the target view's size. The defaultImage resource shows until the
     * load at url completes.
     */
    public void loadImage(String url, ImageView target, int defaultImage) {
        Picasso.with(mContext)
                .load(url)
                .placeholder(defaultImage)
                .fit()
                .into(target);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View listItemView;

        @BindView(R.id.collateral_name) public TextView name;
        @BindView(R.id.collateral_logo) public ImageView logo;
        @BindView(R.id.collateral_type) public TextView type;

        public ViewHolder(View itemView) {
            super(itemView);
            listItemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Creates the holder once per row view and caches it under tag_view_holder. Later calls
         * return that same holder, so the view lookups in the constructor run only on first use.
         */
        public static ViewHolder getInstance(View listItemView) {
            ViewHolder result = (ViewHolder) listItemView.getTag(R.id.tag_view_holder);

            if(result == null) {
                result = new ViewHolder(listItemView);
                listItemView.setTag(R.id.tag_view_holder, result);
            }

            return result;
        }
    }
}
