/*
 * Filters the loaded log lines in the background by a case-insensitive substring and shows the
 * result in the debug list.
 */
package ro.garnerio.seenow.android.fragments;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Locale;

class LogFilterTask extends AsyncTask<String, Void, Boolean> {
	final DebugFragment owner;
	private ArrayList<String> matchedLines;

	LogFilterTask(DebugFragment owner) {
		this.owner = owner;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		if (owner.filteredItems != null) {
			matchedLines = new ArrayList<String>(owner.filteredItems.size());
			// 0: last added line was a match, 1: last added line was the "..." marker
			int lastElementAdded = 0;
			for (String s : owner.filteredItems) {
				// Lowercasing with Locale.US keeps the match independent of the device language.
				if (s.toLowerCase(Locale.US).contains(params[0].toLowerCase(Locale.US))) {
					matchedLines.add(s);
					lastElementAdded = 0;
				} else if (lastElementAdded == 0) {
					matchedLines.add("...");
					lastElementAdded = 1;
				}
				if (isCancelled())
					return false;
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (success) {
			LogLineAdapter adapter = (LogLineAdapter) owner.debugList.getAdapter();
			owner.allItems = matchedLines;
			adapter.lines = owner.allItems;
			adapter.notifyDataSetChanged();
		}
	}
}
