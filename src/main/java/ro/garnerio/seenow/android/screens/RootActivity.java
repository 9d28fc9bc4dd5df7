package ro.garnerio.seenow.android.screens;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ro.garnerio.android.commonlibrary.MenuEntry;
import ro.garnerio.android.commonlibrary.MenuItemAdapter;
import ro.garnerio.android.commonlibrary.image.ImageCallback;
import ro.garnerio.android.commonlibrary.image.ImageLoader;
import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.android.player.AudioPlayer;
import ro.garnerio.seenow.android.AccountApi;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.DialogFactory;
import ro.garnerio.seenow.android.DrawableResources;
import ro.garnerio.seenow.android.FacebookDialogCallback;
import ro.garnerio.seenow.android.ImageCache;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.R;
import ro.garnerio.seenow.android.RentState;
import ro.garnerio.seenow.android.StringIds;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.account.ChangePasswordScreen;
import ro.garnerio.seenow.android.account.LoginScreen;
import ro.garnerio.seenow.android.account.NoPaymentsScreen;
import ro.garnerio.seenow.android.account.PinChangeScreen;
import ro.garnerio.seenow.android.account.PinDisableScreen;
import ro.garnerio.seenow.android.account.RecoverFragment;
import ro.garnerio.seenow.android.account.RentFragment;
import ro.garnerio.seenow.android.fragments.DebugFragment;
import ro.garnerio.seenow.android.fragments.DeviceLimitScreen;
import ro.garnerio.seenow.android.fragments.EpgScreen;
import ro.garnerio.seenow.android.fragments.HelpScreen;
import ro.garnerio.seenow.android.fragments.HomeScreen;
import ro.garnerio.seenow.android.fragments.LanguageScreen;
import ro.garnerio.seenow.android.fragments.MessagesFragment;
import ro.garnerio.seenow.android.fragments.MovieDetailsFragment;
import ro.garnerio.seenow.android.fragments.MyAccountFragment;
import ro.garnerio.seenow.android.fragments.TermsFragment;
import ro.garnerio.seenow.android.fragments.TvFragment;
import ro.garnerio.seenow.android.fragments.VirtualListFragment;
import ro.garnerio.seenow.android.fragments.VodafoneAssociatePhone;
import ro.garnerio.seenow.android.rent.RentScreen;

/**
 * The main screen: a top bar, the left menu in a drawer, and one page screen (a BaseFragment) at a
 * time in the content frame, chosen by its viewType and fed by its page url. The screens are kept
 * on the fragment back stack; the home screen is its root.
 */
public class RootActivity extends TrackedActivity implements ImageCallback, ActionCallbacks, View.OnClickListener {

	/** Intent extras naming the screen to open at start. */
	public static final String EXTRA_URL = "dataURL", EXTRA_VIEW_TYPE = "viewType";

	/** The viewType of a popup over the screen: its page loads into popup_holder. */
	public static final int POPUP_VIEW_TYPE = 22;

	/** The remote's media keys, compared by the radio screens. */
	public static int mediaPauseKeyCode = KeyEvent.KEYCODE_MEDIA_PAUSE, mediaPlayKeyCode = KeyEvent.KEYCODE_MEDIA_PLAY;

	/** The station list handed to the player with the next start. */
	static JSONArray stationLists;

	// Data for the managed dialogs of DialogFactory.
	public String popupTitle, popupMessage, popupExtra;

	public BaseFragment currentFragment;
	public MenuItemAdapter leftMenuAdapter;
	public boolean leftMenuRefreshing;
	public int pendingTitleLoads;
	/** True while the soft keyboard covers the screen. */
	public boolean popupDismissed;
	public long lastRefreshTime;
	/** System.nanoTime of the last start and resume; a screen loaded before them reloads. */
	public long startNanos, resumeNanos;
	public AppGlobal screenInfo;

