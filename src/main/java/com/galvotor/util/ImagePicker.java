package com.galvotor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Lets the user pick an image from the gallery or take one with the camera.
 */
public class ImagePicker {
    private static final String TAG = "ImagePicker";

    /**
     * A chooser over gallery apps, with the camera as an extra choice when some app can take
     * pictures.
     */
    public static Intent getIntent(Context context) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");

        Intent chooser = Intent.createChooser(pick, null);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (camera.resolveActivity(context.getPackageManager()) != null) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { camera });
        }
        return chooser;
    }

    /**
     * The picked image: the gallery returns its uri; a camera picture comes back as a bitmap, which
     * is saved in the cache folder. Null when nothing was picked.
     */
    public static Uri getImageUriFromResult(Context context, int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null;
        }
        if (intent.getData() != null) {
            return intent.getData();
        }

        // With no output file requested, the camera returns only a small thumbnail in the "data"
        // extra.
        Bitmap bitmap = intent.getExtras() == null ? null : (Bitmap) intent.getExtras().get("data");
        if (bitmap == null) {
            return null;
        }
        // The timestamp gives each capture its own file name; nothing here deletes these files.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            // A failed write gives null, the same as when nothing was picked.
            return null;
        }
        return Uri.fromFile(file);
    }
}
