package ro.garnerio.seenow.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Looper;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.AnalyticsTracker;
import ro.garnerio.android.commonlibrary.MenuEntry;
import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.android.player.ActivityProvider;
import ro.garnerio.android.player.AudioPlayer;
import ro.garnerio.seenow.android.screens.RootActivity;
import ro.garnerio.seenow.android.screens.SplashScreen;

/**
 * The app's configuration and session state. The server URLs and values are loaded by
 * initializeAndLoad from the config JSON that the setting config_url (or the preference of the same
 * name) points at; login, PIN, e-mail, push and language state live in the preferences.
 */
public class AppGlobal implements ActivityProvider {

	public static final String TITLE_KEY = "title";
	public static final String URL_KEY = "url";
	public static final String SUBTITLE_KEY = "subtitle";
	public static final String THUMBNAIL_KEY = "thumbnail";
	public static final String ITEMS_KEY = "items";
	public static final String PACKAGES_KEY = "packages";
	public static final String MOVIES_KEY = "movies";

	private static final String PREFERENCES = "AppGlobal";
	/**
	 * Design sizes in pixels that the layouts were drawn for: a landscape tablet and a portrait
	 * phone. The screen factors are the real size divided by these.
	 */
	private static final int TABLET_WIDTH = 1280, TABLET_HEIGHT = 800, PHONE_WIDTH = 720, PHONE_HEIGHT = 1280;

	// Server URLs. userLoginUrl stays null until the config is loaded; the others read "" when the
	// config lacks them.
	public static String userLoginUrl, userRegisterUrl, userRecoveryUrl, carrierLoginUrl, fbLoginUrl, vodafoneLoginUrl;
	public static String setPinUrl, disablePinUrl, changePinUrl, pinStatusUrl;
	public static String homeUrl, epgUrl, leftMenuUrl, searchUrl, registerTermsUrl, translationsUrl;
	public static String markAsReadUrl, pushNotificationCheckUrl, pushNotificationTokenUrl;
	public static String vodafoneCheckPhoneUrl, vodafoneCheckCodeUrl;
	public static String updateUrl = "", updateMessage = "";
	public static String brandSplashUrl = "", splashUrl = "", brandHeaderUrl = "", headerUrl = "";
	public static String brandGradientLeftUrl = "", gradientLeftUrl = "", brandGradientRightUrl = "", gradientRightUrl = "";
	public static String gaRoot = "";

	public static boolean isTablet;
	/** Set-top-box build: D-pad focus handling. This build is for phones and tablets. */
	public static boolean isStbBuild = false;
	public static int brandColor = Color.rgb(0xD0, 0x10, 0x2A);
	public static int listsTimeout = 30000, searchTimeout = 30000;
	public static boolean paymentsEnabled, needsUpdate, splashFading;
	public static String language = "ro";

	// Debug overrides of the stream the player opens.
	public static boolean preferAlternateStream;
	public static String streamUrl, lastStreamUrl;

	public static String pushRegistrationId;
	public static int pushAppVersion;

	/** The left menu's header entry (viewType -4). */
	public static MenuEntry categoryGroupEntry;

	private static AppGlobal instance;
	private static boolean loggedIn, rememberMe, rememberFacebook, debugMode;
	private static String pin, email = "", password = "";
	private static float density = 1.0f;

	public float screenFactorX = 1.0f, screenFactorY = 1.0f, scaleX = 1.0f, scaleY = 1.0f, textScale = 1.0f;
	public boolean stopped, playerClosed;
	/** The radio player of the app's radio pages; it plays through the live main screen. */
	public AudioPlayer audioPlayer;
	/** The main screen that is alive, the host of the radio player. */
	Activity rootActivity;
	private int screenWidth, screenHeight;
	private final Context context;

	private AppGlobal(Context context) {
		this.context = context;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
		isTablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
		debugMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		readPreferences();
		if (screenWidth == 0 || screenHeight == 0) {
			setScreenSize(metrics.widthPixels, metrics.heightPixels);
		} else {
			setScreenSize(screenWidth, screenHeight);
		}
	}

	@Override
	public Activity getActivity() {
		return rootActivity;
	}

	/** The main screen starts: the radio player plays through it from now on. */
	public void attachRootActivity(RootActivity activity) {
		rootActivity = activity;
		if (audioPlayer == null) {
			audioPlayer = new AudioPlayer(this, false);
		}
	}

