/*
 * Shows one movie's detail screen, with separate tablet and phone layouts. initDimensions finds
 * the views and wires their listeners. It then sizes them, by screen factors on tablets or by a
 * computed thumbnail height on phones, and ends with needsReload, which fetches dataUrl for the
 * "recl/mob" ad settings and sets up adController. onJsonLoaded fills the views from the movie
 * JSON and keeps it in movieJson. onClick needs that JSON for the title-bar button, trailer,
 * watchlist, sharing and playback. On tablets, onKey moves D-pad focus between the wired views,
 * and onPause and onResume call adController according to adType.
 */
package ro.garnerio.seenow.android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.widget.FacebookDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.image.ImageLoader;
import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.StringIds;
import ro.garnerio.seenow.android.TitleBarController;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.screens.RootActivity;

public class MovieDetailsFragment extends BaseFragment implements OnClickListener,OnKeyListener {

    /**
     * Set by onJsonLoaded; while it is null or has no keys, onClick only logs a warning and does
     * nothing else.
     */
    private JSONObject movieJson;

    private TitleBarController titleBar;

    private TextView imdbLabel;
    private TextView miniTitle;
    private TextView miniContent;
    private TextView descriptionLabel;
    private TextView seeTrailerButton;
    private TextView favoritesButton;
    private View thumbnailView;
    private View playButton;

    private View facebookButton;
    private View facebookProgress;
    private View twitterButton;
    private View shareButton;
    /**
     * Resource text read in initDimensions and put before the score in the IMDb label's HTML.
     */
    private String imdbText;

    /**
     * Filled from the "what" array of the ad settings; only this list is handed to adController.
     */
    private ArrayList<String> whatList;
    /**
     * Filled from the "when" array, but only when "what" is also present.
     */
    private ArrayList<String> whenList;
    private com.a.a.a.c adController;
    /**
     * Result of parseRecommendations (-1, 0 or 1); it decides which adController calls
     * needsReload, onPause and onResume make.
     */
    private int adType;

