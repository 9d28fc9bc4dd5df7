/*
 * Screen that lists service messages from loaded JSON. initDimensions sets up padding, the title
 * bar, the empty-state label and a MessagesAdapter that uses this fragment both as owner of the
 * inflater and padding and as the row click listener. When JSON arrives, its "items" array sets
 * the title, picks whether the list or the empty label is visible and supplies the adapter's rows;
 * a missing array shows dialog 98 instead. Clicking a row marks its message read, opens it, and
 * reloads right away if this fragment is still current.
 */
package ro.garnerio.seenow.android.fragments;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.TitleBarController;
import ro.garnerio.seenow.android.ViewIds;

public class MessagesFragment extends BaseFragment implements View.OnClickListener
{
	private TextView noMessagesLabel;
	private TitleBarController titleUpdater;
	private ListView messagesList;
	/**
	 * This field and the two paddings below have package access because MessagesAdapter reads them
	 * whenever it builds a row.
	 */
	LayoutInflater inflater;

	int verticalPadding;
	int horizontalPadding;


	@Override
	protected final void initDimensions()
	{
		super.initDimensions();
		
		autofocus = true;		
		inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Vertical row padding is 20 on tablets and 16 otherwise, multiplied by
		// AppGlobal.getDensity(); for example, 16 with a density of 2.0 gives 32 px.
		verticalPadding = (int) ((AppGlobal.isTablet ? 20 : 16) * AppGlobal.getDensity());
		horizontalPadding = sidePadding;
		
		titleUpdater = new TitleBarController(this, true, false);
		messagesList = (ListView) findChildView(ViewIds.messages_list);
		noMessagesLabel = (TextView) findChildView(ViewIds.no_messages_label);
		noMessagesLabel.setText(LocalizedString.NO_MESSAGE.getText());
		// The size is given in raw pixels, scaled from 20 by the screen factor; for example, a
		// factor of 1.5 gives 30 px.
		noMessagesLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20.0 * app.screenFactorY));
		messagesList.setItemsCanFocus(true);		
		// The inflater and paddings are set above because the adapter reads them from this
		// fragment each time it creates a row.
		messagesList.setAdapter(new MessagesAdapter(this, this));

		focusTarget = messagesList;
	}

	@Override
	protected int getLayoutId()
	{
		return LayoutIds.screen_messages;
	}

	@Override
	public void onJsonLoaded(JSONObject json)
	{
		super.onJsonLoaded(json);

		JSONArray items = json.optJSONArray("items");
		// Without an items array the method stops after showing dialog 98, so the title,
		// visibility and adapter contents stay unchanged.
		if(items == null)
		{
			activity.showDialog(98);
			return;
		}

		this.titleUpdater.setTitle(json.optString("screenTitleText", LocalizedString.SERVICE_MSG.getText()));				
				
		// An empty array hides the list and shows the no-messages label; INVISIBLE keeps the
		// hidden view's layout space.
		if(items.length() > 0)
		{
			findChildView(ViewIds.no_messages_label).setVisibility(View.INVISIBLE);
			messagesList.setVisibility(View.VISIBLE);
		}
		else
		{
			findChildView(ViewIds.no_messages_label).setVisibility(View.VISIBLE);
			messagesList.setVisibility(View.INVISIBLE);
		}

		MessagesAdapter adapter = (MessagesAdapter) messagesList.getAdapter();

		if(adapter != null)
			adapter.setItems(items);
		else
			AppLog.logWarning(logTag, "Adapter is null. Check the code");
	}

	@Override
	public void onClick(View view)
	{
		Object tag = view.getTag();
		if(tag != null && tag instanceof MessageViewHolder)
		{
			JSONObject item = ((MessageViewHolder) tag).item;
			if(item != null)
			{
				// The message is marked read by its "pnid" before it is opened.
				AppGlobal.markMessageRead(item.optString("pnid"));
				
				// pendingLoad is cleared before opening the item; if this fragment is still
				// current afterwards the list reloads at once, otherwise nothing is reloaded here.
				pendingLoad = false;
				activity.openItem(item, null);

				if(activity.getCurrentFragment() == this)
				{
					AppLog.logDebug(logTag, "refresh right away since we're still on message page, after item was clicked");
					loadData();
				}
				else
				{
					AppLog.logDebug(logTag, "will refresh later, when user comes back here again");
				}
			}
		}
	}
}
