/*
 * Fills static drawables for the splash, header and, on tablets, the left and right gradients,
 * from URLs held in AppGlobal. init builds the shared decode options first and then resolves each
 * image in turn. loadOrDownloadImage either decodes a file already in the activity's cache
 * directory or downloads the image and writes it there as PNG. Each image falls back to a bundled
 * resource or a one-pixel transparent bitmap when its URL is empty or, for gradients, the string
 * "false". Code reading these fields must wait for init, which leaves splashDrawable unassigned
 * when brandSplashUrl is empty and leaves both gradients unassigned on non-tablets.
 */
package ro.garnerio.seenow.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.android.commonlibrary.image.ImageLoader;

public class ImageCache
{
	public static BitmapDrawable splashDrawable;
	public static BitmapDrawable headerDrawable;
	public static BitmapDrawable leftGradientDrawable;
	public static BitmapDrawable rightGradientDrawable;
	
	/**
	 * Shared by every decode in this class; it stays null until init assigns it, so init must run
	 * before loadOrDownloadImage is reached.
	 */
	public static BitmapFactory.Options bitmapOptions;
	
	/**
	 * Returns null when the download or the cache write fails; because the catch below clears
	 * result, an image that downloaded but could not be saved is discarded too.
	 */
	private static BitmapDrawable loadOrDownloadImage(String fileUrl, String fileName, Activity context, boolean checkForCache)
	{
		File file = new File(context.getCacheDir(), fileName);
		if (checkForCache && file.exists()) {
			AppLog.logVerbose("ResGen", "file " + fileName + " found in cache");
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				// Whatever the decode yields, null included, is returned without downloading; only
				// a file that cannot be opened falls through to a fresh download.
				return (BitmapDrawable) BitmapDrawable.createFromResourceStream(context.getResources(), null, in, "image", bitmapOptions);
			} catch (FileNotFoundException e) {
				AppLog.logDebug("ResGen", "Failed to load " + fileName + " from cache, reason=" + e.getMessage());
			} finally {
				ImageLoader.closeStream(in);
			}
		}
		
		BitmapDrawable result;
		OutputStream out = null;
		AppLog.logVerbose("ResGen", "file " + fileName + " not in cache, downloading (checkCache:" + checkForCache + ")");
		try {
			// If loadDrawable hands back null, getBitmap throws and the catch turns that into a
			// null result.
			result = (BitmapDrawable) ImageLoader.loadDrawable(fileUrl, context.getResources());
			// Overwrites any earlier file of the same name, so with checkForCache false every call
			// refreshes the cached copy.
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 100 has no effect.
			result.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			AppLog.logDebug("ResGen", "Failed to save " + fileName + " to cache, reason=" + e.getMessage());
			result = null;
		} finally {
			ImageLoader.closeStream(out);
		}
		return result;
	}
	
	public static void init(Activity context) 
	{
		bitmapOptions = new BitmapFactory.Options();
		// Density scaling is off so decoded images keep their pixel size, both for cached files
		// and for the bundled gradient resources decoded below.
		bitmapOptions.inScaled = false;

		if (HttpHelper.isEmpty(AppGlobal.brandSplashUrl) == false) {
			// the cached file is only reused when the brand splash is the default one
			boolean use_cache = AppGlobal.brandSplashUrl.equals(AppGlobal.splashUrl);
			splashDrawable = loadOrDownloadImage(AppGlobal.brandSplashUrl, "splash.jpg", context, use_cache);
		}
		
		{
			// a single transparent pixel, used where no image is given
			int[] pixel = new int[1];
			pixel[0] = Color.TRANSPARENT;
			// This one bitmap is the fallback for the header and both gradients; the enclosing
			// block keeps it in scope through the tablet branch.
			Bitmap bTrans = Bitmap.createBitmap(pixel, 1, 1, Bitmap.Config.ARGB_8888);
		if (HttpHelper.isEmpty(AppGlobal.brandHeaderUrl)) {
			headerDrawable = new BitmapDrawable(context.getResources(), bTrans);
		} else {
			boolean use_cache = AppGlobal.brandHeaderUrl.equals(AppGlobal.headerUrl);
			headerDrawable = loadOrDownloadImage(AppGlobal.brandHeaderUrl, "header.png", context, use_cache);
		}
		
		// Gradients are set only on tablets; elsewhere both fields keep their earlier value, null
		// on first use.
		if (AppGlobal.isTablet) {
			if (HttpHelper.isEmpty(AppGlobal.brandGradientLeftUrl)) {
				leftGradientDrawable = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), DrawableResources.tablet_left_gradient, bitmapOptions));								
			} else if ("false".equals(AppGlobal.brandGradientLeftUrl)) {
				leftGradientDrawable = new BitmapDrawable(context.getResources(), bTrans);
			} else {
				// When brandGradientLeftUrl equals gradientLeftUrl, an existing gradientLeft.png
				// is decoded instead of fetched; any other URL is downloaded again and overwrites
				// that file.
				boolean use_cache = AppGlobal.brandGradientLeftUrl.equals(AppGlobal.gradientLeftUrl);
				leftGradientDrawable = loadOrDownloadImage(AppGlobal.brandGradientLeftUrl, "gradientLeft.png", context, use_cache);				
			}			
			
			if (HttpHelper.isEmpty(AppGlobal.brandGradientRightUrl)) {
				rightGradientDrawable = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), DrawableResources.tablet_right_gradient, bitmapOptions));				
			} else if ("false".equals(AppGlobal.brandGradientRightUrl)) {
				rightGradientDrawable = new BitmapDrawable(context.getResources(), bTrans);
			} else {
				boolean use_cache = AppGlobal.brandGradientRightUrl.equals(AppGlobal.gradientRightUrl);
				rightGradientDrawable = loadOrDownloadImage(AppGlobal.brandGradientRightUrl, "gradientRight.png", context, use_cache);								
			}
		}
	}
}
}
