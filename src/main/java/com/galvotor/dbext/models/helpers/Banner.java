/*
 * Picks banner image URIs by screen orientation and caches banner images from the API in
 * app-private storage. cacheBanners fetches the JSON and getBannersFromJson turns it into
 * BannerDTO objects. syncImagesToDisk then writes each image to
 * filesDir/banners/<bannerId>/<imageId>. getBannerUri builds a content URI whose last two segments
 * are those same banner and image ids. The class keeps no state, so its methods can be called in
 * any order.
 */
package com.galvotor.dbext.models.helpers;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.galvotor.api.LocaleAgnosticFieldNamingStrategy;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.BannerDTO;
import com.galvotor.api.dto.BannerImageDTO;
import com.galvotor.api.utils.ResponseUtils;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.List;

import okhttp3.ResponseBody;

public class Banner {

	private static final String BANNERS_DIRECTORY = "banners";
	private static final String TAG = "Banner";

	public static String getBannerUri(BannerDTO banner, int orientation) {
		String uri = null;

		try {
			// Any orientation other than landscape, such as undefined or square, keeps this
			// portrait default.
			String orientationVal = "portrait";
			switch (orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				orientationVal = "portrait";
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				orientationVal = "landscape";
				break;
			}

			// An empty string means no image has this orientation. Null means the lookup threw,
			// for example on a null bannerImages list or a null bannerType.
			uri = "";

			// the last image matching the orientation wins
			for (BannerImageDTO image : banner.bannerImages) {
				if (image.bannerType.equals(orientationVal)) {
					uri = ConferenceProvider.BANNERS_URI + "/" + banner.id + "/" + image.id;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			uri = null;
		}

		return uri;
	}

	/**
	 * Fetches banners from the API and writes their images to disk. A GalvotorError leaves json as
	 * "[]", so nothing is written and nothing is thrown.
	 */
	public static void cacheBanners(Config config) {
		String json = "[]";
		try {
			Galvotor galvotor = Galvotor.getInstance(config.getAppConfig().getApiConfig());
			GalvotorService service = galvotor.getService();
			ResponseBody responseBody = service.banners().body();
			json = ResponseUtils.getResponse(responseBody);
		} catch (GalvotorError e) {
			// fall back to an empty banner list
		}

		// Only GalvotorError is caught above, so a malformed body makes Gson throw an unchecked
		// exception out of this method.
		List<BannerDTO> banners = getBannersFromJson(json);

		syncImagesToDisk(config, banners);
	}

	public static void syncImagesToDisk(Config config, List<BannerDTO> banners) {
		// One try covers every banner, so the first failed download, decode or write stops all the
		// images after it and is only logged.
		try {
			for (BannerDTO banner : banners) {

				File targetFolder = new File(config.getContext().getFilesDir(), BANNERS_DIRECTORY + "/" + banner.id);
				targetFolder.mkdirs();

				List<BannerImageDTO> images = banner.bannerImages;

				for (BannerImageDTO image : images) {
					URL url = new URL(image.imageUri);
					InputStream in = url.openStream();

					// decodeStream returns null for data it cannot decode, so the compress call
					// below throws and control goes to the catch.
					Bitmap result = BitmapFactory.decodeStream(in);

					File targetFile = new File(targetFolder, String.valueOf(image.id));

					FileOutputStream fos = new FileOutputStream(targetFile);
					result.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
		}
	}

	public static List<BannerDTO> getBannersFromJson(String json) {
		Gson gson = new GsonBuilder()
				.setFieldNamingStrategy(new LocaleAgnosticFieldNamingStrategy())
				.create();

		// The anonymous TypeToken subclass keeps the List<BannerDTO> generic type at runtime, so
		// Gson builds BannerDTO elements rather than maps.
		Type type = new TypeToken<List<BannerDTO>>(){}.getType();

		List<BannerDTO> banners = gson.fromJson(json, type);

		return banners;
	}
}
