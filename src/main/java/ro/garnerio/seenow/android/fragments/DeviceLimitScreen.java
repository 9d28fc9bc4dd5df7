/*
 * Shows the list of authorized devices with an info block and a button to authorize this device,
 * and turns taps into confirmation dialogs. initDimensions builds and sizes the views once.
 * onJsonLoaded then fills them from the screen's JSON: title, header, items, messages, authorize
 * URL and info text. onClick reads the String tag of the tapped view and opens an authorize,
 * delete or edit dialog whose OK listener receives that tag.
 */
package ro.garnerio.seenow.android.fragments;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.ColorResources;
import ro.garnerio.seenow.android.DrawableResources;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.TitleBarController;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.screens.RootActivity;

public class DeviceLimitScreen extends BaseFragment implements View.OnClickListener {
	private TitleBarController titleHelper;
	private ItemRowAdapter deviceAdapter;
	private TextView listHeaderLabel, infoTitleLabel, infoBodyLabel;
	private Button addButton;
	int titleTextSize2, bodyTextSize;
	/**
	 * Set only in onJsonLoaded, so that must have run before onClick builds a dialog from them.
	 */
	private String authorizeMessage, deleteMessagePattern;
	private int textColor;
	int rowHeight;

	/**
	 * Posts an OtherScreenCloser built on this fragment to the hosting activity, which must be a
	 * RootActivity for the cast to hold.
	 */
	final void needsReload() {
		RootActivity rootActivity = (RootActivity) getActivity();
		rootActivity.postAction(new OtherScreenCloser(this));
	}

	@Override
	protected void initDimensions() {
		super.initDimensions();

		// Sizes scale with the screen factors and are applied as pixels, e.g. app.screenFactorY 1.5
		// gives a 90px row and 30px title text.
		rowHeight = (int) (60.0 * app.screenFactorY);
		titleTextSize2 = (int) (20.0 * app.screenFactorY);
		bodyTextSize = (int) (16.0 * app.screenFactorY);
		int infoBodyTextSize = (int) (18.0 * app.screenFactorY);
		textColor = 0xFFFFFFFF;

		// Tablets get four times the base side padding, e.g. sidePadding 20 gives 80px on each
		// side.
		int side = AppGlobal.isTablet ? sidePadding * 4 : sidePadding;
		rootView.setPadding(side, 0, side, 0);

		titleHelper = new TitleBarController(this, true, false);

		//Properly align the title
		titleHelper.setMargins(-rootView.getPaddingLeft(), -rootView.getPaddingRight());

		listHeaderLabel = new TextView(activity);
		listHeaderLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize2);
		listHeaderLabel.setTextColor(textColor);
		listHeaderLabel.setTypeface(null, Typeface.BOLD);
		listHeaderLabel.setPadding(0, 0, 0, (int) (10.0 * app.screenFactorY));

		// The row text margin is 30 on tablets and 10 on phones, scaled horizontally; together
		// with the other scaled sizes and both text colors it goes to ItemRowAdapter, which
		// receives this fragment as its first two arguments.
		int textMargin = (int) ((AppGlobal.isTablet ? 30 : 10) * app.screenFactorX);
		deviceAdapter = new ItemRowAdapter(this, this, textMargin, (int) (7.0 * app.screenFactorY),
				(int) (46.0 * app.screenFactorX), (int) (40.0 * app.screenFactorY), (int) (5.0 * app.screenFactorY),
				(int) (5.0 * app.screenFactorX), (int) (40.0 * app.screenFactorX), (int) (40.0 * app.screenFactorY), textColor,
				getResources().getColor(ColorResources.text_color));

		ListView list = (ListView) findChildView(ViewIds.device_limit_list);
		// The header is added before setAdapter, the order older platform versions require for
		// ListView headers.
		list.addHeaderView(listHeaderLabel);
		list.setAdapter(deviceAdapter);

		addButton = (Button) findChildView(ViewIds.device_limit_add_button);
		addButton.setOnClickListener(this);
		addButton.setText(LocalizedString.DEVICE_AUTHORIZE_THIS.getText());

