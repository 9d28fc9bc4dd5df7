/*
 * Shows a sectioned list whose items come from the loaded JSON, with a buy button in the title
 * bar. initDimensions builds the title bar controller and a SectionAdapter sized from the screen
 * factors. onJsonLoaded sets the title, applies the JSON, updates the right button and passes the
 * items array to the adapter. Clicks are told apart by the clicked view and the type of its tag.
 */
package ro.garnerio.seenow.android.fragments;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.SectionAdapter;
import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.ColorResources;
import ro.garnerio.seenow.android.DrawableResources;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.TitleBarController;
import ro.garnerio.seenow.android.ViewIds;

public class TvFragment extends BaseFragment implements OnClickListener {

	private ListView listView;
	private TitleBarController menu;

	@Override
	protected void initDimensions() {
		super.initDimensions();

		menu = new TitleBarController(this);
		menu.setRightButtonText(LocalizedString.BUY.getText());
		menu.setRightButtonListener(this);
		menu.setRightViewVisibility(View.VISIBLE);

		listView = (ListView)findChildView(ViewIds.tv_list);
		SectionAdapter adapter = new SectionAdapter(activity, AppGlobal.isTablet, this, activity);

		// This local shadows the field. On a tablet it is half the field, and on a phone it is 23
		// px scaled by screenFactorX. It also sets the adapter spacing and the divider height.
		int sidePadding = AppGlobal.isTablet ? this.sidePadding / 2 : (int)(23 * app.screenFactorX);
		int labelHeight = AppGlobal.isTablet ? (int)(24 * app.screenFactorX) : (int)(20 * app.screenFactorX);
		adapter.setSizes((int)(210 * app.screenFactorX), sidePadding, labelHeight, app.screenFactorY);
		adapter.setColors(getResources().getColor(ColorResources.text_color), DrawableResources.button_alpha, DrawableResources.left_menu_bg_repeat, getResources().getColor(ColorResources.nested));
		listView.setAdapter(adapter);

		listView.setItemsCanFocus(true);
		if (AppGlobal.isTablet) {
			// Tablet padding is asymmetric: with a field value of 40, the left padding is 40, the
			// right padding 20 and the divider 20.
			listView.setPadding(this.sidePadding, 0, this.sidePadding / 2, 0);
		} else {
			listView.setPadding(sidePadding, 0, sidePadding, 0);
		}
		
		listView.setDividerHeight(sidePadding);
	}

	@Override
	protected int getLayoutId() {
		return LayoutIds.screen_tv;
	}

	@Override
	public void onJsonLoaded(JSONObject json) {
		super.onJsonLoaded(json);

		menu.setTitle(json.optString("screenTitleText"));

		applyJson(json);
		updateTitleBarRight(menu);

		SectionAdapter adapter = (SectionAdapter)listView.getAdapter();
		adapter.setItems(JsonUtils.getArray(json, "items"));
	}

	@Override
	public void onClick(View view) {
		if (view == menu.getRightView()) {
			attachPageState();
		} else {
			Object tag = view.getTag();
			// A String tag navigates to AppGlobal.epgUrl, a JSONObject tag opens that item, and
			// any other tag, including null, is only logged.
			if (tag instanceof String) {
				activity.navigate(23, AppGlobal.epgUrl);
			} else if (tag instanceof JSONObject) {
				activity.openItem((JSONObject)tag, this);
			} else {
				AppLog.logError("TV", "The click cannot be handled: empty tag.");
			}
		}
	}
}
