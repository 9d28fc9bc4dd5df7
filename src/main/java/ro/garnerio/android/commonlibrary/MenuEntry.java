package ro.garnerio.android.commonlibrary;

import android.graphics.drawable.Drawable;

/**
 * One row of the left menu: a screen (viewType and url), a header or a separator. The statics are
 * the sizes and drawables shared by every row, in pixels.
 */
public class MenuEntry {

	public static int ICON_WIDTH = 48, ICON_HEIGHT = 48;
	public static int iconWidth = 48, iconHeight = 48;
	public static float textSize = 28, largeTextSize = 36;
	public static int backgroundRes = 0, subItemBackgroundRes = 0;
	public static Drawable collapsedArrow, expandedArrow;
	public static int collapsedArrowRes = 0, collapsedArrowWidth = 24, collapsedArrowHeight = 24;
	public static int expandedArrowRes = 0, expandedArrowWidth = 24, expandedArrowHeight = 24;

	public String title;
	public String url;
	public int viewType;
	/** The selection matches a row by templateId (its viewType) and templateKey (its url). */
	public int templateId;
	public String templateKey;
	public long id;
	public Drawable icon;
	public int iconRes;
	public boolean hasIcon, isHeader, isSeparator, isClickable, isPromoted, showDivider = true;
	public boolean visible = true, subItem, largeText, fillWidth, expander, showArrow, iconLeft = true;
	public boolean selected, restricted, enabled = true;

	public MenuEntry(int iconRes, String title, boolean nested, String url, int viewType) {
		this.iconRes = iconRes;
		this.title = title;
		this.subItem = nested;
		this.url = url;
		this.viewType = viewType;
		this.templateId = viewType;
		this.templateKey = url;
		this.id = viewType;
	}

	/** A row that is only a title. */
	public MenuEntry(String title) {
		this(0, title, false, "", 0);
	}
}
