/*
 * Displays a title and a text body loaded as JSON. initDimensions scales the top bar and the body
 * text, and onJsonLoaded fills them from the title and content keys, using empty text when a key
 * is absent.
 */
package ro.garnerio.seenow.android.fragments;

import android.util.TypedValue;
import android.widget.TextView;

import org.json.JSONObject;

import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;

public class TermsFragment extends BaseFragment {

	private TextView topBar;
	private TextView termsContent;

	@Override
	protected final void initDimensions() {
		super.initDimensions();

		autofocus = true;

		topBar = (TextView)findChildView(ViewIds.top_bar);
		topBar.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		topBar.setPadding(sidePadding, 0, sidePadding, 0);
		topBar.setMinHeight(titleBarHeight);

		termsContent = (TextView)findChildView(ViewIds.terms_content);
		// Body text is 24 px scaled by screenFactorY and truncated to a whole pixel, so a factor
		// of 1.5 gives 36 px.
		termsContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24 * app.screenFactorY));

		focusTarget = termsContent;
	}

	@Override
	protected int getLayoutId() {
		return LayoutIds.screen_terms;
	}

	@Override
	public void onJsonLoaded(JSONObject json) {
		super.onJsonLoaded(json);

		topBar.setText(json.optString("title", ""));
		termsContent.setText(json.optString("content", ""));
	}
}
