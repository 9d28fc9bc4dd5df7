/*
 * Loads the log lines that mention this process's id in the background and shows them in the debug
 * list. onPreExecute shows a single loading line from the shared cachedItems list. doInBackground
 * reads a one-shot log dump through loadLog. onPostExecute passes the result to showLog, which
 * shows the lines or replaces cachedItems with an error line.
 */
package ro.garnerio.seenow.android.fragments;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import ro.garnerio.seenow.android.StringIds;

class LogcatLoadTask extends AsyncTask<Void, Void, Boolean> {
	private ArrayList<String> loadedLines;
	final DebugFragment owner;

	LogcatLoadTask(DebugFragment owner) {
		this.owner = owner;
	}

	protected Boolean loadLog(Void... params) {
		BufferedReader bufferedReader = null;
		loadedLines = new ArrayList<String>();
		try {
			// -d dumps the current log and exits, so the read loop ends; -v time gives the
			// timestamped level/tag form that the row colors rely on.
			Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-v", "time" });
			bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			String pid = String.valueOf(android.os.Process.myPid());
			while ((line = bufferedReader.readLine()) != null) {
				// This is a plain substring test on the pid digits, so a line is kept when they
				// appear anywhere in it.
				if (line.contains(pid)) {
					loadedLines.add(line);
				}
				if (isCancelled())
					return false;
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected void showLog(Boolean success) {
		LogLineAdapter adapter = (LogLineAdapter) owner.debugList.getAdapter();
		if (success) {
			owner.filteredItems = loadedLines;
			adapter.lines = owner.filteredItems;
		} else {
			// cachedItems exists here because onPreExecute runs before this and creates it.
			DebugFragment.cachedItems.clear();
			DebugFragment.cachedItems.add(owner.activity.getResources().getString(StringIds.error_loading_log));
			adapter.lines = DebugFragment.cachedItems;
		}
		adapter.notifyDataSetChanged();
		// Scrolls to the last line only when more than one row is shown, so a lone error line does
		// not trigger it.
		if (adapter.getCount() > 1)
			owner.debugList.setSelection(adapter.getCount() - 1);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return loadLog(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showLog(result);
	}

	@Override
	protected void onPreExecute() {
		if (DebugFragment.cachedItems == null) {
			DebugFragment.cachedItems = new ArrayList<String>();
		} else {
			DebugFragment.cachedItems.clear();
		}
		DebugFragment.cachedItems.add(owner.activity.getResources().getString(StringIds.loading));
		LogLineAdapter adapter = (LogLineAdapter) owner.debugList.getAdapter();

		adapter.lines = DebugFragment.cachedItems;
		adapter.notifyDataSetChanged();
	}

}
