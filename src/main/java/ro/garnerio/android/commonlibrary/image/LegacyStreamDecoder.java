/*
 * Decoder used before ECLAIR, as chosen by ImageLoader; it calls the four-argument
 * createFromResourceStream, so opts is ignored.
 */
package ro.garnerio.android.commonlibrary.image;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.io.InputStream;

class LegacyStreamDecoder implements StreamDecoder {
	@SuppressWarnings(value = "deprecation")
	@Override
	public Drawable decode(Resources b, TypedValue value, InputStream is, String srcName, BitmapFactory.Options opts) {
		return BitmapDrawable.createFromResourceStream(b, value, is, srcName);
	}
}
