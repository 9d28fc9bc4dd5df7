/*
 * Grid adapter for the language picker. Each JSON item becomes a vertical cell with an icon,
 * loaded from its icon value, and its title. The cell whose code matches AppGlobal.language,
 * ignoring case, carries a green mark. Tablets show the mark as a separate ImageView above the
 * icon, while phones draw it as a right compound drawable on the title. Cells keep a
 * LanguageViewHolder in their tag, and the owning LanguageScreen handles clicks. Call setRowStyle
 * before the first getView, because title height, text size and colour are read only when a cell
 * is built.
 */
package ro.garnerio.seenow.android.fragments;

import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.image.ImageLoader;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.DrawableResources;

class LanguageAdapter extends BaseAdapter {

    private JSONArray items = new JSONArray();

    final LanguageScreen owner;
    private int stringTextSize;
    private int itemWidth;
    private int itemHeight;
    private int rowTextColor;
    private int rowHeight;
    private int rowTextSize;

    private int itemPaddingDp;

    /**
     * stringTextSize becomes the cell's top and bottom padding and itemPaddingDp its left and
     * right padding, both applied as pixels without density conversion.
     */
    public LanguageAdapter(LanguageScreen owner, int itemWidth, int itemHeight, int stringTextSize, int itemPaddingDp) {
        super();
        this.owner = owner;
        this.stringTextSize = stringTextSize;
        this.itemPaddingDp = itemPaddingDp;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public void setRowStyle(int rowTextColor, int rowHeight, int rowTextSize){
        this.rowTextColor = rowTextColor;
        this.rowHeight = rowHeight;
        this.rowTextSize = rowTextSize;
    }

    /**
     * Null becomes an empty array, so getCount and getItem work on an empty list.
     */
    public void setItems(JSONArray items) {
        this.items = items == null ? new JSONArray() : items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.length();
    }

    @Override
    public Object getItem(int position) {
        return this.items.opt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cellView;
        LanguageViewHolder holder;

        if (convertView == null) {
            cellView = new LinearLayout(this.owner.activity);
            holder = new LanguageViewHolder(this);

            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(this.itemWidth, this.itemHeight);
            // Tablet titles wrap their content; phones replace this with full width and left
            // alignment.
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, this.rowHeight);
            LinearLayout.LayoutParams selectionMarkParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            selectionMarkParams.gravity = Gravity.RIGHT;

            if (!AppGlobal.isTablet) {
                titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.rowHeight);
                titleParams.gravity = Gravity.LEFT;
            } else {
                // Only tablets create a selectionMark. On phones it stays null and the mark is
                // drawn on the title instead.
                holder.selectionMark = new ImageView(this.owner.activity);
                holder.selectionMark.setImageResource(DrawableResources.green_mark);
                holder.selectionMark.setLayoutParams(selectionMarkParams);
                cellView.addView(holder.selectionMark);
            }

            holder.icon = new ImageView(this.owner.activity);
            holder.icon.setLayoutParams(iconParams);
            holder.icon.setScaleType(ScaleType.FIT_XY);

            holder.title = new TextView(this.owner.activity);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.rowTextSize);

            holder.title.setMaxLines(2);
            holder.title.setEllipsize(TruncateAt.END);

            holder.title.setLayoutParams(titleParams);
            holder.title.setTextColor(this.rowTextColor);
            holder.title.setGravity(Gravity.CENTER_VERTICAL);

            cellView.setTag(holder);
            cellView.setPadding(this.itemPaddingDp, this.stringTextSize, this.itemPaddingDp, this.stringTextSize);
            cellView.addView(holder.icon);
            cellView.addView(holder.title);
            cellView.setBackgroundResource(DrawableResources.bg_cell_gray_border);

            // Clicks go to LanguageScreen.onClick, which finds the clicked item through the holder
            // in the tag.
            cellView.setOnClickListener(this.owner);
            cellView.setGravity(Gravity.CENTER);
            cellView.setOrientation(LinearLayout.VERTICAL);

            // On isStbBuild builds cells are focusable, so LanguageScreen's key handling can move
            // focus between them.
            if(AppGlobal.isStbBuild) {
                cellView.setFocusable(true);
            }
        } else {
            cellView = (LinearLayout) convertView;
            holder = (LanguageViewHolder) convertView.getTag();
        }

        JSONObject language = JsonUtils.getObjectAt(this.items, position);

        String langCode = language.optString("code");

        if (AppGlobal.isTablet) {
            // Each bind stores this cell's mark view in the screen's selectedView, and onClick
            // clears that view before showing a new mark.
            this.owner.selectedView = holder.selectionMark;
            if(holder.selectionMark != null) {
                // INVISIBLE rather than GONE keeps the mark's space, so marked and unmarked cells
                // line up.
                holder.selectionMark.setVisibility(langCode.equalsIgnoreCase(AppGlobal.language) ? View.VISIBLE : View.INVISIBLE);
            } else {
                AppLog.logError(this.owner.logTag, "selectionMark not found. Check the code.");
            }
        } else {
            this.owner.selectedView = holder.title;
            // Passing 0 removes the drawable, which clears a mark left on a recycled view.
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, langCode.equalsIgnoreCase(AppGlobal.language) ? DrawableResources.green_mark : 0, 0);
        }

        ImageLoader.displayOne( holder.icon, language.optString("icon"), 0, true, this.owner.activity);

        holder.title.setText(language.optString("title"));
        // Stored so the click handler can look up the item from the clicked cell alone.
        holder.position = position;

        return cellView;
    }

    @Override
    public boolean isEnabled(int position) {
        return this.getItem(position) instanceof JSONObject;
    }
}
