package ro.garnerio.seenow.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.b.a.a.av;

import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.screens.RootActivity;

/**
 * Base fragment class. All others inherit.
 */
public abstract class BaseFragment extends Fragment{
	/**
	 * The inflated root view of the fragment
	 */
	protected View rootView;
	/**
	 * Enables moving the focus on D-pad up in requestFocusOnKey
	 */
	protected boolean autofocus = false;
	/**
	 * The widget to receive focus when needed
	 */
	protected View focusTarget = null;
	/**
	 * Set once the page has been loaded; cleared by invalidate()
	 */
	public boolean pendingLoad; 
	/**
	 * Title bar dimensions in pixels, measured in initDimensions()
	 */
	protected static int titleBarHeight = 0, rightButtonTextSize=0, rightLabelTextSize = 0,
			titleTextSize = 0, sidePadding = 0, rightButtonPadding = 0;
	
	public AppGlobal app;
	public RootActivity activity;
	protected boolean firstResume;
	private boolean pendingPageView;
    private boolean initialized;

	private boolean wasLoggedIn;

    /**
     * Whether the page requires a PIN
     */
    public boolean requiresPin;


	public RentState pageState;
	public String dataUrl = "";
	public int viewType = 0;
	private String backgroundKey;
	protected String gaPageUrl;
	public String logTag = this.getClass().getSimpleName();
	private String autoPlayUrl;

	/**
	 * Whether the top bar is highlighted
	 */
	private boolean highlightTitle = true;
    /**
     * nanoTime of the last applyJson, compared by subtraction in needsReload.
     */
    private long lastLoadNanos;

    /**
     * Tracks if an ad was shown on this screen
     */
    private boolean adShown;
    public int lastResumeTime;

    /**
     * The left menu entry this screen stands for: its viewType and url, marked while it shows.
     */
    public int menuItemId;
    public String menuCategory;

    private void applyGaKey(JSONObject values) {
        if (values == null) return;
        String gaKey = values == null ? "" : values.optString("gaKey");
        AppLog.logDebug(logTag + "GAV3", "gakey: " + gaKey);
        if (gaKey.length() > 0) {
            /* can be dispatched now */
            if (pendingPageView) {
                gaPageUrl = AppGlobal.gaRoot + "/" + gaKey;
                triggerGaPageView();
            }
        }
    }

    /**
     * Checks to see if the screen needs a reload.
     * Maybe you just came back from a long timeout.
     */
    private boolean needsReload() {
        // nanoTime values are compared by subtraction only, as their origin is arbitrary.
        long now = System.nanoTime();
        boolean isLoginChange = !(wasLoggedIn == AppGlobal.isLoggedIn());
        /* reload after 20 min */
        boolean isOld = (now - lastLoadNanos) >= 1200000000000L;
        // True when the activity restarted or resumed after the last data load.
        boolean buyHappened = (activity.startNanos - lastLoadNanos) > 0;
        boolean activityResumed = activity.resumeNanos - lastLoadNanos > 0;
        AppLog.logDebug(logTag, "isOLD: login=" + isLoginChange + " expired= " + isOld + " buyHappened=" + buyHappened + " activityResumed=" + activityResumed);
        return isLoginChange || isOld || buyHappened || activityResumed;
    }