    /**
     * Reads the "recl/mob" ad configuration of the given url.
     * Returns -1 when there is none, 0 when only "what" is present and 1 when "when" is present too.
     */
    private int parseRecommendations(String url) {
            JSONObject json = HttpHelper.fetchJsonObjectDefault(url);
            JSONObject recl = json.optJSONObject("recl");
            if (recl != null) {
                JSONObject mob = recl.optJSONObject("mob");
                if (mob != null) {
                    // "when" is read first but only used when "what" exists; without "what" the
                    // method returns -1 even if "when" is there.
                    JSONArray when = mob.optJSONArray("when");
                    JSONArray what = mob.optJSONArray("what");
                    if (what != null) {
                        whatList = new ArrayList<String>();
                        for (int i = 0; i < what.length(); i++) {
                            try {
                                // Entries are stored as their toString text; an element whose get
                                // throws is skipped after its stack trace is printed, so the list
                                // can be shorter than the array.
                                whatList.add(what.get(i).toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (when != null) {
                            whenList = new ArrayList<String>();
                            for (int i = 0; i < when.length(); i++) {
                                try {
                                    whenList.add(when.get(i).toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // A new list is built for each key that is present; a list from an
                            // earlier call stays unchanged when the new response lacks that key.
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                }
            }
        // Also reached when "recl" or "mob" is missing or is not a JSON object.
        return -1;
    }

    /**
     * Creates a new adController on every call and calls its a() before parsing. Then adView gets
     * whatList for adType 0, is hidden for -1 and is left as it is for 1.
     */
    private void needsReload() {
        adController = new com.a.a.a.c(getActivity());
        adController.a();
        LinearLayout adView = (LinearLayout) findChildView(ViewIds.adView);

        // adType is stored here, so onPause and onResume act on the result of the latest call.
        adType = parseRecommendations(dataUrl);

        if (adView != null && adType == 0) {
            adController.a(whatList, adView);
        }
        else
            if(adView != null && adType == -1)
                adView.setVisibility(View.GONE);
    }

    /**
     * Only tablets get key listeners; descriptionLabel is also made focusable so that D-pad
     * navigation can land on it.
     */
    private void bindKeyListeners() {
        if (AppGlobal.isTablet) {
            titleBar.getRightView().setOnKeyListener(this);
            thumbnailView.setOnKeyListener(this);
            facebookButton.setOnKeyListener(this);
            twitterButton.setOnKeyListener(this);
            shareButton.setOnKeyListener(this);
            favoritesButton.setOnKeyListener(this);
            seeTrailerButton.setOnKeyListener(this);
            descriptionLabel.setOnKeyListener(this);
            descriptionLabel.setFocusable(true);
        }
    }

    @Override
    protected void initDimensions() {
        super.initDimensions();
        titleBar = new TitleBarController(this);
        // BUY is the starting text; onJsonLoaded changes it to RENT when the JSON has a non-empty
        // price.
        titleBar.setRightButtonText(LocalizedString.BUY.getText());
        titleBar.setRightButtonListener(this);
        titleBar.setRightViewVisibility(View.VISIBLE);
        playButton = findChildView(ViewIds.play_button);
        playButton.setOnClickListener(this);
        thumbnailView = findChildView(ViewIds.big_thumbnail);
        thumbnailView.setOnClickListener(this);
        seeTrailerButton = (TextView) findChildView(ViewIds.see_trailer_button);
        seeTrailerButton.setText(LocalizedString.SEE_TRAILER.getText());
        seeTrailerButton.setOnClickListener(this);
        favoritesButton = (TextView) findChildView(ViewIds.favorites_button);
        favoritesButton.setText("+ " + LocalizedString.FAVORITE.getText());
        favoritesButton.setOnClickListener(this);
        descriptionLabel = (TextView) findChildView(ViewIds.description_label);
        facebookButton = findChildView(ViewIds.social_fb_button);
        facebookButton.setOnClickListener(this);
        facebookProgress = findChildView(ViewIds.social_fb_progress);
        twitterButton = findChildView(ViewIds.social_twitter_button);
        twitterButton.setOnClickListener(this);
        shareButton = findChildView(ViewIds.social_share_button);
        shareButton.setOnClickListener(this);
        imdbLabel = (TextView) findChildView(ViewIds.imdb_label);
        miniTitle = (TextView) findChildView(ViewIds.mini_title);
        miniContent = (TextView) findChildView(ViewIds.mini_content);

        // Tablet sizes are fixed pixel values scaled by app.screenFactorX and screenFactorY; for
        // example, screenFactorX 1.5 makes the thumbnail (int)(643 * 1.5) = 964 wide.
        if (AppGlobal.isTablet) {
            playButton.setPadding(
                    (int) (270.0 * app.screenFactorX),
                    (int) (111.0 * app.screenFactorY),
                    (int) (250.0 * app.screenFactorX),
                    (int) (112.0 * app.screenFactorY)
            );
            thumbnailView.getLayoutParams().width = (int) (643.0 * app.screenFactorX);
            thumbnailView.getLayoutParams().height = (int) (362.0 * app.screenFactorY);

            LayoutParams facebookParms = facebookButton.getLayoutParams();
            LayoutParams twitterParms = twitterButton.getLayoutParams();
            LayoutParams shareParms = shareButton.getLayoutParams();

            // The chained assignment gives all three social buttons the same scaled 52-unit width,
            // and the next line does the same for height.
            shareParms.width = twitterParms.width = facebookParms.width = (int) (52.0 * app.screenFactorX);

            shareParms.height = twitterParms.height = facebookParms.height = (int) (52.0 * app.screenFactorY);

            facebookProgress.getLayoutParams().width = (int) (40.0 * app.screenFactorX);
            facebookProgress.getLayoutParams().height = (int) (40.0 * app.screenFactorY);
            facebookProgress.setPadding((int) (13.0 * app.screenFactorX), (int) (13.0 * app.screenFactorY), 0, 0);

            RelativeLayout.LayoutParams thumbnailViewLayoutParams = (RelativeLayout
                    .LayoutParams) thumbnailView.getLayoutParams();

            int padding2 = (int) (25.0 * app.screenFactorX);
            thumbnailViewLayoutParams.setMargins(padding2, padding2, padding2, padding2);

            int horizontalPadding = (int)(36.0 * app.screenFactorX);

            ((RelativeLayout.LayoutParams) twitterButton.getLayoutParams())
                    .setMargins(horizontalPadding + 0 , 0, horizontalPadding + 0, 0);

            imdbLabel.setPadding(0, (int)(18.0 * app.screenFactorX), 0, (int)(26.0 * app.screenFactorX));

            descriptionLabel.setPadding((int)(45.0 * app.screenFactorX), padding2 , padding2,
                    padding2);
            ((RelativeLayout.LayoutParams) favoritesButton.getLayoutParams())
                    .setMargins(0, 0, 0, (int)(10.0 * app.screenFactorY));

            // Title, button and IMDb texts use the larger pixel size; the description and details
            // use the smaller one.
            int biggerTextSize = (int) (23.0 * app.screenFactorY);
            int smallerTextSize = (int) (20.0 * app.screenFactorY);

            miniTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, biggerTextSize);
            seeTrailerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, biggerTextSize);
            favoritesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, biggerTextSize);
            imdbLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, biggerTextSize);

            descriptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallerTextSize);
            miniContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallerTextSize);
            seeTrailerButton.setPadding(rightButtonPadding,rightButtonPadding,rightButtonPadding,rightButtonPadding);
            favoritesButton.setPadding(rightButtonPadding,rightButtonPadding,rightButtonPadding,rightButtonPadding);

            bindKeyListeners();
            focusTarget = thumbnailView;
        } else {
            // Phone path: the container width is its layout weight times the screen width, minus
            // its left and right padding; for example, weight 0.5, width 1080 and padding 40 give
            // 500.
            ViewGroup thumbnailContainer = (ViewGroup) findChildView(ViewIds.thumbnail_frame);
            float containerWeight = ((LinearLayout.LayoutParams) thumbnailContainer.getLayoutParams())
                    .weight;
            float screenWidth = AppGlobal.getScreenWidth();
            int containerWidth = (int)(containerWeight * screenWidth);
            int containerPadding = thumbnailContainer.getPaddingLeft()
                    + thumbnailContainer.getPaddingRight();
            containerWidth -= containerPadding;

            int imageWidth = containerWidth;
            // isTablet is false in this branch, so the 290/340 ratio always applies; a width of
            // 500 gives 145000 / 340 = 426 after integer division.
            int imageHeight = (!AppGlobal.isTablet) ? (imageWidth * 290) / 340 : (imageWidth * 726)
                    / 1289;

            View thumbnailContainerLinearLayout = findChildView(ViewIds.thumbnail_linear_layout);

            // The layout's height is the image height plus the layout's own top and bottom
            // padding; the thumbnail's bottom margin is added to it below.
            thumbnailContainerLinearLayout.getLayoutParams().height = imageHeight
                    + thumbnailContainerLinearLayout.getPaddingTop()
                    + thumbnailContainerLinearLayout.getPaddingBottom();


            LayoutParams thumbnailLinearLayoutParams = thumbnailContainerLinearLayout
                    .getLayoutParams();

            int verticalPadding = ((ViewGroup.MarginLayoutParams) thumbnailView.getLayoutParams()).bottomMargin;
            thumbnailLinearLayoutParams.height += verticalPadding;
        }

        imdbText = getResources().getString(StringIds.imdb_coloured);

        needsReload();
    }

    @Override
    protected int getLayoutId() {
        // The same fragment inflates a different layout by device type, and initDimensions
        // branches on the same flag.
        return AppGlobal.isTablet ? LayoutIds.screen_movie_details_tablet : LayoutIds.screen_movie_details_phone;
    }

    @Override
    public void onJsonLoaded(JSONObject json) {
        // Runs the base handling first, then stores the JSON so that later clicks can use it.
        super.onJsonLoaded(json);

        movieJson = json;

        titleBar.setTitle(json.optString("screenTitleText"));

        ImageLoader.displayOne(thumbnailView, json.optString("big_image"), -2, true, activity);

        findChildView(ViewIds.watched_mark).setVisibility(json.optBoolean("watched") ? View.VISIBLE :
                View.GONE);

        String score = json.optString("imdb");
        // optString yields "" for a missing key, so a missing score hides the label; a score of
        // "7.8" shows imdbText followed by " 7.8 / 10", rendered as HTML.
        if (score.length() > 0) {
            imdbLabel.setText(Html.fromHtml(imdbText + " " + score + " / 10"));
            imdbLabel.setVisibility(View.VISIBLE);
        } else {
            imdbLabel.setVisibility(View.GONE);
        }

        miniTitle.setText(json.optString("title"));
        miniContent.setText(json.optString("details"));

        String description = json.optString("description");
        // The description is prefixed with the localized DESCRIPTION word and a blank line; an
        // empty one hides the label.
        if (description.length() > 0) {
            descriptionLabel.setVisibility(View.VISIBLE);
            descriptionLabel.setText(LocalizedString.DESCRIPTION.getText() + ":\n\n" + description);
        } else {
            descriptionLabel.setVisibility(View.GONE);
        }


        // The presence of any of the three trailer keys shows the button, even if that key's value
        // is empty.
        if (json.has("trailer high quality stream name") || json.has("trailer playURL") || json.has
                ("trailerListURL")) {
            seeTrailerButton.setVisibility(View.VISIBLE);
        } else {
            seeTrailerButton.setVisibility(View.GONE);
        }

        String price = json.optString("price");
        // There is only a switch to RENT here, so a later JSON without a price keeps whatever text
        // the button already has.
        if (price.length() > 0) {
            titleBar.setRightButtonText(LocalizedString.RENT.getText());
        }

        updateTitleBarRight(titleBar);
    }

    @Override
    public void onClick(View view) {
        // Every branch below reads movieJson, so clicks that arrive before the data has loaded are
        // only logged.
        if (movieJson == null || movieJson.length() == 0) {
            AppLog.logWarning("MovieDetailsFragment", "Tried clicking button before json was available");
        } else if (view == titleBar.getRightView()) {
            attachPageState();
        } else if (view == seeTrailerButton) {
            activity.playItem(movieJson, true);
        } else if (view == favoritesButton) {
            activity.callUrl(movieJson.optString("addToWatchlistUrl"));
        } else if (view == facebookButton) {
            String shareUrl = movieJson.optString("share-this");
            // A missing or empty "share-this" link makes the Facebook button do nothing.
            if (!TextUtils.isEmpty(shareUrl)) {
                RootActivity activity = ((RootActivity) getActivity());
                // When the native share dialog is available, it is presented and its pending call
                // is tracked by the activity's UiLifecycleHelper. Otherwise the button is disabled
                // and handed to the activity with the link, and the activity's own share flow
                // starts.
                if (FacebookDialog.canPresentShareDialog(getActivity().getApplicationContext(),
                        FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
                    FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(getActivity()).setLink(shareUrl).build();
                    activity.getUiLifecycleHelper().trackPendingDialogCall(shareDialog.present());
                } else {
                    view.setEnabled(false);
                    activity.setFacebookButtonToUnblock(view);
                    activity.setShareLink(shareUrl);
                    activity.startFacebookShare();
                }
            }
        } else if (view == twitterButton) {
            // getString throws when "share-twitter" is missing, so a missing link and a failed
            // start both end in the same error message.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(movieJson.getString
                        ("share-twitter"))));
            } catch (Exception e) {
                e.printStackTrace();
                activity.showMessage(LocalizedString.ERROR.getText(), LocalizedString
                        .SERVER_COMMUNICATION_FAIL.getText(), 99);
            }
        } else if (view == shareButton) {
            // Shares the "share-this" link as plain text through a chooser titled with the
            // localized SEND_LINK text, the app name and the movie title; a missing key shows the
            // mail-failure message.
            try {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, movieJson.getString("share-this"));
                emailIntent.setType("text/plain");
                startActivity(Intent.createChooser(emailIntent, LocalizedString.SEND_LINK.getText() + " SeeNow - "
                        + movieJson.getString("title")));
            } catch (Exception e) {
                e.printStackTrace();
                activity.showMessage(LocalizedString.ERROR.getText(), LocalizedString.SEND_MAIL_FAIL.getText(), 99);
            }
        } else if (view == playButton || view == thumbnailView) {
            // Both the play button and the thumbnail start playback of the loaded movie.
            activity.playMovie(movieJson, this);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        View next = null;

        if (AppGlobal.isTablet) {

            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    next = (view == thumbnailView && titleBar.getRightView().getVisibility() ==
                            View.VISIBLE) ? titleBar.getRightView() : view.focusSearch(View
                            .FOCUS_UP);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    next = view.focusSearch(View.FOCUS_RIGHT);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    next = (view == titleBar.getRightView()) ? activity.backButton
                            : (view == favoritesButton) ? (seeTrailerButton.getVisibility() ==
                            View.VISIBLE ? seeTrailerButton : thumbnailView)
                            : view.focusSearch(View.FOCUS_LEFT);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    next = view.focusSearch(View.FOCUS_DOWN);
                }

                if (next != null) {
                    next.requestFocus();
                } else {
                    AppLog.logWarning(logTag, "warning, downKey was not handled by the listener " +
                            "because no view was found for direction determined by keycode " +
                                    keyCode);
                    return false;
                }

                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause call covers adType 0 and 1, while the resume call below covers only 0.
        if ((adController != null) && (adType == 1 || adType == 0))
            adController.e();
    }

    @Override
    public void onResume() {
        super.onResume();
        if ((adController != null) && (adType == 0))
            adController.b();
    }
}
