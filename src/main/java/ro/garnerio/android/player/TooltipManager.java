/*
 * Shows a thumbnail preview above a seek bar that follows the thumb and shows the icon for the
 * current playback time. The icons are cut from grid images called atlases. reset sets up the icon
 * geometry and the time step, clears cached atlases and decides whether the feature is enabled.
 * After that, each updateForPosition call moves the view and picks the icon. When the icon falls
 * in a new atlas, loadAtlas reads that atlas from the app's files directory or requests it over
 * the network through ImageLoader. cacheAtlas then stores the delivered image both in memory and
 * on disk, under the same file name that loadAtlas reads.
 */
package ro.garnerio.android.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import ro.garnerio.android.commonlibrary.image.ImageLoader;

public class TooltipManager {
	final MediaControlsListener playerRef;

	private String atlasPrefix;
	private int currentAtlas;

	private int currentIcon;
	private int iconWidth;
	private int iconHeight;
	private int iconPerAtlas;

	private Bitmap atlasBitmap;

	View tooltipView;
	private Drawable defaultBackground;

	private boolean enabled;

	// the interval (in milliseconds) at which one icon appears
	private float timeInterval;

	// the maximum value that can be passed to the updateForPosition method and
	// which will make the thumb the rightmost
	int maxSeekPosition;

	public TooltipManager(final MediaControlsListener playerRef, ImageView tooltipView) {
		this.playerRef = playerRef;
		// Starting at -1 means the first icon, which is in atlas 0, always counts as a new atlas
		// and triggers a load.
		currentAtlas = -1;

		this.tooltipView = tooltipView;
		defaultBackground = this.tooltipView.getBackground();
	}

	private void loadAtlas(int index, Context ctx) {
		String filename = ctx.getFilesDir().getAbsolutePath() + "/" + "atlas" + index + ".jpg";
		Bitmap bmp = BitmapFactory.decodeFile(filename);

		if (bmp != null) {
			atlasBitmap = bmp;
			Log.v("Tooltip", " the requested bitmap was found on disk.Index=" + index);
		} else {
			// The player is held by a reference that can be cleared, so it is checked before it is
			// used as the context for the network request.
			final GarneRioPlayer player = playerRef.playerRef.get();
			if (player != null) {
				Log.v("Tooltip", " requesting atlas from network..Index=" + index);
				// Clearing the bitmap makes updateForPosition show the default background until
				// cacheAtlas supplies the new atlas, instead of cutting icons from the previous
				// one.
				atlasBitmap = null;
				// Network file names are numbered from 1, while disk files use the 0-based index.
				// The negated index passed here is the form that cacheAtlas negates back to name
				// its cache file.
				ImageLoader.displayOne(tooltipView, atlasPrefix + (index + 1) + ".jpg", -index, false, player);
			} else
				Log.e("Tooltip", "cannot request atlas from network loading because player went away.");
		}
	}

	int getViewHeight() {
		// Returns 0 when the view or its layout params are missing, so callers get a number either
		// way.
		return tooltipView != null && tooltipView.getLayoutParams() != null ? tooltipView.getLayoutParams().height : 0;
	}
	
	protected void setMaxSeekPosition(int maxSeekPosition) {
		this.maxSeekPosition = maxSeekPosition;
		Log.d("Tooltip", "setMaxSeekPosition with " + maxSeekPosition + " timeInterval =" + timeInterval + " visibility=" + (tooltipView.getVisibility() == View.VISIBLE));		
	}
	
	protected void updateForPosition(int progressPosition, SeekBar seek) {
		// This guard also prevents a division by a zero maximum in the margin calculation below.
		if ( (!enabled | maxSeekPosition == 0)
				|| ! (seek instanceof CustomSeekbar)
				) return;

		RelativeLayout.LayoutParams tooltipLayout = (RelativeLayout.LayoutParams) tooltipView.getLayoutParams();
		// The thumb position is mapped onto the width left after the tooltip, so the tooltip never
		// overhangs the right end. Example: progress 500 of 1000 on a 600px bar with a 100px
		// tooltip gives 0.5 * 500 = 250.
		tooltipLayout.leftMargin = (int) ( progressPosition / (float)maxSeekPosition * (seek.getMeasuredWidth() - tooltipView.getMeasuredWidth()) );

		// Example: with timeInterval 10000 ms (10 s passed to reset) and progress 25000, ceil(2.5)
		// gives icon 3. With 100 icons per atlas, that icon is in atlas 0.
		int icon = (int) Math.ceil(progressPosition / timeInterval);
		if (icon != currentIcon) {

			int atlas = icon / iconPerAtlas;
			// When the atlas changes, this call only starts the load and leaves currentIcon
			// unchanged. The next call for the same icon therefore still differs from currentIcon
			// and draws the icon.
			if (atlas != currentAtlas) {
				currentAtlas = atlas;
				loadAtlas(atlas, seek.getContext());
			} else {
				currentIcon = icon;

				if (atlasBitmap != null) {
					try {
						// This converts the global icon number into a row and column inside the
						// atlas. Example: icon 123 with 100 per atlas and a 1000px wide atlas of
						// 100px icons becomes local 23, which is row 2, column 3, cropped at
						// x=300, y=120.
						icon -= iconPerAtlas * atlas;
						int iconsPerLine = atlasBitmap.getWidth() / iconWidth;
						int line = icon / iconsPerLine;
						icon -= line * iconsPerLine;
						Bitmap newBitmap = Bitmap.createBitmap(atlasBitmap, icon * iconWidth, line * iconHeight, iconWidth, iconHeight);
						BitmapDrawable ned = new BitmapDrawable(null, newBitmap);
						tooltipView.setBackgroundDrawable(ned);
					} catch (Throwable ignored) {
						tooltipView.setBackgroundDrawable(defaultBackground);
					}
				} else {
					Log.i("Tooltip", "the image is requested, but not downloaded yet.");
					tooltipView.setBackgroundDrawable(defaultBackground);					
				}
			}

		}

	}

