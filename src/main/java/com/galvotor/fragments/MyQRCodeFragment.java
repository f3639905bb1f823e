/*
 * Shows the signed-in user's name above a QR code of their member page URL. onCreateView builds
 * the URL from the site URL and the user id, sizes the code from the screen, and draws it through
 * encode, which turns the ZXing bit matrix into a black-and-white bitmap. If encoding throws, the
 * error is logged and no image is set. onStart reports the screen name for tracking.
 */
package com.galvotor.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.galvotor.R;
import com.galvotor.util.Log;

/**
 * The signed-in user's QR code: the URL of their member page, which another attendee's scanner
 * turns into a contact (or a lead for an exhibitor).
 */
public class MyQRCodeFragment extends BaseFragment {
    private static final String TAG = "MyQRCodeFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_qr_code, container, false);

        ((TextView) rootView.findViewById(R.id.my_qr_code_name)).setText(getConfig().getUser().getFullName());

        // The code spans most of the screen's shorter side.
        int size = Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels) * 3 / 4;
        String text = PageFragment.siteUrl(getConfig()) + "/user/member/" + getConfig().getUserId();

        try {
            ((ImageView) rootView.findViewById(R.id.my_qr_code_image)).setImageBitmap(encode(text, size));
        } catch (WriterException e) {
            Log.e(TAG, e.toString(), e);
        }

        return rootView;
    }

    public static Bitmap encode(String text, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // Width and height are read from the returned matrix rather than taken from size.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The index is row-major: for a width of 10, cell x 3, y 2 lands at 2 * 10 + 3 =
                // 23; set cells are black, the rest white.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width because the pixel rows are packed with no gap.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tracked in onStart, so the screen is reported again each time it becomes visible.
        getBaseActivity().trackScreen(getScreenName());
    }

    @Override
    public String getScreenName() {
        return "/user/qr_code";
    }
}
