/*
 * Applies a choice from the sort selector. It logs an analytics event with the screen's gaKey and
 * the entry title, highlights only the clicked button, and stores its position for the next sort
 * screen. It then hands the entry's url and paging flag to VerticalTileFragment and goes back.
 */
package ro.garnerio.seenow.android.account;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.seenow.android.AppGlobal;

class SelectorClickListener implements View.OnClickListener 
	{
		PremiumSortFragment owner;
		private final String url;
		private final int index;
		private final JSONObject json;
		private final JSONArray jarr;
		private final boolean isPaged;
		SelectorClickListener(PremiumSortFragment owner,JSONObject json, JSONArray jarr, int index, String url, boolean isPaged)
		{
			this.owner =owner;
			this.json =json;
			this.jarr =jarr;
			this.index = index;
			this.url =url;
			this.isPaged = isPaged;
		}
		@Override
		public void onClick(View v) {
			String key = json.optString("gaKey");
			AppGlobal.trackEvent(owner.activity.getApplicationContext(), key, "selector changed", jarr.optJSONObject(index).optString("title"), 0L, key);
			
			for (int t =0;t< owner.buttons.length;t++) owner.buttons[t].setSelected(index==t);
			PremiumSortFragment.setSelectedIndex(index);
			VerticalTileFragment.setPendingUrl(url,isPaged);
			owner.activity.getNavigator().goBack();
   
		}
	}