    /**
	 * Initializes the dimensions once, when the activity is created.
	 */
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs once per fragment instance, but the sizes are static and shared by all fragments.
		if (!initialized) {
            initialized = true;
            initDimensions();
        }
	}
	
	/**
	 * Measure the sizing values
	 */ 
	protected void initDimensions(){
		activity = (RootActivity) getActivity();
		app = AppGlobal.getInstance((Context) activity);
		wasLoggedIn = AppGlobal.isLoggedIn();
		// Example: screenFactorY 1.5 gives a 36 px button text and a 105 px title bar.
		rightButtonTextSize = (int) (24.0*app.screenFactorY);
		rightLabelTextSize = AppGlobal.isTablet ? rightButtonTextSize : (int) (20.0*app.screenFactorY);
		titleBarHeight = (int) (70.0*app.screenFactorY);
		titleTextSize = (int) ((AppGlobal.isTablet? 32 : 20)*app.screenFactorY);
		sidePadding = (int) ((AppGlobal.isTablet ? 36 : 30)*app.screenFactorX);
		rightButtonPadding = AppGlobal.isStbBuild ? (int) (10.0*app.screenFactorX): 0;
	}
	
	protected void updateTitleViews(TextView rightButton, TextView rightLabel){
		// Free or anonymous pages show only the rent message, if any; other pages show the button
		// unless the content is not available.
		if(pageState.isFree() || pageState.isAnonim()){
			rightButton.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(pageState.rentMessage)){
				rightLabel.setText(pageState.rentMessage);
				rightLabel.setVisibility(View.VISIBLE);
			}else
				rightLabel.setVisibility(View.GONE);
		}else{
			rightLabel.setVisibility(View.GONE);
			rightButton.setVisibility(pageState.isNotAvailable() ? View.GONE : View.VISIBLE);
		}
	}

    protected void showAdIfNeeded(JSONObject jsonData) {
        // At most one ad per fragment instance, and only when the page JSON asks for one.
        if (!adShown) {
            if (jsonData.optBoolean("adbuddiz_show_ad", false)) {
                com.purplebrain.adbuddiz.sdk.a_2.b(activity);
                adShown = true;
            }
        }
    }

    protected void updateTitleBarRight(TitleBarController titleBarController) {
        if(pageState.isFree() || pageState.isAnonim()){
			if(!TextUtils.isEmpty(pageState.rentMessage)) {
				titleBarController.setRightViewVisibility(TitleBarController.SHOW_LABEL);
				titleBarController.setRightLabelText(pageState.rentMessage);
			} else {
				titleBarController.setRightViewVisibility(TitleBarController.SHOW_NONE);
			}
		}else{
			titleBarController.setRightViewVisibility(pageState.isNotAvailable() ? TitleBarController.SHOW_NONE : TitleBarController.SHOW_BUTTON);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		backgroundKey = "";
        firstResume = true;
		autoPlayUrl = "";
		gaPageUrl = "";
		pageState = new RentState();

		Bundle args = getArguments();
		if(args != null){
			dataUrl = args.getString("dataURL");
			// Drops one trailing slash, so a/b/ becomes a/b. An argument bundle without dataURL
			// leaves dataUrl null.
			if (dataUrl != null && dataUrl.endsWith("/")) {
				dataUrl = dataUrl.substring(0, dataUrl.length() - 1);
			}
			viewType = args.getInt("viewType", 0);
		}
		
		AppLog.logInfo("DEVTAG_data","Clasa = "+this.getClass().getCanonicalName() + " url = "+dataUrl);
	}
	
	/**
	 * Inflate the layout as any other fragment. Initialize the linked views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// The root view is kept across view re-creation. It must leave its old parent first, as a
		// view can have only one parent.
		if(rootView == null)
			rootView = inflater.inflate(getLayoutId(), null);
		else{
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if(parent != null)
				parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onResume(){
		super.onResume();
		activity.onFragmentResumed(this);
        // After the first resume pendingLoad is forced true, so from then on data reloads only
        // when needsReload() says so.
        if (!firstResume) pendingLoad = true;
        if (pendingLoad && !needsReload()) {
			setTopBarHighlight(highlightTitle, backgroundKey);
		}
		else{
			loadData();
            pendingLoad = true;
            app.stopped = false;
            app.playerClosed = false;
        }
		/* focus on first element (only for stb) */
		if (AppGlobal.isStbBuild && !rootView.hasFocus()) scheduleAutofocus();
		// the screen is ready again: it takes back what it let go in onPause
		onDataPrepared();
	}

    /**
     * Attaches the page state to the activity
     */
    protected void attachPageState(){
		pageState.startBuy(activity);
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", dataUrl);
        outState.putInt("viewType", viewType);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.onFragmentStarted(this);
        // With no key yet, the page view waits until applyGaKey finds one in the page JSON.
        if (gaPageUrl.length() > 0) {
            triggerGaPageView();
        } else {
            pendingPageView = true;
            AppLog.logDebug("GAV3", "Empty gakey. Will dispatch later or never.");
        }
    }

	@Override
	public void onStop() {
		super.onStop();
		activity.onFragmentStopped(this);
	}

    public void invalidate() {
        pendingLoad = false;
    }

    /**
     * Shows the screen's data anew; the base loads the page again.
     */
    public void refresh() {
        loadData();
    }

    /**
     * Called when the left menu closes over this screen; the focus comes back to it.
     */
    public void onMenuClosed() {
        if (AppGlobal.isStbBuild) scheduleAutofocus();
    }

    /**
	 * Applies the given JSON data on the screen.
	 * If the child redefines this method, it must call the parent implementation first.
	 */
	public void applyJson(JSONObject jsonData){
        // Load time and login state are recorded first, so needsReload measures against this load.
        lastLoadNanos = System.nanoTime();
        wasLoggedIn = AppGlobal.isLoggedIn();
		pageState.updateFromJson(jsonData);
		/* try to dispatch */
		applyGaKey(jsonData);
        String backgroundImageKey = AppGlobal.isTablet ? "backgroundImageLandscape" : "backgroundImagePortrait";

        setTopBarHighlight(jsonData.optBoolean("highlightTitle", true), jsonData.optString(backgroundImageKey));
        requiresPin = jsonData.optBoolean("requiresPIN", false);
        /* call root*/
		if(!firstResume) activity.fetchPinStatus();
        scheduleAutofocus();
        /* radio autoplay */
        autoPlayUrl = TextUtils.isEmpty(autoPlayUrl) ? jsonData.optString("autoPlayURL") : " ";
        AppLog.logWarning(logTag, "checkAutoPlay=" + autoPlayUrl + ".");
        if (autoPlayUrl.length() > 1) {
            activity.startAutoPlay(autoPlayUrl, pageState, jsonData.optBoolean("playerStationListEnabled"));
        }
    }


	/**
	 * Passes the inflated view, so descendants can search for subviews
	 */
	public View findChildView(int id){
		return rootView.findViewById(id);
	}
	/**
	 * The layout to be used in this fragment
	 */
	protected abstract int getLayoutId();


    /**
	 * A hook to apply data logic after the JSON page data has been applied.
	 * Note: the logic contained here should NOT perform remote calls.
	 */
    public void onJsonLoaded(JSONObject jsonData) {
    }


	/**
	 * Resets the top bar and, on the first resume, starts loading the page data.
	 */
	public void loadData(){
		setTopBarHighlight(highlightTitle,"");
		// Only the first resume fetches; the task applies the JSON and hides the work indicator.
		if(firstResume){
			final RootActivity root = activity;
			root.showWorkIndicator();
			final LoadPageTask fetchTask = new LoadPageTask(this, root);
			fetchTask.execute();
		}
	}

	/**
	 * Whether the root view contains the focus.
	 */
	protected boolean hasFocusedView(){
        return rootView.hasFocus();
    }

    public void onDataPrepared() {};

    public boolean isRootScreen() {
		return false;
	}

    public String getGaPageUrl() {
        return gaPageUrl;
    }

    /**
	 * Call Google analytics tracking
	 */
	public void triggerGaPageView() {
        // With no key there is no hit, and pendingPageView keeps its value.
        if (gaPageUrl == null || gaPageUrl.length() == 0) return;
        AppLog.logDebug("GAV3", "triggerGAPageView");
        pendingPageView = false;
        av ga = av.b();
        ga.a("&cd", gaPageUrl);
        Bundle args = getArguments();
        if (args != null) {
            String campaign = args.getString("utm_campaign");
            String medium = args.getString("utm_medium");
            String source = args.getString("utm_source");
            String content = args.getString("utm_content");
            // Each campaign argument is removed once sent, so later page views from this fragment
            // do not repeat it.
            if (!HttpHelper.isEmpty(campaign)) {
                args.remove("utm_campaign");
                ga.a("&cn", campaign);
            }
            if (!HttpHelper.isEmpty(medium)) {
                args.remove("utm_medium");
                ga.a("&cm", medium);
            }
            if (!HttpHelper.isEmpty(source)) {
                args.remove("utm_source");
                ga.a("&cs", source);
            }
            if (!HttpHelper.isEmpty(content)) {
                args.remove("utm_content");
                ga.a("&cc", content);
            }

        } else {
            AppLog.logDebug(logTag, "null bundle");
        }
        com.google.b.a.a.p.a((Context) activity).a(ga.a());
    }

    /**
     * Base stub for allowing custom focus logic
     */
    public boolean requestFocusOnKey(int keyCode, KeyEvent event) {
        // Only D-pad up moves focus here; the result tells whether focus is still inside this
        // fragment.
        if (autofocus) {
            View parent = activity.getWindow().getCurrentFocus();
            View next = null;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (parent != null) next = parent.focusSearch(View.FOCUS_UP);
                    break;
            }

            if (next != null) next.requestFocus();
            AppLog.logDebug(logTag, "requesting focus for: " + next);
        }
        return rootView != null && rootView.hasFocus();
    }

    /**
     * Base stub for allowing custom focus logic
     */
    protected boolean handleKeyPress(int keyCode, KeyEvent event, boolean allowLeft, boolean allowUp, boolean allowRight, boolean allowDown) {
        boolean hasFocus = true;
        View parent = activity.getWindow().getCurrentFocus();
        // With nothing focused, no move is tried.
        if (parent == null) {
            AppLog.logWarning(logTag, "handleKeyPress: null focusedView");
            hasFocus = rootView != null && rootView.hasFocus();
        } else {
            View next = null;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (allowRight) next = parent.focusSearch(View.FOCUS_RIGHT);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (allowLeft) next = parent.focusSearch(View.FOCUS_LEFT);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (allowDown) next = parent.focusSearch(View.FOCUS_DOWN);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (allowUp) next = parent.focusSearch(View.FOCUS_UP);
                    break;
            }

            if (next != null) next.requestFocus();
            hasFocus = rootView != null && rootView.hasFocus();
        }

        return hasFocus;
    }

	/**
	 * Highlights the top bar and passes the background key to the activity.
	 */
    public void setTopBarHighlight(boolean isHighlighted, String backgroundKey) {
        this.backgroundKey = backgroundKey;
        this.highlightTitle = isHighlighted;
        /* pick correct background */
		View topBar = rootView.findViewById(ViewIds.top_bar);
		// getResources needs an attached fragment, so the colour is skipped when detached; the
		// activity is still given the background key.
		if(topBar != null && isAdded())
			topBar.setBackgroundColor(isHighlighted ? getResources().getColor(ColorResources.highlight_title_bar) : Color.TRANSPARENT);

		activity.updateTopBar(this.backgroundKey , this);
	}

    /**
     * If a first focusable component is available (defined by {@link #focusTarget}, schedule a focus request.
     * Note the request will be ignored if not needed.
     */
    public void scheduleAutofocus() {
        if (focusTarget != null && AppGlobal.isStbBuild) {
            // Waits 100 ms, and is skipped while a popup or drawer is open.
            if (!activity.isPopupOrDrawerActive(true)) rootView.postDelayed(new AutofocusRunnable(this), 100);
        }
    }
}
