/*
 * Loads remote images into ImageViews through Picasso, showing the given placeholder resource
 * until the download finishes.
 */
package com.galvotor.util;

import android.graphics.Point;
import android.view.Display;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.galvotor.activities.BaseActivity;

public class PostUtils {

    public static void loadIcon(ImageView imageView, String url, int placeHolder) {
        Picasso picasso = Picasso.with(imageView.getContext());

        picasso.load(url).
                placeholder(placeHolder).
                into(imageView);
    }

    /**
     * The view must belong to a BaseActivity, because its display width is read. resize(width, 0)
     * scales the image to that width and lets Picasso keep the aspect ratio for the height.
     */
    public static void loadImage(ImageView imageView, String url, int placeHolder) {
        Display display =
                ((BaseActivity) UIUtils.getActivity(imageView)).getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        Picasso picasso = Picasso.with(imageView.getContext());

        picasso.load(url).
                placeholder(placeHolder).
                resize(width, 0).
                into(imageView);
    }
}
