/*
 * Language picker screen. It shows languages from the screen's JSON in a grid built by
 * LanguageAdapter and switches AppGlobal.language when a different language is clicked. A click
 * moves the selection mark, saves the preference, shows the work indicator and starts
 * LanguageChangeTask, which reloads translations and returns the app to home. The loading flag
 * ignores further clicks until that task finishes. Left and right D-pad keys move focus between
 * grid cells by focus search.
 */
package ro.garnerio.seenow.android.fragments;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.ColorResources;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.TitleBarController;
import ro.garnerio.seenow.android.ViewIds;

public class LanguageScreen extends BaseFragment implements View.OnClickListener {
    private GridView languageGrid;
    private TitleBarController titleBar;

    /**
     * Selection mark view, set by the adapter.
     */
    View selectedView = null;

    /**
     * Prevent multiple change requests.
     */
    boolean loading = false;

    @Override
    protected int getLayoutId() {
        return LayoutIds.screen_language;
    }

    @Override
    protected void initDimensions() {
        super.initDimensions();
        this.autofocus = true;

        this.languageGrid = (GridView) findChildView(ViewIds.lang_grid_view);

        if(AppGlobal.isStbBuild) {
            this.focusTarget = this.languageGrid;
        }

        int scaledVSpace = (int) (20.0 * this.app.screenFactorY);
        int scaledHSpace = (int) (20.0 * this.app.screenFactorX);
        // Tablets lay the grid out in three columns.
        if (AppGlobal.isTablet) {

            this.languageGrid.setNumColumns(3);
            this.languageGrid.setPadding(scaledHSpace*2, scaledVSpace*2, scaledHSpace*2, scaledVSpace*2);
        } else {
            this.languageGrid.setPadding(scaledHSpace*4, scaledVSpace, scaledHSpace*4, scaledVSpace);
        }
        this.languageGrid.setVerticalSpacing(scaledVSpace);
        this.languageGrid.setHorizontalSpacing(scaledHSpace);
        this.languageGrid.setPadding(scaledHSpace*2, scaledVSpace*2, scaledHSpace*2, scaledVSpace*2);

        // define/apply row style.
        LanguageAdapter adapter = new LanguageAdapter(this, (int) (112.0 * this.app.screenFactorX), (int) (62.0 * this.app.screenFactorY), scaledVSpace, scaledHSpace);

        // Icons are 112 by 62 scaled units, and cells are padded by the vertical and horizontal
        // spacing. Titles are 50 units high with 20-unit text, scaled vertically and applied in
        // pixels.
        adapter.setRowStyle(this.getResources().getColor(ColorResources.text_color), (int) (50.0 * this.app.screenFactorY), (int) (20.0 * this.app.screenFactorY));

        this.languageGrid.setAdapter(adapter);

        this.titleBar = new TitleBarController(this, true, false);
    }

    @Override
    public boolean requestFocusOnKey(int direction, KeyEvent event) {
        View view = this.activity.getWindow().getCurrentFocus();
        View nextView = null;

        // Only left and right are handled here. Other keys, or a focus search that finds nothing
        // at the grid's edge, fall back to the base handling.
        if (view != null && direction == KeyEvent.KEYCODE_DPAD_RIGHT) {
            nextView = view.focusSearch(View.FOCUS_RIGHT);
        } else if (view != null && direction == KeyEvent.KEYCODE_DPAD_LEFT) {
            nextView = view.focusSearch(View.FOCUS_LEFT);
        }

        if (nextView != null) {
            nextView.requestFocus();
            return true;
        }

        return super.requestFocusOnKey(direction, event);
    }

    @Override
    public void onJsonLoaded(JSONObject jsonObject) {
        super.onJsonLoaded(jsonObject);

        JSONArray items = jsonObject.optJSONArray("items");

        ((LanguageAdapter) this.languageGrid.getAdapter()).setItems(items);

        titleBar.setTitle(jsonObject.optString("screenTitleText", LocalizedString.CHANGE_LANGUAGE.getText()));
    }

    @Override
    public void onClick(View v) {
        // Only cells built by LanguageAdapter carry a LanguageViewHolder tag.
        if (v != null && v.getTag() instanceof LanguageViewHolder) {
            if (this.loading) {
                AppLog.logWarning(logTag, "loaging language in progress.. ignoring another request.");
            } else {
                LanguageViewHolder holder = (LanguageViewHolder) v.getTag();

                // clear last selection.
                if (this.selectedView != null) {
                    AppLog.logDebug(this.logTag, "clearing last selection...which apparenty doesn't work..");
                    // On tablets the previous mark is hidden and the clicked cell's mark is shown
                    // at once. On phones only the old title drawable is removed here.
                    if (AppGlobal.isTablet) {
                        this.selectedView.setVisibility(View.INVISIBLE);
                        this.selectedView.invalidate();

                        if(holder.selectionMark != null) {
                            holder.selectionMark.setVisibility(View.VISIBLE);
                        }

                    } else if (this.selectedView instanceof TextView) {
                        ((TextView) this.selectedView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        AppLog.logError(this.logTag, "selection mark not found, please check ");
                    }
                }

                // set the new selection.
                AppLog.logDebug(this.logTag, "selected: " + holder.position);
                Object item = this.languageGrid.getAdapter().getItem(holder.position);
                if (item instanceof JSONObject) {
                    String newLang = ((JSONObject) item).optString("code");

                    // Codes compare ignoring case, so clicking the current language starts no
                    // reload.
                    if (!AppGlobal.language.equalsIgnoreCase(newLang)) {
                        AppGlobal.language = newLang;
                        // The new code is saved to preferences before translations are fetched.
                        AppGlobal.writePreferences(this.activity);

                        this.activity.showWorkIndicator();


                        // Set before execute, so a second click during the fetch is ignored;
                        // LanguageChangeTask clears it when it finishes.
                        this.loading = true;
                        new LanguageChangeTask(this).execute();
                    }
                } else {
                    AppLog.logError(this.logTag, "cannot change language, unrecognized item clicked: " + item);
                }
            }

        } else {
            AppLog.logError(this.logTag, "the click event cannot be processed.");
        }
    }
}
