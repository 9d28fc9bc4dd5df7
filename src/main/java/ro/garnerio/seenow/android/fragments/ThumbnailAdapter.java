/*
 * Adapter for the phone channel sidebar that mirrors epgList's adapter: count, items and ids all
 * come from it, so the sidebar has one thumbnail per list page. Each thumbnail is tagged with its
 * position and sends clicks to EpgScreen.onClick, which treats an Integer tag as a jump to that
 * page.
 */
package ro.garnerio.seenow.android.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.image.ImageLoader;
import ro.garnerio.seenow.android.DrawableResources;

class ThumbnailAdapter extends BaseAdapter
{
	final EpgScreen screen;

	 ThumbnailAdapter(EpgScreen epgScreen) {
		screen = epgScreen;
	}

	/**
	 * Works because initDimensions sets epgList's adapter before creating this one.
	 */
	@Override
	public int getCount() { return screen.epgList.getAdapter().getCount(); }

	@Override
	public Object getItem(int i) { return screen.epgList.getAdapter().getItem(i); }

	@Override
	public long getItemId(int i) { return screen.epgList.getAdapter().getItemId(i); }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView thumbImage;

		// Only new views get the click listener, padding, row-high size and background; recycled
		// views already have them.
		if (convertView == null) {
			thumbImage = new ImageView(screen.activity);
			thumbImage.setOnClickListener(screen);
			thumbImage.setPadding(3, 3, 3, 3);
			AbsListView.LayoutParams myLayoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT, screen.rowHeight);
			thumbImage.setLayoutParams(myLayoutParams);
			thumbImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			thumbImage.setBackgroundResource(DrawableResources.button_alpha);
		}
		else
			thumbImage = (ImageView)convertView;

		// The tag is written on every call because a recycled view can move to a different
		// position.
		thumbImage.setTag(position);

		Object item = screen.epgList.getAdapter().getItem(position);
		// The image is loaded only for JSONObject items, from their thumbnail field.
		if (item instanceof JSONObject)
			ImageLoader.displayOne(thumbImage, ((JSONObject) item).optString("thumbnail"),
					0, true, screen.activity);

		return thumbImage;
	}
}
