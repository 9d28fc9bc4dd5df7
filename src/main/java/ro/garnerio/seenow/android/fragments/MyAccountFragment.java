/*
 * Shows the account grid and routes clicks on its cards. initDimensions scales the title bar,
 * builds a MyAccountAdapter with no data, sets its size fields and then attaches it. The grid uses
 * one column on a tablet, where each cell is a full row, and two on a phone. onJsonLoaded hands
 * the loaded JSON to the adapter. Clicks read the item JSON from the view's tag and either open
 * the item or first go through login or PIN handling.
 */
package ro.garnerio.seenow.android.fragments;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.DialogFactory;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;

public class MyAccountFragment extends BaseFragment implements OnClickListener, OnFocusChangeListener {

	private GridView gridView;

	@Override
	protected final void initDimensions() {
		super.initDimensions();

		viewType = 12;
		autofocus = true;

		TextView tv = (TextView)findChildView(ViewIds.title_label);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		tv.getLayoutParams().height = titleBarHeight;
		tv.setPadding(sidePadding, 0, sidePadding, 0);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setText(LocalizedString.ACTIVE_PACKAGES.getText());

		gridView = (GridView)findChildView(ViewIds.myaccount_grid);
		
        if (AppGlobal.isTablet) {
            gridView.setPadding(sidePadding, 0, sidePadding, 0);
        } else {
        	int padding = (int)(10 * app.screenFactorX);
            gridView.setPadding(padding, 0, padding, 0);
	    }

		MyAccountAdapter adapter = new MyAccountAdapter(this, null, activity, this);
        // All sizes come from the screen factors, and itemHeight keeps a 240:205 ratio to
        // itemWidth. With a factor of 1, a tablet gets 240x205 and a phone 230x196, because the
        // cast truncates 196.46.
        adapter.titleHeight = (int)(55 * app.screenFactorX);
        adapter.horizontalPadding = (int)(5 * app.screenFactorX);
        adapter.itemSpacing = (int)(5 * app.screenFactorY);
		adapter.itemWidth = (int)((AppGlobal.isTablet ? 240 : 230) * app.screenFactorX);
		adapter.titleTextSize = (int)(20 * app.screenFactorX);
		adapter.itemHeight = (int)(adapter.itemWidth * 205.0 / 240.0);
		adapter.imageLoader = activity;
		gridView.setAdapter(adapter);

		gridView.setNumColumns(AppGlobal.isTablet ? 1 : 2);
		
		gridView.setOnFocusChangeListener(this);

		focusTarget = gridView;
	}

	@Override
	public boolean requestFocusOnKey(int keyCode, KeyEvent event) {
		return handleKeyPress(keyCode, event, true, true, true, true);
	}

	@Override
	protected int getLayoutId() {
		return LayoutIds.screen_myaccount;
	}

	@Override
	public void onJsonLoaded(JSONObject json) {
		super.onJsonLoaded(json);

		AppLog.logDebug("MyAccountFragment", "refreshed for: " + json);

		MyAccountAdapter adapter = (MyAccountAdapter)gridView.getAdapter();
		adapter.setItems(json);
	}

	@Override
	public void onClick(View v) {
		AppLog.logDebug("MyAccountFragment", "Something was clicked");

		JSONObject json = (JSONObject)v.getTag();
		if (json == null) {
			AppLog.logDebug(logTag, "Click with empty item.");
			return;
		}
		
		// The PIN path runs only when the item requires a PIN and the user is either not logged in
		// or has a non-null PIN. A logged-in user whose PIN is null opens the item directly.
		if (json.optBoolean("requiresPIN") && (!AppGlobal.isLoggedIn() || (AppGlobal.getPin() != null))) {

			if (!AppGlobal.isLoggedIn()) {
				activity.navigate(14, AppGlobal.userLoginUrl);
			} else if (AppGlobal.getPin().length() == 0) {
				DialogFactory.setPinState(json.optString(AppGlobal.TITLE_KEY), 0, null);
				activity.showDialog(63);
			} else {
				DialogFactory.setPinState(json.optString(AppGlobal.TITLE_KEY), json.optInt("viewType"), json.optString(AppGlobal.URL_KEY));
				activity.showDialog(62);
			}

		} else {
			activity.openItem(json, this);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the grid gaining focus triggers the clearing; focus loss and other views are
		// ignored.
		if (v == gridView && hasFocus) {
			AppLog.logDebug(logTag, "wipe away inwanted focus");
			activity.clearUnwantedFocus();
		}
	}

	@Override
    public void onResume() {
		super.onResume();

		MyAccountAdapter adapter = (MyAccountAdapter)gridView.getAdapter();
		if (adapter != null) {
			// Makes the grid bind its visible views again after the fragment resumes.
			adapter.notifyDataSetChanged();
		}
	}
}
