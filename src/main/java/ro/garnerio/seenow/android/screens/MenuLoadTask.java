/*
 * Background task that downloads the left menu JSON array and then, on the UI thread, turns it
 * into MenuEntry rows for the RootActivity's adapter. Object elements map their viewType to icon,
 * header, clickable and promoted flags. Non-blank string elements become separator rows. A debug
 * entry is appended in debug mode.
 */
package ro.garnerio.seenow.android.screens;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.MenuEntry;
import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.DrawableResources;
import ro.garnerio.seenow.android.StringIds;

class MenuLoadTask extends AsyncTask<Void, Void, JSONArray> {

	final RootActivity activity;

	MenuLoadTask(RootActivity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONArray doInBackground(Void... params) {
		return HttpHelper.fetchDirectJsonArrayDefault(AppGlobal.leftMenuUrl);
	}

	@Override
	protected void onPostExecute(JSONArray menuArray) {
		activity.leftMenuRefreshing = false;
		ArrayList<MenuEntry> mel = new ArrayList<>();
		MenuEntry me;
		for (int idx = 0; idx < menuArray.length(); idx++) {
			JSONObject mi = menuArray.optJSONObject(idx);
			if (mi != null) {
				int viewType = mi.optInt("viewType");
				int resDrawableId = 0;
				// viewType picks the icon: -2, -3 and 6 each have a drawable. Any other value
				// keeps 0, which also leaves hasIcon false.
				if (viewType == -2) {
					resDrawableId = DrawableResources.left_menu_home;
				} else if (viewType == -3) {
					resDrawableId = DrawableResources.left_menu_power;
				} else if (viewType == 6) {
					resDrawableId = DrawableResources.left_menu_heart;
				}

				me = new MenuEntry(resDrawableId, mi.optString("title"),
						mi.optBoolean("isNested"), mi.optString("url"),
						viewType);
				me.hasIcon = resDrawableId != 0;
				// A viewType of -4 marks a header, which is also a separator and clickable.
				// viewType 14 is clickable without being a header.
				me.isHeader = (viewType == -4);
				me.isSeparator = me.isHeader;
				me.isClickable = me.isHeader
						|| viewType == 14;
				me.isPromoted = (viewType == 1000)
						|| (viewType == 1001)
						|| (viewType == 1004);

				// Use rightContent, falling back to thumbnail, then icon.
				String objThumb = mi.optString("rightContent");
				if (objThumb.length() == 0) {
					objThumb = mi.optString("thumbnail");
				}
				if (objThumb.length() == 0) {
					objThumb = mi.optString("icon");
				}
				if (objThumb.length() > 0) {
					activity.loadListHeaderImage(me, objThumb);
				}

				// optInt also reads rightContent as a number. For example, "5" yields 5 and the
				// title "News" becomes "News 5", while text or 0 adds nothing.
				int rightCont = mi.optInt("rightContent");
				if (rightCont > 0) {
					me.title += " " + rightCont;
				}
				// Only viewType 233 hides the divider.
				me.showDivider = me.viewType != 233;
				mel.add(me);

			} else {
				// Non-object elements are read as strings. Each non-blank one becomes a separator
				// row whose title starts with a newline.
				String title = menuArray.optString(idx);
				if (!HttpHelper.isBlank(title)) {
					me = new MenuEntry("\n" + title);
					me.isSeparator = true;
					mel.add(me);
				}
			}
		}

		if (AppGlobal.isDebugMode()) {
			me = new MenuEntry(0,
					activity.getResources().getString(StringIds.debug),
					false, "DebugURL", 999);
			mel.add(me);
		}

		// With no adapter yet, the built list is dropped. After the adapter is refilled, the first
		// entry found with viewType -4 is published as the category group.
		if (activity.leftMenuAdapter != null) {
			activity.leftMenuAdapter.clear();
			activity.leftMenuAdapter.addAll(mel);
			activity.leftMenuAdapter.notifyDataSetChanged();
			AppGlobal.setCategoryGroupEntry(activity.leftMenuAdapter.findByViewType(-4));
		}
	}
}
