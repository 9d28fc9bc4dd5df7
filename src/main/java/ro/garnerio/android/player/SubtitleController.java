/*
 * Shows SRT-style subtitles for the player by sharing plain fields with background tasks: the
 * downloaded lines, the cursor lineIndex, and the current cue's start, end and text. refresh reads
 * the player's ClipResolver. A new URL starts SubtitleLoadTask, which calls refresh again when
 * done; with the URL unchanged, refresh then starts the SubtitleSyncTask loop. nextCue advances
 * the cursor one cue at a time, while showText and hideText post UI changes to the subtitle view's
 * handler. The font buttons resize text locally or forward the change to a connected cast session.
 * reset clears the URL and cue state between clips.
 */
package ro.garnerio.android.player;

import ro.garnerio.seenow.android.ViewIds;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;

public class SubtitleController implements View.OnClickListener {
	/**
	 * Weak reference to the player, which returns null once the player has been collected.
	 */
	WeakReference<GarneRioPlayer> playerRef;

	private Runnable hideTask;
	TextView subtitleView;
	private TextView label;
	private ImageButton fontUpButton;
	private ImageButton fontDownButton;
	/**
	 * An empty string means no URL; refresh compares it with the resolver's URL to detect a
	 * change.
	 */
	private String currentUrl = "";

	boolean subtitlesEnabled = false;
	boolean loaded;
	/**
	 * Raw file lines filled by SubtitleLoadTask; lineIndex is the cursor into them.
	 */
	ArrayList<String> lines;

	boolean loading;
	/**
	 * Last playback position seen by the sync loop; a smaller new position means playback jumped
	 * back.
	 */
	long positionMs;
	long startMs;
	long endMs;
	StringBuilder currentText;
	int lineIndex;
	/**
	 * True when a newly parsed cue's text has not been shown yet.
	 */
	boolean textReady;

	private int fontSize = 28;

	public SubtitleController(GarneRioPlayer activity) {
		playerRef = new WeakReference<GarneRioPlayer>(activity);

		this.loaded = false;
		this.lines = new ArrayList<String>();
		this.loading = false;
		this.positionMs = 0;
		this.startMs = 0;
		this.endMs = 0;
		this.currentText = new StringBuilder();
		this.lineIndex = 0;
		this.textReady = false;
		this.fontSize = 28;
		this.subtitleView = (TextView) activity.findViewById(ViewIds.player_subtitles);
		this.label = (TextView) activity.findViewById(ViewIds.label_sub);
		this.label.setText(LocalizedString.SUB.getText());
		fontUpButton = (ImageButton) activity.findViewById(ViewIds.button_font_up);
		fontDownButton = (ImageButton) activity.findViewById(ViewIds.button_font_down);
		fontUpButton.setOnClickListener(this);
		fontDownButton.setOnClickListener(this);

		hideTask = new HideSubtitleTask(this);
	}

	final void showText(String text) {
		// Skipped when the view has no handler to post to, as when it is detached.
		if (subtitleView == null || subtitleView.getHandler() == null) {
			return;
		}
		subtitleView.getHandler().post(new SubtitleDisplayTask(this, text));
	}

	private boolean hasUrl() {
		return this.currentUrl.length() > 0;
	}

	final void hideText() {
		if (subtitleView == null || subtitleView.getHandler() == null) {
			return;
		}
		subtitleView.getHandler().post(hideTask);
	}

	/**
	 * Expects lineIndex at a cue's counter line and reads the counter, the timing line, the text
	 * lines and the trailing blank line, leaving the cursor at the next counter. Returns false at
	 * the end of the lines or on a bad timing line.
	 */
	final boolean nextCue() {
		boolean m_success = false;

		if (this.lineIndex != this.lines.size()) {
			//skip the counter line
			++this.lineIndex;
		} else {
			return m_success;
		}
		if (this.lineIndex == this.lines.size() || !parseTiming()) {
			return m_success;
		}
		//we got the time, go one more line
		++this.lineIndex;

		if (lineIndex == lines.size()) {
			return m_success;
		}

		this.currentText.setLength(0);
		// collect the text lines up to the next empty line
		while (this.lineIndex < this.lines.size() && this.lines.get(this.lineIndex).length() > 0) {
			// Text of a cue that has already ended is not collected, so a jump forward does not
			// build text for every passed cue.
			if (this.positionMs <= this.endMs) {
				appendLine();
			}
			++this.lineIndex;
		}
		if (this.lineIndex != this.lines.size()) {
			// skip the next line that was empty
			++this.lineIndex;
		}
		m_success = true;
		this.textReady = true;

		return m_success;
	}

