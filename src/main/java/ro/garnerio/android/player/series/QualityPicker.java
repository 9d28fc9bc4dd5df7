/*
 * Drives a toggle button and a quality list used to choose the stream quality. With no qualities,
 * populate turns the toggle into a plain HQ on/off switch and hides and unbinds the list.
 * Otherwise it fills a QualityAdapter with the JSON titles and marks the selected one. update
 * later syncs visibility, the title and the hidden entry, and clicks on the toggle and list go to
 * a weakly held QualityPickerListener. The hasQualities and listVisible flags link these paths:
 * without qualities a toggle click asks the listener for a list, and with them the click opens or
 * fades out the list.
 */
package ro.garnerio.android.player.series;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.android.player.AttrIds;
import ro.garnerio.seenow.android.ColorResources;
import ro.garnerio.android.player.DimenIds;
import ro.garnerio.seenow.android.DrawableResources;

@SuppressWarnings("ALL")
public class QualityPicker implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = QualityPicker.class.getSimpleName();
    private final ToggleButton toggle;
    private final ListView list;
    /**
     * Held weakly, so every use checks both the reference and its target.
     */
    private WeakReference<QualityPickerListener> listenerRef;

    private boolean hasQualities, listVisible;
    private String[] qualityTitles;
    /**
     * Static and resolved once from the first picker's theme, so all later pickers share these
     * ids; -1 marks a value that is not yet resolved.
     */
    private static int brandedSelectorRes = -1;
    private static int brandedColorRes = -1;

    public QualityPicker(Context context, ToggleButton toggle, ListView list) {
        this.toggle = toggle;
        this.list = list;

        this.toggle.setOnClickListener(this);
        this.list.setOnItemClickListener(this);

        if (brandedSelectorRes == -1) {
            brandedSelectorRes = resolveAttr(context, AttrIds.brandedBgSelector);
        }

        if (brandedColorRes == -1) {
            brandedColorRes = resolveAttr(context, AttrIds.brandedColor);
        }
    }

    /**
     * Returns the resource id behind a theme attribute and throws IllegalStateException when the
     * theme lacks it, so a theme without the attribute fails in the constructor.
     */
    private static int resolveAttr(Context context, int attrId) {
        TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(attrId, typedValue, true)) {
            throw new IllegalStateException("ERROR getting branded selector attribute");
        }

        return typedValue.resourceId;
    }

    /**
     * The same text is set for the normal, on and off states, because a ToggleButton otherwise
     * switches to its on or off text when its checked state changes.
     */
    private void setToggleText(String text) {
        CharSequence formatted = boldText(text);
        toggle.setText(formatted);
        toggle.setTextOn(formatted);
        toggle.setTextOff(formatted);
    }

    /**
     * The span covers the whole text; QualityAdapter also uses this for its list rows.
     */
    static CharSequence boldText(CharSequence quality) {
        StyleSpan bold = new StyleSpan(Typeface.BOLD_ITALIC);
        SpannableString text = new SpannableString(quality);
        text.setSpan(bold, 0, quality.length(), 0);
        return text;
    }

    public void populate(Context context, JSONArray qualities, int selectedQuality) {
        Resources resources = context.getResources();
        Drawable circle = resources.getDrawable(DrawableResources.circle);
        Drawable brandedSelector = resources.getDrawable(brandedSelectorRes);
        // The layers are drawn in array order, so the branded selector sits on top of the circle.
        Drawable[] drawables = {circle, brandedSelector};
        int brandedColor;

        // Create toggle background
        if (qualities == null || qualities.length() == 0) {
            // Without qualities the toggle behaves as an HQ switch whose text color follows its
            // checked state, and the list is hidden and unbound.
            setToggleText(LocalizedString.HQ.getText());
            LayerDrawable background = new LayerDrawable(drawables);
            toggle.setBackgroundDrawable(background);

            // A negated state_checked matches the unchecked state; ColorStateList uses the first
            // matching row, so the branded color applies when checked and hq_off otherwise.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_checked}
            };

            brandedColor = resources.getColor(brandedColorRes);
            int[] colorTexts = new int[]{
                    brandedColor,
                    resources.getColor(ColorResources.hq_off)
            };

            ColorStateList colorsText = new ColorStateList(states, colorTexts);
            toggle.setTextColor(colorsText);

            // Clearing the titles, the adapter and hasQualities sends later update and onClick
            // calls down their no-qualities branches.
            qualityTitles = null;
            list.setVisibility(View.GONE);
            listVisible = false;
            list.setAdapter(null);
            hasQualities = false;
            return;
        }

        // Create toggle background
        int color = resources.getColor(brandedColorRes);
        // Only a GradientDrawable can take a stroke here; any other circle drawable keeps its own
        // outline.
        if (circle instanceof GradientDrawable) {
            int thickness = resources.getDimensionPixelSize(DimenIds.circle_thickness);
            GradientDrawable gradient = (GradientDrawable) circle;
            // mutate gives this drawable its own state before the stroke is recolored, so other
            // users of the circle resource keep the original stroke.
            gradient.mutate();
            gradient.setStroke(thickness, color);
        }

        LayerDrawable background = new LayerDrawable(drawables);
        toggle.setBackgroundDrawable(background);
        toggle.setTextColor(color);

        // Collect quality titles
        qualityTitles = new String[qualities.length()];
        // There is one title per JSON entry, and optString turns a missing title into an empty
        // string.
        for (int i = 0; i < qualityTitles.length; ++i) {
            JSONObject obj = qualities.optJSONObject(i);
            if (obj == null) {
                // A missing entry is only logged; its title is left empty.
                Log.w(TAG, "Detected a null in 'qualities' where a JSONObject should be, at " + i);
                qualityTitles[i] = "";
            } else {
                qualityTitles[i] = obj.optString("title");
            }
        }

        // selectedQuality must index qualityTitles here; for example, 3 entries allow 0 to 2, and
        // anything else throws ArrayIndexOutOfBoundsException.
        setToggleText(qualityTitles[selectedQuality]);

        // Bind to adapter
        QualityAdapter listAdapter = new QualityAdapter(context, qualityTitles);
        // The adapter hides this entry, so the list offers only the other qualities.
        listAdapter.selected = selectedQuality;
        list.setAdapter(listAdapter);
        hasQualities = true;
    }

    public void setListener(QualityPickerListener listener) {
        listenerRef = new WeakReference<QualityPickerListener>(listener);
    }

    /**
     * Call after a state change: it hides the toggle and list when the toggle is unavailable.
     * Otherwise it refreshes either the chosen title and hidden entry or, without qualities, the
     * HQ checked state.
     */
    public void update(boolean toggleUnavailable, boolean channelHasHqStream, int selectedQuality) {
        // INVISIBLE rather than GONE keeps the toggle's space in the layout.
        toggle.setVisibility(toggleUnavailable ? View.INVISIBLE : View.VISIBLE);
        if (toggleUnavailable) {
            list.setVisibility(View.GONE);
            listVisible = false;
        } else if (hasQualities) {
            // Update title if it was available
            if (qualityTitles == null ||
                    selectedQuality < 0 ||
                    selectedQuality >= qualityTitles.length)
                setToggleText("");
            else {
                setToggleText(qualityTitles[selectedQuality]);
                // Update selection icon if list was populated
                if (list.getAdapter() instanceof QualityAdapter) {
                    QualityAdapter adapter = (QualityAdapter) list.getAdapter();
                    adapter.selected = selectedQuality;
                    // Forces the list to re-read its count and rows, so the newly selected entry
                    // becomes the hidden one.
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // Without a quality list, the checked state mirrors whether the channel has an HQ
            // stream, which picks the text color set in populate.
            toggle.setChecked(channelHasHqStream);
        }
    }

    @Override
    public void onClick(View v) {
        // onToggleClicked fires on every toggle click, before the list decision below.
        if (v == toggle) {
            if (listenerRef != null && listenerRef.get() != null) {
                // Toggle was clicked
                listenerRef.get().onToggleClicked();
            }

            if (!hasQualities) {
                if (listenerRef != null && listenerRef.get() != null) {
                    // Request listener to provide us with qualities
                    listenerRef.get().onListRequested();
                }
            } else if (listVisible && list.getVisibility() == View.VISIBLE) {
                // Close quality list
                FadeAnimator.fadeOut(list);
                // The list closes only when both the flag and the view say it is visible; in any
                // other state a click reopens it.
                listVisible = false;
            } else {
                // Open quality list
                list.setVisibility(View.VISIBLE);
                // Visibility is set before fadeIn, because fadeIn only animates alpha.
                listVisible = true;

                FadeAnimator.fadeIn(list);

                // bringToFront reorders the list among its siblings, and the parent's relayout and
                // invalidate make the new order show.
                list.bringToFront();
                list.getParent().requestLayout();
                ((View) list.getParent()).invalidate();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tell listener that a quality was selected
        if (listenerRef != null && listenerRef.get() != null && list.getAdapter() instanceof QualityAdapter) {
            // The tapped row is mapped back through skipSelected, so the listener gets the index
            // into the full qualities array; with selected 1, row 1 reports 2.
            int id1 = ((QualityAdapter) list.getAdapter()).skipSelected(position);
            listenerRef.get().onQualitySelected(id1);
            listenerRef.get().onToggleClicked();
        }

        // Close the list after selection
        FadeAnimator.fadeOut(list);
        // The list fades out even when no listener is set, so a row tap always closes it.
        listVisible = false;
    }
}