	public static synchronized AppGlobal getInstance(Context context) {
		if (instance == null) {
			instance = new AppGlobal(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Loads the config from the server and applies it, with the translations of the current
	 * language. On a worker thread it also fetches the brand images and shows the splash image.
	 * Returns false when the config cannot be had.
	 */
	public boolean initializeAndLoad(Activity activity) {
		// The AsyncTask-based fetches would wait forever inside another AsyncTask; the direct ones
		// may not run on the UI thread.
		boolean uiThread = Looper.myLooper() == Looper.getMainLooper();
		String configUrl = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
				.getString("config_url", context.getString(R.string.config_url));
		String data = uiThread ? HttpHelper.fetchStringDefault(configUrl) : HttpHelper.fetchDirectStringDefault(configUrl);
		if (HttpHelper.isEmpty(data)) {
			AppLog.logError("Global", "config not loaded from " + configUrl);
			return false;
		}
		applyConfig(HttpHelper.parseJsonObject(data));
		loadTranslations(uiThread);
		if (!uiThread) {
			ImageCache.init(activity);
			if (activity instanceof SplashScreen) {
				((SplashScreen) activity).showSplashImage();
			}
			new PushTokenTask(this, activity).execute();
		}
		return true;
	}

	private void applyConfig(JSONObject config) {
		userRegisterUrl = config.optString("userRegisterUrl");
		userRecoveryUrl = config.optString("userRecoveryUrl");
		carrierLoginUrl = config.optString("carrierLoginUrl");
		fbLoginUrl = config.optString("fbLoginUrl");
		vodafoneLoginUrl = config.optString("vodafoneLoginUrl");
		setPinUrl = config.optString("setPinUrl");
		disablePinUrl = config.optString("disablePinUrl");
		changePinUrl = config.optString("changePinUrl");
		pinStatusUrl = config.optString("pinStatusUrl");
		homeUrl = config.optString("homeUrl");
		epgUrl = config.optString("epgUrl");
		leftMenuUrl = config.optString("leftMenuUrl");
		searchUrl = config.optString("searchUrl");
		registerTermsUrl = config.optString("registerTermsUrl");
		translationsUrl = config.optString("translationsUrl");
		markAsReadUrl = config.optString("markAsReadUrl");
		pushNotificationCheckUrl = config.optString("pushNotificationCheckUrl");
		pushNotificationTokenUrl = config.optString("pushNotificationTokenUrl");
		vodafoneCheckPhoneUrl = config.optString("vodafoneCheckPhoneUrl");
		vodafoneCheckCodeUrl = config.optString("vodafoneCheckCodeUrl");
		updateUrl = config.optString("updateUrl");
		updateMessage = config.optString("updateMessage");
		splashUrl = config.optString("splashUrl");
		brandSplashUrl = config.optString("brandSplashUrl", splashUrl);
		headerUrl = config.optString("headerUrl");
		brandHeaderUrl = config.optString("brandHeaderUrl", headerUrl);
		gradientLeftUrl = config.optString("gradientLeftUrl");
		brandGradientLeftUrl = config.optString("brandGradientLeftUrl", gradientLeftUrl);
		gradientRightUrl = config.optString("gradientRightUrl");
		brandGradientRightUrl = config.optString("brandGradientRightUrl", gradientRightUrl);
		gaRoot = config.optString("gaRoot");
		String color = config.optString("brandColor");
		if (color.length() > 0) {
			brandColor = Color.parseColor(color);
		}
		listsTimeout = config.optInt("listsTimeout", listsTimeout);
		searchTimeout = config.optInt("searchTimeout", searchTimeout);
		paymentsEnabled = config.optBoolean("paymentsEnabled", true);
		splashFading = config.optBoolean("splashFading");
		needsUpdate = HttpHelper.getVersionCode(context) < config.optInt("minVersionCode");
		// Last, because a null userLoginUrl means "not loaded".
		userLoginUrl = config.optString("userLoginUrl");
	}

	/**
	 * Downloads the texts of the current language into LocalizedString. Runs on a worker thread.
	 */
	public void fetchTranslations(Activity activity) {
		loadTranslations(false);
	}

	private void loadTranslations(boolean uiThread) {
		if (HttpHelper.isEmpty(translationsUrl)) {
			return;
		}
		String url = translationsUrl + "?lang=" + HttpHelper.encodeUtf8(language);
		JSONObject strings = uiThread ? HttpHelper.fetchJsonObjectDefault(url) : HttpHelper.fetchDirectJsonObjectDefault(url);
		if (strings.length() > 0) {
			LocalizedString.loadRemote(strings);
		}
	}

	/**
	 * Takes the size of the content area and derives the scale factors from the design size of
	 * this device class.
	 */
	public void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		screenFactorX = (float) width / (isTablet ? TABLET_WIDTH : PHONE_WIDTH);
		screenFactorY = (float) height / (isTablet ? TABLET_HEIGHT : PHONE_HEIGHT);
		scaleX = screenFactorX;
		scaleY = screenFactorY;
		textScale = Math.min(screenFactorX, screenFactorY);
	}

	private void readPreferences() {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		rememberMe = prefs.getBoolean("rememberMe", false);
		preferAlternateStream = prefs.getBoolean("preferAlternateStream", false);
		streamUrl = prefs.getString("streamUrl", "");
		lastStreamUrl = prefs.getString("lastStreamUrl", "");
		rememberFacebook = prefs.getBoolean("rememberFacebook", false);
		loggedIn = prefs.getBoolean("loggedIn", false);
		email = prefs.getString("email", "");
		password = prefs.getString("password", "");
		pushRegistrationId = prefs.getString("pushId", null);
		pushAppVersion = prefs.getInt("pushAppVersion", 0);
		language = prefs.getString("language", language);
		screenWidth = prefs.getInt("screenWidth", 0);
		screenHeight = prefs.getInt("screenHeight", 0);
	}

	/**
	 * Saves the session, the remembered credentials, the push id, the language and the screen
	 * size. The password is kept only while "remember me" is set.
	 */
	public static void writePreferences(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.putBoolean("loggedIn", loggedIn);
		editor.putBoolean("rememberMe", rememberMe);
		editor.putBoolean("rememberFacebook", rememberFacebook);
		editor.putString("email", email);
		editor.putString("password", rememberMe ? password : "");
		editor.putString("pushId", pushRegistrationId);
		editor.putInt("pushAppVersion", pushAppVersion);
		editor.putString("language", language);
		editor.putBoolean("preferAlternateStream", preferAlternateStream);
		editor.putString("streamUrl", streamUrl);
		editor.putString("lastStreamUrl", lastStreamUrl);
		if (instance != null) {
			editor.putInt("screenWidth", instance.screenWidth);
			editor.putInt("screenHeight", instance.screenHeight);
		}
		editor.apply();
	}

	/** Keeps the debug screen's stream overrides; the next player start applies them. */
	public void playStream() {
		writePreferences(context);
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static void setLoggedIn(boolean value) {
		loggedIn = value;
	}

	/**
	 * null: the PIN is off; "": it is on but not generated yet; else the PIN itself.
	 */
	public static String getPin() {
		return pin;
	}

	public static void setPin(String value) {
		pin = value;
	}

	public static String getEmail() {
		return email;
	}

	public static void setEmail(String value) {
		email = value == null ? "" : value;
	}

	public static void setPassword(String value) {
		password = value == null ? "" : value;
	}

	public static void setRememberMe(boolean value) {
		rememberMe = value;
	}

	public static void setRememberFacebook(boolean value) {
		rememberFacebook = value;
	}

	public static String getPushId() {
		return pushRegistrationId;
	}

	public static void setPushId(String value) {
		pushRegistrationId = value;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static float getDensity() {
		return density;
	}

	public static float getScale() {
		return instance == null ? 1.0f : instance.textScale;
	}

	public static int getScreenWidth() {
		return instance == null ? 0 : instance.screenWidth;
	}

	public static String withTrailingColon(String text) {
		return text.endsWith(":") ? text : text + ":";
	}

	/**
	 * Sends an analytics event. extra names the screen it came from and goes before the label.
	 */
	public static void trackEvent(Context context, String category, String action, String label, long value, String extra) {
		AnalyticsTracker.getInstance().trackEvent(category, action,
				HttpHelper.isEmpty(extra) ? label : extra + "/" + label, (int) value);
	}

	/**
	 * The same, for a login; newSession is kept for the analytics that count sessions.
	 */
	public static void trackEvent(Context context, String category, String action, String label, long value, String extra,
			boolean newSession) {
		trackEvent(context, category, action, label, value, extra);
	}

	/**
	 * An intent that opens the main screen on the page url of the given viewType; "" and 0 open
	 * the home screen.
	 */
	public static Intent createRootIntent(Context context, String url, int viewType) {
		Intent intent = new Intent(context, RootActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(RootActivity.EXTRA_URL, url);
		intent.putExtra(RootActivity.EXTRA_VIEW_TYPE, viewType);
		return intent;
	}

	public static void restartActivity(Activity activity) {
		Intent intent = activity.getIntent();
		activity.finish();
		activity.startActivity(intent);
	}

	/** Logs in with the remembered e-mail and password, as after a registration. */
	public static void autoLogin(RootActivity activity) {
		activity.getAccountService().login(email, password, rememberMe);
	}

	public static void setCategoryGroupEntry(MenuEntry entry) {
		categoryGroupEntry = entry;
	}

	public static void markMessageRead(String pnid) {
		new MarkMessageReadTask(pnid).execute();
	}
}