	private boolean parseTiming() {
		String[] str = this.lines.get(this.lineIndex).split(" --> ");
		if (str.length != 2) {
			return false;
		}
		// Example: 01:02:03,450 splits into 1, 2, 3 and 450, giving 3600000 + 120000 + 3000 + 450
		// = 3723450 ms.
		String[] start = str[0].split("[:,]");
		String[] end = str[1].split("[:,]");
		// startMs is stored before the end is checked, so a bad end part still leaves the new
		// start in place.
		if (start.length != 4) {
			return false;
		}
		this.startMs = Integer.parseInt(start[0]) * 60 * 60 * 1000L
			+ Integer.parseInt(start[1]) * 60 * 1000L
			+ Integer.parseInt(start[2]) * 1000L
			+ Integer.parseInt(start[3]);
		if (end.length != 4) {
			return false;
		}
		this.endMs = Integer.parseInt(end[0]) * 60 * 60 * 1000L
			+ Integer.parseInt(end[1]) * 60 * 1000L
			+ Integer.parseInt(end[2]) * 1000L
			+ Integer.parseInt(end[3]);
		return true;
	}

	private void appendLine() {
		if (this.currentText.length() > 0) {
			// Multi-line cues are joined with <br/> because the text is rendered through
			// Html.fromHtml.
			this.currentText.append("<br/>");
		}
		this.currentText.append(this.lines.get(this.lineIndex));
	}

	/**
	 * Forgets the loaded subtitles and hides the text, so the next clip starts clean.
	 */
	public void reset() {
		this.loaded = false;
		this.loading = false;
		this.currentUrl = "";
		this.lines.clear();
		this.lineIndex = 0;
		this.positionMs = 0;
		this.startMs = 0;
		this.endMs = 0;
		this.currentText.setLength(0);
		this.textReady = false;
		hideText();
	}

	public void disable() {
		Log.d("MDSubtitles", "the srt are now DISABLED");
		subtitlesEnabled = false;
	}

	public void updateVisibility() {
		GarneRioPlayer player = playerRef.get();
		// The label and font buttons are shown when a subtitle URL is set or the cast session
		// reports subtitles.
		if (hasUrl() || (player != null && player.chromecastManager.hasSubtitles())) {
			label.setVisibility(View.VISIBLE);
			fontUpButton.setVisibility(View.VISIBLE);
			fontDownButton.setVisibility(View.VISIBLE);
		} else {
			label.setVisibility(View.INVISIBLE);
			fontUpButton.setVisibility(View.INVISIBLE);
			fontDownButton.setVisibility(View.INVISIBLE);
		}
	}

	public boolean refresh() {
		GarneRioPlayer player = playerRef.get();
		if (player == null) {
			return false;
		}
		ClipResolver config = player.getPlayerConfig();
		// Subtitles are enabled only for VOD content.
		this.subtitlesEnabled = config.isVod();

		String strUrl = config.getSubtitlesFor(false);
		boolean m_success = false;
		// There are three cases: a new non-empty URL starts a download, no URL or disabled
		// subtitles clears the state, and the same URL again starts the sync loop.
		if (subtitlesEnabled && strUrl != null && strUrl.length() > 0 && currentUrl.compareTo(strUrl) != 0) {
			Log.w("MDSubtitles", "the strURL has changed. Refreshing data...");
			this.currentUrl = strUrl;
			AsyncTask<String, Void, Void> m_loadTask = new SubtitleLoadTask(this);
			// From Honeycomb on, execute runs tasks one at a time, so the thread pool keeps the
			// download from queuing behind the long-running sync loop.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				m_loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strUrl);
			} else {
				m_loadTask.execute(strUrl);
			}
			m_success = true;
		} else if (strUrl == null || strUrl.length() == 0 || !subtitlesEnabled) {
			this.loaded = false;
			this.currentUrl = "";
			this.disable();
		} else {
			Log.i("MDSubtitles", "the srt are now ENABLED");
			if (!this.loading) {
				// Marked before the task starts, so a second refresh does not start a second loop
				// over the same parser.
				this.loading = true;
				AsyncTask<Void, Void, Void> m_syncTask = new SubtitleSyncTask(this);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					m_syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					m_syncTask.execute();
				}
			}
			m_success = true;
		}
		return m_success;
	}

	@Override
	public void onClick(View v) {
		// Clicks from anything other than the two font buttons are logged and ignored.
		boolean up = (v == fontUpButton);
		if (v != fontDownButton && !up) {
			Log.e("MDSubtitles", "unknown button clciked");
			return;
		}

		GarneRioPlayer player = playerRef.get();
		if (player != null && player.chromecastManager.isConnected()) {
			player.chromecastManager.adjustSubtitleSize(up);
		} else if (up) {
			this.fontSize++;
		} else if (this.fontSize > 1) {
			this.fontSize--;
		}
		// The local view is resized even when the cast session handled the change.
		subtitleView.setTextSize(this.fontSize);
	}
}
