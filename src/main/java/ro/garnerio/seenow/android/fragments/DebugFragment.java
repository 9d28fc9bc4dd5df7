/*
 * Debug screen that lets the user edit stream override settings and view a filterable list of
 * lines shown through a LogLineAdapter. On start it fills the override controls from AppGlobal and
 * launches a LogcatLoadTask in the background. Typing in the filter box cancels any earlier
 * LogFilterTask and starts a new one, or shows filteredItems directly when the box is empty. On
 * pause the control values are written back to AppGlobal and the app plays the stream again, and
 * on stop both background tasks are cancelled.
 */
package ro.garnerio.seenow.android.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;

public class DebugFragment extends BaseFragment implements TextWatcher
{
	private CheckBox enableOverrideCheckBox;
	private EditText radioOverrideEdit;
	private EditText videoOverrideEdit;
	private EditText filterEdit;
	ListView debugList;

	///////////////////////////////////////////////////////////////////////

	private LogcatLoadTask loadTask;
	private LogFilterTask filterTask;


	///////////////////////////////////////////////////////////////////////

	private void cancelRunningTasks()
	{
		// Passing true lets a running task be interrupted; this is called before a new load and on
		// stop, so an earlier task does not keep running alongside a newer one.
		if(loadTask != null)
			loadTask.cancel(true);

		if(filterTask != null)
			filterTask.cancel(true);
	}

	@Override
	public void initDimensions()
	{
		super.initDimensions();

		firstResume = false;

		enableOverrideCheckBox = (CheckBox) findChildView(ViewIds.debug_enable_override);
		radioOverrideEdit = (EditText) findChildView(ViewIds.override_radio_edit);
		videoOverrideEdit = (EditText) findChildView(ViewIds.override_video_edit);
		filterEdit = (EditText) findChildView(ViewIds.debug_filter);
		debugList = (ListView) findChildView(ViewIds.debug_list);

		// The fragment is its own TextWatcher, so every edit to the filter box ends up in
		// afterTextChanged.
		filterEdit.addTextChangedListener(this);
		// The adapter receives this fragment; the empty-filter path later swaps its lines list
		// directly and notifies it.
		debugList.setAdapter(new LogLineAdapter(this));

		focusTarget = enableOverrideCheckBox;
	}

	@Override
	public boolean requestFocusOnKey(int keyCode, KeyEvent event)
	{
		View focus = activity.getWindow().getCurrentFocus();
		View next = null;
		// Up and down move focus to the nearest focusable view in that direction, but only when
		// something already has focus. Center or enter jumps to the filter box unless a checkbox
		// or edit field has focus, which includes the case where nothing is focused.
		if(focus != null && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
			next = focus.focusSearch(View.FOCUS_DOWN);
		else if(focus != null && keyCode == KeyEvent.KEYCODE_DPAD_UP)
			next = focus.focusSearch(View.FOCUS_UP);
		else if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
		{
			if(!(focus instanceof CheckBox) && !(focus instanceof EditText))
				next = filterEdit;
		}

		if(next != null)
			next.requestFocus();

		// Focus may have been moved above, but whether the key counts as handled is decided by the
		// base class.
		return super.requestFocusOnKey(keyCode, event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		String filterText = s.toString();
		// A still-running filter is cancelled first, so results computed for older text do not
		// arrive after a newer query.
		if(filterTask != null)
			filterTask.cancel(true);

		// An empty filter starts no task and points the adapter straight at filteredItems. For
		// example, clearing the text "err" to "" shows that list at once.
		if(HttpHelper.isEmpty(filterText))
		{
			((LogLineAdapter) debugList.getAdapter()).lines = filteredItems;
			((LogLineAdapter) debugList.getAdapter()).notifyDataSetChanged();
		}
		else
		{
			// An AsyncTask can be executed only once, so each text change builds a new task.
			filterTask = new LogFilterTask(this);
			filterTask.execute(filterText);
		}
	}

	@Override
	protected int getLayoutId()
	{
		return LayoutIds.screen_debug;
	}

	///////////////////////////////////////////////////////////////////////////

	ArrayList<String> allItems;
	ArrayList<String> filteredItems;
	static ArrayList<String> cachedItems;
	static float fontScale;

	@Override
	public void onPause()
	{
		super.onPause();

		// Leaving the screen applies the edits: the checkbox goes to preferAlternateStream, the
		// radio box to streamUrl and the video box to lastStreamUrl, and playStream is called
		// after all three are set.
		AppGlobal.preferAlternateStream = enableOverrideCheckBox.isChecked();
		AppGlobal.streamUrl = radioOverrideEdit.getText().toString();
		AppGlobal.lastStreamUrl = videoOverrideEdit.getText().toString();
		app.playStream();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The same three globals are read back here in the matching pairs used by onPause, with
		// null URLs shown as empty text.
		enableOverrideCheckBox.setChecked(AppGlobal.preferAlternateStream);
		videoOverrideEdit.setText(HttpHelper.nullToEmpty(AppGlobal.lastStreamUrl));
		radioOverrideEdit.setText(HttpHelper.nullToEmpty(AppGlobal.streamUrl));

		// Earlier tasks are cancelled before a fresh load, so every return to the screen reloads
		// the list.
		cancelRunningTasks();
		loadTask = new LogcatLoadTask(this);
		loadTask.execute();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Both tasks are cancelled so none keeps working for a fragment that is no longer started.
		cancelRunningTasks();
	}
}
