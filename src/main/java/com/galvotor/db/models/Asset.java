/*
 * Names the numeric ids of asset kinds: mobile banners and main banners in portrait and landscape,
 * a square, a sponsored post and Android launch screens.
 */
package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseAsset;

public class Asset extends BaseAsset {
    public final static long MOBILE_PORTRAIT_BANNER = 1;
    public final static long MOBILE_LANDSCAPE_BANNER = 2;
    public final static long SQUARE = 4;
    public final static long SPONSORED_POST = 5;
    public final static long MOBILE_PORTRAIT_MAIN_BANNER = 102;
    public final static long MOBILE_LANDSCAPE_MAIN_BANNER = 103;
    public final static long ANDROID_PORTRAIT_LAUNCH_SCREEN = 107;
    public final static long ANDROID_LANDSCAPE_LAUNCH_SCREEN = 108;
}
