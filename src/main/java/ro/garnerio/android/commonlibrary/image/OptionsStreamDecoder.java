/*
 * Decoder used on ECLAIR and later, as chosen by ImageLoader; it forwards opts, which ImageLoader
 * sets to decodeOptions with inScaled enabled, to createFromResourceStream.
 */
package ro.garnerio.android.commonlibrary.image;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.io.InputStream;

class OptionsStreamDecoder implements StreamDecoder {
	@Override
	public Drawable decode(Resources b, TypedValue value, InputStream is, String srcName, BitmapFactory.Options opts) {
		return BitmapDrawable.createFromResourceStream(b, value, is, srcName, opts);
	}
}
