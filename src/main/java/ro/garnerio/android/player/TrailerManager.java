/*
 * Controls the paged horizontal list of trailers shown with the player controls, along with the
 * left and right arrows beside it. It reads cell and text sizes from the player's scale factors,
 * and TrailerAdapter uses them to build the rows. setTrailers must be called before setVisible or
 * movePage, since both read the trailers array. Arrow clicks and page changes keep the arrows in
 * step with the page index. A click on a selectable trailer stores that trailer's JSON in
 * GarneRioPlayer.pendingCastData and finishes the player with result 3.
 */
package ro.garnerio.android.player;

import ro.garnerio.seenow.android.ViewIds;

import android.util.Log;
import android.view.View;

import org.json.JSONArray;

import ro.garnerio.android.commonlibrary.HorizontalListView;
import ro.garnerio.android.commonlibrary.OnScrollPositionListener;

public class TrailerManager implements View.OnClickListener, OnScrollPositionListener {
	final MediaControlsListener playerRef;

	HorizontalListView listView;
	private View leftArrow;
	private View rightArrow;
	JSONArray trailers;

	int cellWidth;
	int cellHeight;
	int cellMargin;
	int cellPadding;
	int titleTextSize;
	int detailsTextSize;

	public TrailerManager(MediaControlsListener playerRef) {
		this.playerRef = playerRef;
		// The constructor needs a live player here because every view and scale below comes from
		// it.
		final GarneRioPlayer player = playerRef.playerRef.get();

		listView = (HorizontalListView) player.findViewById(ViewIds.trailer_hlv);
		leftArrow = player.findViewById(ViewIds.trailer_left_arrow);
		rightArrow = player.findViewById(ViewIds.trailer_right_arrow);
		cellWidth = (int) (205.0 * player.widthScale);
		cellHeight = (int) (115.0 * player.heightScale);
		cellMargin = (int) (18.0 * player.heightScale);
		detailsTextSize = (int) (14.0 * player.heightScale);
		titleTextSize = (int) (20.0 * player.heightScale);

		listView.setPageListener(this);
		// The list is exactly one cell tall, plus the margin that the adapter splits above and
		// below each row.
		listView.getLayoutParams().height = cellHeight + cellMargin;
		listView.setEnabled(false);
		cellPadding = (int) (100.0 * player.heightScale);
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		leftArrow.setPadding(cellMargin, 0, cellMargin, 0);
		rightArrow.setPadding(cellMargin, 0, cellMargin, 0);
	}

	private void updateArrowVisibility() {
		// The left arrow is hidden on the first page and the right arrow on the last page. With
		// three trailers, page 0 shows only the right arrow and page 2 only the left.
		int pageIndex = listView.getPageIndex();

		if (leftArrow != null)
			leftArrow.setVisibility(pageIndex == 0 ? View.INVISIBLE : View.VISIBLE);

		if (rightArrow != null)
			rightArrow.setVisibility(pageIndex == listView.getAdapter().getCount() - 1 ? View.INVISIBLE
					: View.VISIBLE);
	}

	@Override
	public void onScrollPosition(int position) {
		updateArrowVisibility();
		
		
		final GarneRioPlayer player = playerRef.playerRef.get();
		if ( player != null ) {
			Log.d("Trailer", "PLAY CHANNEL: " + position);
			// Scrolling counts as user activity, so the controls' auto-hide is rescheduled, and
			// the overlay selection moves to the trailer now showing.
			player.scheduleHideControls();
			player.setOverlaySelectionOnly(0, position);
		}

	}

	public void setTrailers(JSONArray trailers, int selectedId) {
		if (trailers == null)
			trailers = new JSONArray();

		this.trailers = trailers;

		// An existing adapter is only notified, which keeps the list from being rebuilt on each
		// update.
		if (listView.getAdapter() instanceof TrailerAdapter) {
			((TrailerAdapter) listView.getAdapter()).notifyDataSetChanged();
		} else 
			listView.setAdapter(new TrailerAdapter(this));
    	
		// An out-of-range or negative id leaves the current page unchanged.
		if ( selectedId>=0 && selectedId<trailers.length()  )
			listView.setPageIndex(selectedId);
		
		Log.i("Trailer", "manager isEnabled=" + (this.trailers.length()>0));
	}

	public void setVisible(boolean isVisible) {
		// With no trailers, the list and arrows are left in whatever state they already have.
		if (trailers.length() == 0)
			return;

		if (isVisible) {
			listView.setVisibility(View.VISIBLE);
			updateArrowVisibility();
		} else {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * Moves the visible queue page by one unit in the indicated direction left/right
	 * @param movePrev - true indicates the direction left (i.e. previous), false rightwards (i.e. next)
	 * @return true if the page was actually moved
	 */
	public boolean movePage(boolean movePrev) {
		int newPageIndex = listView.getPageIndex() + (movePrev ? -1 : 1);
		boolean moved;
		// A move succeeds only when the new index stays within the trailers. For example, moving
		// back from page 0 gives -1, which is rejected, so the method returns false.
		if ((moved = newPageIndex >= 0 && newPageIndex < trailers.length()))
			listView.setPageIndex(newPageIndex);
		
		return moved;
	}
	
	@Override
	public void onClick(View v) {
		if ( v == leftArrow || v == rightArrow ) 
			movePage( v == leftArrow );
		else if ( v.getTag() instanceof Integer ){
			final GarneRioPlayer player = playerRef.playerRef.get();
			final int position = (Integer)v.getTag();		
			
			// The selected trailer is stored in a static field before the player finishes, so it
			// stays available after the activity is gone.
			GarneRioPlayer.pendingCastData = trailers.optJSONObject(position);
			
			if ( player != null ) {
				player.setResult(3);
				Log.i("Trailer", "Trailer selected: Stopping player.");
				player.finish();
			} else
				Log.w("Trailer", "Trailer selected: The player cannot be stopped because it went away.");
		}
	}
}