	public DrawerLayout drawerLayout;
	public View leftDrawer, workIndicator, backButton, channelToggle;
	public ViewGroup contentFrame;
	private ViewGroup popupHolder;
	private ImageView headerImage;
	private DrawerToggleListener drawerToggle;
	private AccountApi accountService;
	private UiLifecycleHelper facebookHelper;
	private View facebookButton;
	private String shareLink;
	private boolean shareAfterLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenInfo = AppGlobal.getInstance(this);
		screenInfo.attachRootActivity(this);
		facebookHelper = new UiLifecycleHelper(this, new FacebookSessionCallback(this));
		facebookHelper.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_root);
		drawerLayout = (DrawerLayout) findViewById(ViewIds.drawer_layout);
		contentFrame = (ViewGroup) findViewById(ViewIds.content_frame);
		leftDrawer = findViewById(ViewIds.left_drawer);
		workIndicator = findViewById(ViewIds.work_indicator);
		popupHolder = (ViewGroup) findViewById(ViewIds.popup_holder);
		backButton = findViewById(ViewIds.root_top_toolbar_back);
		channelToggle = findViewById(R.id.root_top_toolbar_channels);
		headerImage = (ImageView) findViewById(ViewIds.root_top_toolbar_menu_image_right);
		backButton.setOnClickListener(new BackClickListener(this));
		findViewById(ViewIds.root_top_toolbar_menu).setOnClickListener(new MenuClickListener(this));
		popupHolder.setOnTouchListener(new TouchBlockListener(this));

		drawerToggle = new DrawerToggleListener(this, this, drawerLayout, DrawableResources.ic_navigation_drawer,
				StringIds.drawer_open, StringIds.drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);

		leftMenuAdapter = new MenuItemAdapter(this, LayoutIds.item_left_menu, new ArrayList<MenuEntry>(), this,
				getResources().getColor(R.color.menu_selected));
		((ListView) findViewById(R.id.left_drawer_list)).setAdapter(leftMenuAdapter);
		SearchView searchView = (SearchView) findViewById(R.id.left_drawer_search);
		searchView.setOnQueryTextListener(new SearchQueryListener(this, searchView));
		searchView.setOnKeyListener(new SearchKeyListener(this, searchView));
		View root = findViewById(android.R.id.content);
		root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, root));
		if (ImageCache.headerDrawable != null) {
			headerImage.setImageDrawable(ImageCache.headerDrawable);
		}
		if (savedInstanceState == null) {
			// Home loads the menu too.
			showHome();
			openFromIntent(getIntent());
		} else {
			refreshMenu();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		openFromIntent(intent);
	}

	/**
	 * Opens the screen a link names, or the target of a push notification.
	 */
	private void openFromIntent(Intent intent) {
		int viewType = intent.getIntExtra(EXTRA_VIEW_TYPE, 0);
		String url = intent.getStringExtra(EXTRA_URL);
		if (viewType != 0 && !HttpHelper.isEmpty(url)) {
			navigate(viewType, url);
		}
		String pushId = intent.getStringExtra("pnid");
		if (!HttpHelper.isEmpty(pushId)) {
			new PushLinkTask(this, pushId, true, intent.getStringExtra("title"), intent.getStringExtra("message")).execute();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		startNanos = System.nanoTime();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeNanos = System.nanoTime();
		facebookHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		facebookHelper.onPause();
	}

	@Override
	protected void onDestroy() {
		facebookHelper.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		facebookHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialogCallback());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		facebookHelper.onSaveInstanceState(outState);
	}

	// ----- left menu

	/** Reloads the left menu from the server. */
	public void refreshMenu() {
		// Every call loads: the tasks run one after another, so the last answer, which follows
		// the newest login state, is the one shown.
		leftMenuRefreshing = true;
		new MenuLoadTask(this).execute();
	}

	public void loadListHeaderImage(MenuEntry entry, String url) {
		pendingTitleLoads++;
		ImageLoader.displayOne(leftDrawer, url, pendingTitleLoads, false, new ImageLoadCallback(this, entry));
	}

	/** A left menu row was clicked; its tag is its position. */
	@Override
	public void onClick(View row) {
		if (row.getTag() instanceof JSONObject) { // a cell of a grouped grid
			openItem((JSONObject) row.getTag(), currentFragment);
			return;
		}
		MenuEntry entry = leftMenuAdapter.getItem((Integer) row.getTag());
		if (entry.isSeparator && !entry.isClickable) {
			return;
		}
		drawerLayout.closeDrawers();
		if (entry.viewType == -2) {
			goHome();
		} else if (entry.viewType == -3) {
			getAccountService().startAsyncRequest(entry.url);
		} else if (entry.viewType == 233) { // the associated carrier number, with nothing to pay
			startVodafonePayment(null, null);
		} else {
			navigate(entry.viewType, entry.url);
		}
	}

	public void refreshOptionsMenu() {
		invalidateOptionsMenu();
	}

	/** The top bar's menu button calls this with a null menu: it opens or closes the left menu. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (menu == null) {
			if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
				drawerLayout.closeDrawer(GravityCompat.START);
			} else {
				drawerLayout.openDrawer(GravityCompat.START);
			}
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	// ----- navigation

	/**
	 * The screen for a viewType, or null when this app has none.
	 */
	protected BaseFragment createScreen(int viewType) {
		switch (viewType) {
			case -2:
			case 0:
				return new HomeScreen();
			case 1:
			case 3:
			case 6:
			case 8:
			case 11:
			case 18:
				return new VirtualListFragment();
			case 2:
				// Movie details; as with the languages, the server's pages give the number.
				return new MovieDetailsFragment();
			case 4:
				// TV sections; the server's menu gives the number.
				return new TvFragment();
			case 9:
			case 14:
				return new LoginScreen();
			case 10:
				return new TermsFragment();
			case 12:
				return new MyAccountFragment();
			case 13:
				return new NoPaymentsScreen();
			case 15:
				return new RecoverFragment();
			case 16:
				// Help topics; the server's menu gives the number.
				return new HelpScreen();
			case 17:
				// The language list; no file names its viewType, so the server's menu gives it as 17.
				return new LanguageScreen();
			case 19:
				// The authorised devices; my account's entry gives the number.
				return new DeviceLimitScreen();
			case 20:
				// The messages; as with the languages, the server's menu gives the number.
				return new MessagesFragment();
			case 21:
				// Change password; the server's menu gives the number, the page URL is the service.
				return new ChangePasswordScreen();
			case 23:
				return new EpgScreen();
			case 105:
				// The rent periods of an item: the tablet screen or the phone one.
				return AppGlobal.isTablet ? new RentScreen() : new RentFragment();
			case 231:
			case 232:
			case 233:
				return new VodafoneAssociatePhone();
			case 999:
				return new DebugFragment();
			case 1000:
				return new PinChangeScreen();
			case 1001:
				return new PinDisableScreen();
			default:
				return null;
		}
	}

	public String buildFragmentTag(int viewType, String url) {
		return viewType + ":" + url;
	}

	public void navigate(int viewType, String url) {
		navigate(viewType, url, null);
	}

	/**
	 * The screen of the viewType on the url, with its arguments, or null when this app has none.
	 */
	private BaseFragment buildScreen(int viewType, String url, Bundle extras) {
		BaseFragment screen = createScreen(viewType);
		if (screen != null) {
			Bundle args = extras == null ? new Bundle() : new Bundle(extras);
			args.putString(EXTRA_URL, url);
			args.putInt(EXTRA_VIEW_TYPE, viewType);
			screen.setArguments(args);
			screen.menuItemId = viewType;
		}
		return screen;
	}

	/**
	 * Opens the screen of the viewType on the url, with extra arguments, on top of the stack.
	 */
	public void navigate(int viewType, String url, Bundle extras) {
		// Tablets change the password and the PIN in dialogs instead of screens.
		int tabletDialog = viewType == 21 ? 3 : viewType == 1000 ? 60 : viewType == 1001 ? 61 : -1;
		if (AppGlobal.isTablet && tabletDialog != -1) {
			popupExtra = url;
			showDialog(tabletDialog);
			return;
		}
		if (viewType == POPUP_VIEW_TYPE) {
			showWorkIndicator();
			new PageLoadTask(this, url, viewType).execute();
			return;
		}
		BaseFragment screen = buildScreen(viewType, url, extras);
		if (screen == null) {
			AppLog.logError("Root", "no screen for viewType " + viewType);
			return;
		}
		screen.menuCategory = url;
		hidePopup(false, false);
		getSupportFragmentManager().beginTransaction().replace(ViewIds.content_frame, screen, buildFragmentTag(viewType, url))
				.addToBackStack(buildFragmentTag(viewType, url)).commitAllowingStateLoss();
	}

	/** Clears the stack and shows the home screen, with the menu for the user as they are now. */
	public void showHome() {
		refreshMenu();
		FragmentManager manager = getSupportFragmentManager();
		manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		manager.beginTransaction().replace(ViewIds.content_frame, buildScreen(-2, AppGlobal.homeUrl, null),
				buildFragmentTag(-2, AppGlobal.homeUrl)).commitAllowingStateLoss();
	}

	public void goHome() {
		showHome();
	}

	/** Drops every screen, so none is reused with data of before (a language change). */
	public void resetScreens() {
		getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		currentFragment = null;
	}

	/** The object that moves between screens: this activity. */
	public RootActivity getNavigator() {
		return this;
	}

	/** The stack of screens: this activity. */
	public RootActivity getScreenStack() {
		return this;
	}

	public void goBack() {
		onBackPressed();
	}

	/** Takes the top screen off the stack. */
	public void removeTop() {
		getSupportFragmentManager().popBackStack();
	}

	/** Calls the listener for each screen on the stack. */
	public void postAction(ItemSelectionListener listener) {
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof BaseFragment) {
				listener.onItemSelected((BaseFragment) fragment);
			}
		}
	}

	/**
	 * Opens what an item of a page points at: its screen (viewType and url).
	 */
	public void openItem(JSONObject item, Object from) {
		int viewType = item.optInt("viewType", 0);
		String url = item.optString("url");
		if (url.length() == 0) {
			url = item.optString("dataUrl");
		}
		if (viewType == 0 && item.has("playURL")) {
			playItem(item, false);
		} else if (viewType == -2) {
			goHome();
		} else if (viewType != 0) {
			navigate(viewType, url);
		}
	}

	public void navigateTo(JSONObject item, HomeScreen from) {
		openItem(item, from);
	}

	public void navigateFromJson(JSONObject item, Object from, boolean animate, boolean addToStack) {
		openItem(item, from);
	}

	/** Whether a message or push carries a target to open. */
	public static boolean isNavigableJson(JSONObject json) {
		return json != null && ((json.optInt("viewType", 0) != 0
				&& !(json.optString("url").isEmpty() && json.optString("dataUrl").isEmpty())) || json.has("playURL"));
	}

	/** The title-bar button a phone's EPG shows to switch to the channel list. */
	public View getChannelToggleView() {
		return channelToggle;
	}

	public BaseFragment getCurrentFragment() {
		return currentFragment;
	}

	@Override
	public void onBackPressed() {
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawers();
		} else if (popupHolder.getVisibility() == View.VISIBLE) {
			hidePopup(true, false);
		} else if (currentFragment != null && currentFragment.isRootScreen()) {
			// the screen took the back step itself
		} else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (currentFragment != null && currentFragment.requestFocusOnKey(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// ----- hooks of the screens

	public void onFragmentResumed(BaseFragment fragment) {
		currentFragment = fragment;
		backButton.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);
		findViewById(ViewIds.root_top_toolbar_menu).setVisibility(backButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	public void onFragmentStarted(BaseFragment fragment) {
		currentFragment = fragment;
	}

	public void onFragmentStopped(BaseFragment fragment) {
		if (currentFragment == fragment) {
			currentFragment = null;
		}
	}

	/** Shows the page's background image in the top bar, or the brand header. */
	public void updateTopBar(String backgroundUrl, BaseFragment fragment) {
		if (HttpHelper.isEmpty(backgroundUrl)) {
			headerImage.setImageDrawable(ImageCache.headerDrawable);
		} else {
			ImageLoader.displayOne(headerImage, backgroundUrl, 0, false, this);
		}
	}

	/** Whether a popup or the left menu covers the screen. */
	public boolean isPopupOrDrawerActive(boolean includeDrawer) {
		return popupHolder.getVisibility() == View.VISIBLE
				|| (includeDrawer && drawerLayout.isDrawerOpen(GravityCompat.START));
	}

	public void hidePopup(boolean animate, boolean keep) {
		popupHolder.setVisibility(View.GONE);
		popupHolder.removeAllViews();
	}

	/**
	 * Shows a page over the screen: its images in a pager with dots, its entries (each with its
	 * action) and its links. Nothing shows for a failed load.
	 */
	public void showPopupContent(int requestId, JSONObject json, Object from) {
		hidePopup(false, false);
		if (json == null || json.length() == 0) {
			return;
		}
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(getResources().getColor(R.color.menu_background));
		float density = getResources().getDisplayMetrics().density;
		int padding = (int) (16 * density);
		content.setPadding(padding, padding, padding, padding);
		addPopupText(content, json.optString("title"), null);
		JSONArray images = json.optJSONArray("images");
		if (images != null && images.length() > 0) {
			ViewPager pager = new ViewPager(this);
			pager.setAdapter(new TutorialPagerAdapter(this, images.length(), images));
			content.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (180 * density)));
			LinearLayout dotsHolder = new LinearLayout(this);
			dotsHolder.setGravity(Gravity.CENTER);
			content.addView(dotsHolder);
			pager.setOnPageChangeListener(new PageIndicatorListener(this, createPageIndicators(dotsHolder, images.length())));
		}
		JSONArray items = json.optJSONArray("items");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			addPopupText(content, item.optString("title"), new MenuItemClickListener(this, item.optInt("action"), item));
		}
		JSONArray links = json.optJSONArray("links");
		for (int i = 0; links != null && i < links.length(); i++) {
			JSONObject link = links.optJSONObject(i);
			addPopupText(content, link.optString("title"), new ExternalLinkClickListener(this, link));
		}
		popupHolder.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		popupHolder.setVisibility(View.VISIBLE);
	}

	/** A line of the popup; one with a listener is a button. */
	private void addPopupText(LinearLayout content, String text, View.OnClickListener listener) {
		TextView line;
		if (listener == null) {
			line = new TextView(this);
			line.setTextColor(getResources().getColor(R.color.menu_text));
		} else {
			line = new Button(this);
			line.setOnClickListener(listener);
		}
		line.setText(text);
		content.addView(line);
	}

	@Override
	public void onShown() { // the screen has filters: show their toggle
		findViewById(ViewIds.filter_img).setVisibility(View.VISIBLE);
	}

	@Override
	public void onDismissed() {
		findViewById(ViewIds.filter_img).setVisibility(View.GONE);
	}

	// ----- dialogs and progress

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = DialogFactory.createDialog(id, this);
		// Built now, so that DialogFactory's prepare step finds the dialog's views and buttons.
		if (dialog != null) {
			dialog.create();
		}
		return dialog;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		DialogFactory.prepareDialog(id, dialog, this);
	}

	/**
	 * Shows a message dialog: 97 for a result, 99 for a notice.
	 */
	@SuppressWarnings("deprecation")
	public void showMessage(String title, String message, int dialogId) {
		popupTitle = title;
		popupMessage = message;
		showDialog(dialogId);
	}

	/**
	 * Shows the not-rented dialog with the rent url.
	 */
	@SuppressWarnings("deprecation")
	public void showUrlDialog(String title, String message, String url, int dialogId) {
		popupTitle = title;
		popupMessage = message;
		popupExtra = url;
		showDialog(dialogId);
	}

	public void showWorkIndicator() {
		workIndicator.setVisibility(View.VISIBLE);
	}

	public void hideWorkIndicator() {
		workIndicator.setVisibility(View.GONE);
	}

	public void hideSoftKeyboard() {
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	// Focus moves of the D-pad builds: up from a screen to the top bar, and back to the screen.

	public void moveFocusUp() {
		focusTopButton();
	}

	public void focusTopButton() {
		View top = backButton.getVisibility() == View.VISIBLE ? backButton : findViewById(ViewIds.root_top_toolbar_menu);
		top.requestFocus();
	}

	public void requestDefaultFocus() {
		contentFrame.requestFocus();
	}

	public void resetFocus() {
		contentFrame.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		contentFrame.requestFocus();
	}

	public void clearUnwantedFocus() {
		View focus = getCurrentFocus();
		if (focus != null && !isInside(focus, contentFrame)) {
			focus.clearFocus();
		}
	}

	private static boolean isInside(View view, ViewGroup group) {
		for (Object parent = view.getParent(); parent != null; parent = ((android.view.ViewParent) parent).getParent()) {
			if (parent == group) {
				return true;
			}
		}
		return false;
	}

	/** Makes the round page indicators of a carousel, the first one marked. */
	public TextView[] createPageIndicators(LinearLayout holder, int count) {
		holder.removeAllViews();
		TextView[] dots = new TextView[count];
		for (int i = 0; i < count; i++) {
			dots[i] = new TextView(this);
			dots[i].setText("\u2022");
			dots[i].setTextSize(24);
			dots[i].setTextColor(i == 0 ? AppGlobal.brandColor : 0xFFAAAAAA);
			holder.addView(dots[i]);
		}
		return dots;
	}

	/** Places a button at a design position, scaled to the screen. */
	public void placeView(Button button, int x, int y, int width, int height) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * screenInfo.scaleX), (int) (height * screenInfo.scaleY));
		params.leftMargin = (int) (x * screenInfo.scaleX);
		params.topMargin = (int) (y * screenInfo.scaleY);
		button.setLayoutParams(params);
	}

	// ----- server calls

	/** The account operations (login, PIN, logout ...). */
	public AccountApi getAccountService() {
		if (accountService == null) {
			accountService = new AccountApi(this);
		}
		return accountService;
	}

	/**
	 * Asks the server for the PIN state of the user and keeps it in AppGlobal. Safe off the UI
	 * thread.
	 */
	public void fetchPinStatus() {
		if (!AppGlobal.isLoggedIn() || HttpHelper.isEmpty(AppGlobal.pinStatusUrl)) {
			return;
		}
		JSONObject status = android.os.Looper.myLooper() == android.os.Looper.getMainLooper()
				? HttpHelper.fetchJsonObjectDefault(AppGlobal.pinStatusUrl)
				: HttpHelper.fetchDirectJsonObjectDefault(AppGlobal.pinStatusUrl);
		if (status.has("pin")) {
			AppGlobal.setPin(status.optBoolean("enabled") ? status.optString("pin") : null);
		}
	}

	/** A GET whose answer is not read, such as adding to the watch list. */
	public void callUrl(String url) {
		HttpHelper.requestInBackground(url, null, HttpHelper.getDefaultTimeout());
	}

	public void onRequestFinished() {
		hideWorkIndicator();
	}

	/** Searches the catalogue for the query. */
	public void checkUrlSuccess(String query) {
		Bundle args = new Bundle();
		args.putString("query", query);
		navigate(8, AppGlobal.searchUrl, args);
	}

	/**
	 * The rent call of the not-rented dialog: asks the server to rent through the url, then shows
	 * the result in dialog 97 and has the screens reload.
	 */
	public void setPin(final String rentUrl) {
		showWorkIndicator();
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject result = HttpHelper.fetchDirectJsonObjectDefault(rentUrl);
				if (result.length() == 0) {
					runOnUiThread(new ShowRetryDialogRunnable(RootActivity.this));
				} else if (result.optBoolean("success")) {
					popupTitle = result.optString("title");
					startNanos = System.nanoTime();
					runOnUiThread(new ShowSuccessResultRunnable(RootActivity.this, result.optString("message")));
				} else {
					runOnUiThread(new ShowFailedResultRunnable(RootActivity.this, result.optString("message")));
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideWorkIndicator();
						if (currentFragment != null) {
							currentFragment.invalidate();
							currentFragment.loadData();
						}
					}
				});
			}
		}).start();
	}

	/** The app's radio player. */
	public AudioPlayer getPlayer() {
		return screenInfo.audioPlayer;
	}

	/**
	 * Pays through the carrier: the payment screen (viewType 233) opens with the carrier's
	 * payment page and the page to check the payment on.
	 */
	public void startVodafonePayment(String externalUrl, String pendingUrl) {
		Bundle args = new Bundle();
		args.putString("vodafoneExternalURL", externalUrl);
		args.putString("vodafonePendingURL", pendingUrl);
		args.putString("phone", VodafoneAssociatePhone.getPhone());
		navigate(233, "fake", args);
	}

	/**
	 * The state of the Facebook session changed: an open session logs in on fbLoginUrl with its
	 * token, or posts the pending share; a failure is shown.
	 */
	public void onFacebookStateChanged(Session session, SessionState state, Exception exception) {
		AppLog.logDebug("Root", "facebook session state=" + state);
		// Only a login or share the user asked for reports; the SDK also calls back on its own.
		if (facebookButton == null && !shareAfterLogin) {
			return;
		}
		if (exception != null) {
			shareAfterLogin = false;
			unblockFacebookButton();
			showMessage(LocalizedString.ERROR.getText(), LocalizedString.LOGIN_FAILED.getText(), 99);
			return;
		}
		if (!state.isOpened()) {
			return;
		}
		if (shareAfterLogin) {
			shareAfterLogin = false;
			startFacebookShare();
			return;
		}
		unblockFacebookButton();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("access_token", session.getAccessToken()));
		params.add(new BasicNameValuePair("pnid", AppGlobal.getPushId()));
		JSONObject json = HttpHelper.fetchJsonObject(AppGlobal.fbLoginUrl, params);
		if (json.optBoolean("success")) {
			AppGlobal.setLoggedIn(true);
			AppGlobal.setRememberFacebook(true);
			AppGlobal.writePreferences(this);
			refreshMenu();
			goHome();
		} else {
			showMessage(LocalizedString.LOGIN_FAILED.getText(),
					json.optString("message", LocalizedString.SERVER_COMMUNICATION_FAIL.getText()), 99);
		}
	}

	private void unblockFacebookButton() {
		if (facebookButton != null) {
			facebookButton.setEnabled(true);
			facebookButton = null;
		}
	}

	public UiLifecycleHelper getUiLifecycleHelper() {
		return facebookHelper;
	}

	/** The login button the screen disabled; it is enabled again when the login ends. */
	public void setFacebookButtonToUnblock(View button) {
		facebookButton = button;
	}

	public void setRememberMe(boolean remember) {
		AppGlobal.setRememberMe(remember);
	}

	/** Opens a Facebook session; onFacebookStateChanged logs in with it. */
	public void loginWithFacebook() {
		Session.openActiveSession(this, true, new FacebookSessionCallback(this));
	}

	public void setShareLink(String link) {
		shareLink = link;
	}

	/** Posts the share link through Facebook's feed dialog, opening a session first if needed. */
	public void startFacebookShare() {
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened()) {
			shareAfterLogin = true;
			Session.openActiveSession(this, true, new FacebookSessionCallback(this));
			return;
		}
		Bundle params = new Bundle();
		params.putString("link", shareLink);
		new WebDialog.FeedDialogBuilder(this, session, params)
				.setOnCompleteListener(new FacebookDialogCompleteListener(this)).build().show();
	}

	// ----- account

	/** The recovery mail went out (the server's message is shown): back from the recovery screen. */
	public void showRecoverSent() {
		goBack();
	}

	/** Replaces the top screen by the one the tag names (viewType:url). */
	public void showFragment(String tag, int mode) {
		int split = tag.indexOf(':');
		removeTop();
		navigate(Integer.parseInt(tag.substring(0, split)), tag.substring(split + 1));
	}

	/** The carrier now knows the phone: the account may offer more, so the menu reloads. */
	public void onPhoneAssociated() {
		refreshMenu();
	}

	/**
	 * Opens the carrier's payment page in the browser; the pending URL tells the server a
	 * payment was started.
	 */
	public void openExternalUrl(String externalUrl, String pendingUrl) {
		callUrl(pendingUrl);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl)));
		goHome();
	}

	public void setPinEnabled(boolean enabled) {
		refreshMenu();
	}

	// ----- playback

	/** The player activity, in the player library. */
	private static final String PLAYER_ACTIVITY = "ro.garnerio.android.player.GarneRioPlayer";

	/** Keeps the radio or live station list that goes to the player with the next start. */
	public static void setStationList(JSONArray list) {
		stationLists = list;
	}

	/**
	 * Opens the player on an item; list is the station list it may move through.
	 */
	public void openPlayer(JSONObject item, int position, JSONArray list, boolean fromBeginning) {
		Intent intent = new Intent().setClassName(this, PLAYER_ACTIVITY);
		intent.putExtra("playURL", item.optString("playURL"));
		intent.putExtra("streamTitle", item.optString("title"));
		intent.putExtra("streamThumbnail", item.optString("thumbnail"));
		intent.putExtra("runningApplication", "seenow");
		intent.putExtra("isTrailer", item.optBoolean("isTrailer"));
		intent.putExtra("shouldResumeURL", fromBeginning ? "" : item.optString("shouldResumeURL"));
		// A live cell marked for the station list (useStationList) moves through the kept list; a
		// series or a movie with trailers carries its own (its seasons, its trailers).
		int useStationList = item.optInt("useStationList");
		intent.putExtra("useStationList", useStationList);
		if (list == null && useStationList != 0) {
			list = item.has("stationLists") ? item.optJSONArray("stationLists") : stationLists;
		}
		if (list != null) {
			intent.putExtra("stationLists", list.toString());
		}
		// The debug screen's video override plays instead of the item's own stream.
		if (AppGlobal.preferAlternateStream && !HttpHelper.isEmpty(AppGlobal.lastStreamUrl)) {
			intent.putExtra("directURLHigh", AppGlobal.lastStreamUrl);
		}
		startActivity(intent);
	}

	/** Plays an item, or the trailer of a movie. */
	public void playItem(JSONObject item, boolean isTrailer) {
		if (!isTrailer) {
			openPlayer(item, 0, null, true);
			return;
		}
		JSONObject trailer = new JSONObject();
		try {
			trailer.put("playURL", item.optString("trailer playURL"));
			trailer.put("title", item.optString("title"));
			trailer.put("thumbnail", item.optString("thumbnail"));
			trailer.put("isTrailer", true);
		} catch (org.json.JSONException e) {
			AppLog.logError("Root", "trailer not kept: " + e.getMessage());
		}
		openPlayer(trailer, 0, null, true);
	}

	/**
	 * Plays a movie; one that was stopped part way (startSec) asks first whether to continue or
	 * to start again.
	 */
	public void playMovie(JSONObject movie, BaseFragment from) {
		// As startAutoPlay: a page that grants no access starts its buy flow instead.
		if (!from.pageState.isFree()) {
			from.pageState.startBuy(this);
			return;
		}
		String contentUrl = movie.optString("contentURL");
		if (movie.optInt("startSec") <= 0) {
			new ConfirmPlayClickListener(this, contentUrl, movie, 0, null, true).onClick(null, 0);
			return;
		}
		new android.app.AlertDialog.Builder(this).setMessage(LocalizedString.INTERRUPTED_CONTENT.getText())
				.setPositiveButton(LocalizedString.CONTINUE.getText(),
						new ConfirmPlayClickListener(this, contentUrl, movie, 0, null, false))
				.setNegativeButton(LocalizedString.NO.getText(),
						new ConfirmPlayClickListener(this, contentUrl, movie, 0, null, true))
				.show();
	}

	/**
	 * Plays a page's autoplay stream when the page grants access, else starts the buy flow.
	 */
	public void startAutoPlay(String url, RentState rentState, boolean stationList) {
		if (!rentState.isFree()) {
			rentState.startBuy(this);
			return;
		}
		JSONObject item = new JSONObject();
		try {
			item.put("playURL", url);
		} catch (org.json.JSONException e) {
			AppLog.logError("Root", "autoplay url not kept: " + e.getMessage());
		}
		openPlayer(item, 0, stationList ? stationLists : null, true);
	}

	// ----- images

	@Override
	public void onImageReady(View view, View view2, View view3, String url, int pos, Drawable drawable, boolean stale) {
		ImageLoader.getDefaultCallback().onImageReady(view, view2, view3, url, pos, drawable, stale);
	}

	@Override
	public void onDualImageReady(View view1, View view2, View view3, View view4, String url1, String url2, int pos,
			Drawable drawable1, Drawable drawable2, boolean stale1, boolean stale2) {
		ImageLoader.getDefaultCallback().onDualImageReady(view1, view2, view3, view4, url1, url2, pos, drawable1, drawable2,
				stale1, stale2);
	}

	@Override
	public void onSingleImageReady(View view, String url, int pos, Drawable drawable, boolean stale) {
		ImageLoader.getDefaultCallback().onSingleImageReady(view, url, pos, drawable, stale);
	}
}
