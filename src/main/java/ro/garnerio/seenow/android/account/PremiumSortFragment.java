/*
 * Builds a sort selector screen from loaded JSON. The title bar shows the screen title and a
 * Cancel button, and each selectorMenu entry becomes a button. Tapping one runs
 * SelectorClickListener, which marks it selected, records its position in the static selectedIndex
 * and goes back. Because selectedIndex is static, the next instance of this screen preselects the
 * last choice.
 */
package ro.garnerio.seenow.android.account;

import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.DrawableResources;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.TitleBarController;
import ro.garnerio.seenow.android.ViewIds;

public class PremiumSortFragment extends BaseFragment 
{
	private TitleBarController sortMenu;
	/**
	 * Shared by every instance; starts at 0, so the first entry is selected until another is
	 * picked.
	 */
	static int selectedIndex = 0;
	public static void setSelectedIndex(int val) {
		selectedIndex = val;
	}
	Button[] buttons ;
	@Override
    protected final void initDimensions()
    {
		super.initDimensions();
		this.viewType = 118;
   
		sortMenu = new TitleBarController(this);
		sortMenu.setRightViewVisibility(1);
		sortMenu.setRightButtonText(LocalizedString.CANCEL.getText());
		sortMenu.setRightButtonListener(new PremiumSortCloseListener(this));
    }
	@Override
	protected int getLayoutId() {
		return LayoutIds.screen_premium_sort;
	}
	@Override
	public void onJsonLoaded(JSONObject json) {
		super.onJsonLoaded(json);
		JSONArray jarr = JsonUtils.getArray(json,"selectorMenu");
		sortMenu.setTitle(json.optString("screenTitleText"));
   
		// Kept as a field so SelectorClickListener can clear the selection on every other button.
		buttons = new Button[jarr.length()];
		for (int t =0;t< jarr.length();t++)
		{
			JSONObject o = JsonUtils.getObjectAt(jarr, t);
			buttons[t] = new Button(activity.getApplicationContext());
			buttons[t].setBackgroundResource(DrawableResources.bg_rounded_rect);
			buttons[t].setSelected((selectedIndex ==t));
			buttons[t].setText(o.optString("title"));
			buttons[t].setTextColor(0xffffffff);
			buttons[t].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			String pagingUrl = o.optString("url");
			boolean isPaged = o.optBoolean("isCategorizedPaging");
			buttons[t].setOnClickListener(new SelectorClickListener(this,json, jarr, t, pagingUrl, isPaged));
   
			// The vertical coordinate grows by 120 per button, giving 15, 135 and 255 for the
			// first three.
			activity.placeView(buttons[t], 24, 120*t+15, 433, 80);
			((RelativeLayout)findChildView(ViewIds.premium_sort_content_button_holder)).addView(buttons[t]);

		}
	}
	
	

}
