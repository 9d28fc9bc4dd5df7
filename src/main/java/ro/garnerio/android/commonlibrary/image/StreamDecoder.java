/*
 * Turns an image stream into a Drawable; ImageLoader picks one implementation by platform version
 * when it loads.
 */
package ro.garnerio.android.commonlibrary.image;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.io.InputStream;

interface StreamDecoder {
	
	public Drawable decode(Resources b, TypedValue value, InputStream is, String srcName, BitmapFactory.Options opts);
	
}