	/**
	 * clears all the cached atlas files from the main file directory
	 * @param ctx - the context
	 */
	public void clearCache(Context ctx) {
		if ( ctx == null )
			return;

		// listFiles can return null, and an empty array keeps the loop simple.
		File[] files = ctx.getFilesDir().listFiles();
		if ( files == null )
			files = new File[]{};

		for ( final File file : files ) {
			// Every file whose name contains "atlas" is removed, not only files matching the
			// atlasN.jpg pattern.
			if ( file.getName().contains( "atlas" ) )
				file.delete();
		}
	}

	
	
	public void cacheAtlas(Drawable result, int atlas, Context context) {		
		int index = -atlas; // the atlas index arrives negated
		
		// A drawable that is not a bitmap is replaced by a 1x1 black bitmap, so atlasBitmap is
		// never null after this call.
		if ( result instanceof BitmapDrawable )
			atlasBitmap = ((BitmapDrawable)result).getBitmap();
		else
			atlasBitmap = Bitmap.createBitmap(new int[]{Color.BLACK}, 1, 1, Bitmap.Config.ARGB_8888);
		
		Log.v("Tooltip", "received atlas drawable for index=" + atlas + " width=" + atlasBitmap.getWidth() + " height=" + atlasBitmap.getHeight());
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput("atlas" + index + ".jpg", Context.MODE_PRIVATE);
			// The image is saved as JPEG at quality 100 to atlasN.jpg, which is the path loadAtlas
			// decodes on its next request for that index.
			atlasBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			Log.v("Tooltip", "bitmap cached to disk, index=" + index);
		} catch (FileNotFoundException e) {
			Log.e("Tooltip", "Cannot write atlas to file. Index="+atlas+" reason:" + e.getMessage());
		} finally {
			try {
				// close sits in a catch-all, so a null stream left by a failed open is ignored as
				// well.
				fos.close();
			} catch (Throwable ignored) {}
		}

		
	}
	
	
	/**
	 * Interprets the given arguments for use by the tooltip manager and initializes the cache.
	 * 
	 * @param urlPrefix the prefix of the atlas urls
	 * @param atlasWidth the atlas width in pixels
	 * @param atlasHeight the atlas height in pixels
	 * @param timeInterval the number of seconds between successive icons
	 * @param iconWidth the icon width in pixels
	 * @param iconHeight the icon height in pixels
	 * @param seek the seek bar the tooltip follows
	 */
	public void reset(String urlPrefix, int atlasWidth, int atlasHeight, int timeInterval, int iconWidth,
			int iconHeight, SeekBar seek) {

		// Zero sizes are replaced by 1 so the divisions that follow cannot divide by zero.
		iconWidth = iconWidth == 0 ? 1 : iconWidth;
		iconHeight = iconHeight == 0 ? 1 : iconHeight;
		// Icons per atlas is columns times rows, using integer division. A 1000x600 atlas of
		// 100x60 icons gives 10 * 10 = 100.
		int iconPerAtlas = atlasWidth / iconWidth * (atlasHeight / iconHeight);

		Log.i("Tooltip", "reset manager timeInterval=" + timeInterval + " iconPerAtlas=" + iconPerAtlas + " iconWidth="
				+ iconWidth + " iconHeight=" + iconHeight);

		// Cached atlases and the in-memory position state are dropped so images from earlier setup
		// are not reused under the new geometry.
		clearCache(seek.getContext());
		atlasBitmap = null;
		currentAtlas = -1;
		currentIcon = -1;

		// The time step is given in seconds but compared with seek positions in milliseconds.
		this.timeInterval = timeInterval * 1000;
		this.iconPerAtlas = iconPerAtlas;
		this.iconWidth = iconWidth;
		this.iconHeight = iconHeight;

		if (urlPrefix.length() > 0 && iconPerAtlas > 0 && iconWidth > 0 && iconHeight > 0 && tooltipView != null && seek.getVisibility() == View.VISIBLE) {
			Log.d("Tooltip", "ENABLED, prefix=" + urlPrefix);
			enabled = true;
			// Icon sizes are given in pixels of the atlas, and scaling by density enlarges the
			// view to match the screen.
			float scaleFactor = seek.getResources().getDisplayMetrics().density;
			tooltipView.getLayoutParams().width = (int) (iconWidth * scaleFactor);
			tooltipView.getLayoutParams().height = (int) (iconHeight * scaleFactor);
		} else {
			Log.d("Tooltip", "DISABLED");
			enabled = false;
		}
		
		// A trailing slash is added so loadAtlas can append the file name directly.
		atlasPrefix = !urlPrefix.endsWith("/") ? urlPrefix + "/" : urlPrefix; 
	}

}
