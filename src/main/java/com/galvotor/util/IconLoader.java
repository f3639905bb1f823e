package com.galvotor.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.galvotor.api.Galvotor;

/**
 * Loads remote icons through Picasso over the shared OkHttp client. Icon URLs carry an
 * "{icon_type}" marker that is replaced with a size name.
 */
public class IconLoader {
    private Picasso mPicassoClient;
    private static IconLoader sInstance;

    // dpi (dots per inch), specific for
    // the configuration of the device
    // which is running this app.
    private String mDpi;

    // default placeholder shown while an image loads
    private int mPlaceholderResId;

    public IconLoader(Context cntx, int placeholderResId) {
        mPicassoClient = new Picasso.Builder(cntx)
                .downloader(new OkHttp3Downloader(Galvotor.OK_CLIENT))
                .build();

        // set the default placeholder image
        mPlaceholderResId = placeholderResId;

        // set the dpi based on the current device configuration
        mDpi = UIUtils.getDpi(cntx);
    }

    /**
     * Lazy singleton. The context and placeholder passed on later calls are ignored, because the
     * first call's values are kept.
     */
    public static IconLoader getInstance(Context cntx, int placeholderResId) {
        if(sInstance == null) {
            sInstance = new IconLoader(cntx, placeholderResId);
        }

        return sInstance;
    }

    // Helper that gets a URL with the correct size according to the dpi of the device
    public String getURL(String uri) {
        // Only "xhdpi" gets "large"; every other density, including higher ones, gets "medium".
        // For example, "a/{icon_type}.png" on xhdpi becomes "a/large.png".
        return mDpi.equals("xhdpi") ?
                getURL(uri, "large") :
                getURL(uri, "medium");
    }

    // Helper that gets a URL with a specific size
    public String getURL(String url, String size) {
        // Every occurrence of the marker is replaced. A URL without the marker is returned
        // unchanged.
        return url.replace("{icon_type}", size);
    }

    // Get the specified image from the Uri and put it in
    // the specified image view.  The class-defined
    // placeholderResId will be shown while the image loads
    public void load(String uri, ImageView iv) {
        // A null or empty URI leaves the view untouched, with no placeholder set.
        if (!TextUtils.isEmpty(uri)) {
            mPicassoClient.load(getURL(uri))
                    .placeholder(mPlaceholderResId)
                    .into(iv);
        }
    }

    /**
     * Same as above, but with a per-call placeholder instead of the default one.
     */
    public void load(String uri, int placeholderResId, ImageView iv) {
        if (!TextUtils.isEmpty(uri)) {
            mPicassoClient.load(getURL(uri))
                    .placeholder(placeholderResId)
                    .into(iv);
        }
    }

    /**
     * Uses the given size name directly and skips the density choice.
     */
    public void load(String uri, String size, ImageView iv) {
        if(!TextUtils.isEmpty(uri)) {
            mPicassoClient.load(getURL(uri, size))
                    .placeholder(mPlaceholderResId)
                    .into(iv);
        }
    }

    public void loadDefault(ImageView iv) {
        iv.setImageResource(mPlaceholderResId);
    }
}