		infoTitleLabel = (TextView) findChildView(ViewIds.device_limit_title);
		infoTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize2);

		Drawable img = getResources().getDrawable(DrawableResources.info_icon);
		// These bounds fix the icon's drawn size, and onJsonLoaded reads this width back to indent
		// the body text on tablets.
		img.setBounds(0, 0, (int) (63.0 * app.screenFactorX), (int) (61.0 * app.screenFactorY));
		infoTitleLabel.setCompoundDrawables(img, null, null, null);
		infoTitleLabel.setCompoundDrawablePadding((int) (20.0 * app.screenFactorX));

		infoBodyLabel = (TextView) findChildView(ViewIds.device_limit_body);
		infoBodyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoBodyTextSize);
	}

	@Override
	protected int getLayoutId() {
		return LayoutIds.screen_device_limit;
	}

	@Override
	public void onJsonLoaded(JSONObject jsonObject) {
		super.onJsonLoaded(jsonObject);

		// optString yields an empty string for a missing key, so an absent title or header blanks
		// the view instead of failing.
		titleHelper.setTitle(jsonObject.optString("screenTitleText"));

		listHeaderLabel.setText(jsonObject.optString("listHeader"));
		authorizeMessage = jsonObject.optString("authorizeDeviceMessage", LocalizedString.DEVICE_AUTHORIZE_THIS.getText());
		deleteMessagePattern = jsonObject.optString("deleteMessagePattern", LocalizedString.DELETE_DEVICE_PATTERN.getText());
		// The items array, or null when the key is absent, is handed to the row adapter.
		deviceAdapter.setItems(jsonObject.optJSONArray("items"));
		String tag = jsonObject.optString("authorizeDeviceURL");
		// The authorize URL becomes the button's tag, which onClick requires to be a String; an
		// empty or missing URL hides the button instead.
		if (tag.length() > 0) {
			addButton.setTag(tag);
			addButton.setVisibility(View.VISIBLE);
		} else {
			addButton.setVisibility(View.GONE);
		}

		// On tablets with a title, both labels get 150 * app.screenFactorX side margins. The body is
		// also indented by the icon width plus drawable padding, so it lines up with the title
		// text. For example, with factor 1: 63 + 20 + 150 = 233px.
		int margin = 0;
		int textlMargin = 0;
		String infoTitle = jsonObject.optString("infoTitle");
		if (infoTitle.length() > 0) {
			infoTitleLabel.setText(infoTitle);
			infoTitleLabel.setVisibility(View.VISIBLE);
			margin = (int) ((AppGlobal.isTablet ? 150 : 0) * app.screenFactorX);
			if (AppGlobal.isTablet) {
				Drawable img = infoTitleLabel.getCompoundDrawables()[0];
				textlMargin = img != null ? img.getBounds().width() : 0;
				textlMargin += infoTitleLabel.getCompoundDrawablePadding();
			}
		} else {
			infoTitleLabel.setVisibility(View.GONE);
		}

		infoBodyLabel.setText(jsonObject.optString("infoBody"));

		int vPadding = (int) (10.0 * app.screenFactorY);
		infoTitleLabel.setPadding(margin, vPadding, margin, vPadding);
		infoBodyLabel.setPadding(textlMargin + margin, vPadding, margin, vPadding);

		// The button's left margin copies the body's left padding so it lines up with the body
		// text, e.g. 233px in the tablet example above and 0 without an info title; the cast
		// assumes a LinearLayout parent.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) addButton.getLayoutParams();
		param.leftMargin = infoBodyLabel.getPaddingLeft();
		addButton.setLayoutParams(param);
	}

	public void onClick(View v) {
		// Views without a String tag are ignored; the tag is passed unchanged to whichever dialog
		// listener is chosen.
		if (v.getTag() instanceof String) {
			final String tag = (String) v.getTag();
			if (v == addButton) {

				new AlertDialog.Builder(activity).setMessage(authorizeMessage)
						.setPositiveButton(LocalizedString.OK.getText(), new AddDeviceListener(this, tag))
						.setNeutralButton(LocalizedString.CANCEL.getText(), null).show();
			} else {
				String title = "";
				// 102 is the title view of an item row, 101 its remove button
				View tv = ((View) v.getParent()).findViewById(102);
				if (tv instanceof TextView) {
					title = ((TextView) tv).getText().toString();
				}

				if (v.getId() == 101) {
					// The title replaces every "xxx" in the pattern, e.g. "Remove xxx?" with title
					// "Phone" gives "Remove Phone?".
					new AlertDialog.Builder(activity).setMessage(deleteMessagePattern.replace("xxx", title))
							.setPositiveButton(LocalizedString.OK.getText(), new DeleteDeviceListener(this, tag))
							.setNeutralButton(LocalizedString.CANCEL.getText(), null).show();
				} else if (v.getParent() instanceof RelativeLayout) {
					EditText field = new EditText(activity);
					field.setText(title);
					field.setTextColor(textColor);
					field.setBackgroundResource(DrawableResources.bg_rounded_rect);
					new AlertDialog.Builder(activity).setTitle(LocalizedString.DEVICE_EDIT.getText()).setView(field)
							.setPositiveButton(LocalizedString.SEND.getText(), new RenameDeviceListener(this, field, tag))
							.setNeutralButton(LocalizedString.CANCEL.getText(), null).show();
				} else {
					AppLog.logError(logTag, "unknown button clicked. Check the code.");
				}
			}
		}

	}

}
