/*
 * Adapter for a menu of MenuEntry rows that can hide entries and collapse sub-items. allItems
 * keeps every entry in order, hidden ones included, while the ArrayAdapter's own list holds only
 * the rows on screen. toggleExpansion, removeHidden and addAll rebuild the shown rows from
 * allItems. setSelection stores the template key and id that count as selected, getView highlights
 * matching rows, and setShowDisabled decides whether restricted entries are enabled.
 */
package ro.garnerio.android.commonlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

import ro.garnerio.android.commonlibrary.network.HttpHelper;

public class MenuItemAdapter extends ArrayAdapter<MenuEntry> {
	
	private int selectedId = 0;
	private String selectedKey = "";
	private boolean showDisabled;
	private boolean expanded;
	/**
	 * getCount and getItem see only the shown rows, so code that needs hidden or collapsed entries
	 * reads this list instead.
	 */
	private ArrayList<MenuEntry> allItems;
	private boolean expandable;
	private final int layoutResId;
	private View.OnClickListener itemClickListener;
	private int selectedColor;
	private boolean itemsClickable;
	
	public boolean hideIcons;
	
	public MenuItemAdapter(Context context, int layoutResourceId,
			ArrayList<MenuEntry> data, 
			View.OnClickListener itemClickListener, int selectedColor) {
		super(context, layoutResourceId, data);
		this.layoutResId = layoutResourceId;
		// A copy, so removals from the shown rows leave this list whole.
		this.allItems = new ArrayList<MenuEntry>(data);
		this.expanded = true;
		this.itemClickListener = itemClickListener;
		this.selectedColor = selectedColor;
		this.hideIcons = false;
	}
	
	private void removeHidden() {
		boolean change = false;
		// change turns true for any invisible entry, even one already off screen, and only then
		// are observers notified.
		for (MenuEntry e : allItems) {
			if (e == null) continue;
			if(!e.visible) {
				change = true;
				super.remove(e);
			}
		}
		if (change) this.notifyDataSetChanged();
	}
	
	/**
	 * Inserts sub-items at their place among the shown rows or removes them, then removeHidden
	 * drops invisible ones again. It does nothing unless setSelection enabled expansion.
	 */
	public void toggleExpansion() {
		if (expandable) {
			expanded = !expanded;
			boolean change = false;
			int size = allItems.size();
			// pos walks the shown rows in step with allItems. Expanding with allItems [A, s1, s2,
			// B] and shown [A, B]: A matches row 0, s1 and s2 are inserted at 1 and 2, and B
			// matches row 3. Collapsing skips the match test, so every sub-item is removed.
			int pos = 0;
			for (int i = 0; i < size; i++) {
				MenuEntry e = allItems.get(i);
				if (expanded && pos < getCount() && getItem(pos) == e) {
					pos++;
					continue;
				}
				if (e == null) continue;
				if (e.subItem) {
					if (expanded) {
						change = true;
						super.insert(e, pos++);
					} else {
						change = true;
						super.remove(e);
					}
				
				}
				
			}
			removeHidden();
			// With no sub-item inserted, expanding changed nothing, so the flag drops back to
			// collapsed and rows are redrawn with the collapsed arrow.
			if (!change && expanded) {
				Log.e("ITListViewAdapter", "toggle() with email");
				expanded = false;
				this.notifyDataSetChanged();
			}
		} else {
			Log.i("ITListViewAdapter", "Expansion not allowed");
		}
	}
	
	public void setShowDisabled(boolean visible) {
		this.showDisabled = visible;
		this.notifyDataSetChanged();
	}
	
	/**
	 * The expandable flag is stored even when the selection is unchanged. A null key becomes
	 * empty, so selectedKey is never null for compareTo here or in getView.
	 */
	public void setSelection(boolean expandable, int templateId, String templateKey) {
		this.expandable = expandable;
		if (templateKey == null) templateKey = "";
		if (selectedKey.compareTo(templateKey) == 0 && selectedId == templateId) {
			Log.w("ITListViewAdapter", "No left menu changes");
		} else {
			selectedKey = templateKey;
			selectedId = templateId;
			this.notifyDataSetChanged();
		}
	}
	
	public boolean containsId(int templateId) {
		if (allItems != null) {
			for (MenuEntry e : allItems) {
				if (e != null && e.templateId == templateId) return true;
			}
		}
		return false;
	}

	/**
	 * The first entry of the viewType, hidden ones included, or null.
	 */
	public MenuEntry findByViewType(int viewType) {
		for (MenuEntry e : allItems) {
			if (e != null && e.viewType == viewType) return e;
		}
		return null;
	}

	@SuppressLint("NewApi")
	@Override
	public void addAll(Collection<? extends MenuEntry> collection) {
		allItems.addAll(collection);
		// ArrayAdapter.addAll exists from API 11; the older path adds entries one by one and skips
		// nulls.
		if (Build.VERSION.SDK_INT >= 11) {
			super.addAll(collection);
		} else {
			for (MenuEntry e : collection) {
				if (e != null) super.add(e);
			}
		}
		// When collapsed, the flag is set to expanded and toggled back, which removes the
		// sub-items just added and hidden entries, provided expansion is allowed. Otherwise only
		// hidden entries are dropped.
		if (!expanded) {
			expanded = true;
			this.toggleExpansion();
		} else {
			removeHidden();
		}
		
	}
	
	@Override
	public void clear() {
		this.allItems.clear();
		super.clear();
	}

	@Override
	public long getItemId(int position) {
		return super.getItem(position).id;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View row = view;
        MenuEntry item = getItem(position);
        
        LayoutInflater inflater = ((LayoutInflater) getContext().
        		getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        if(row == null)
        {
            // The inflated root is cast to TextView below, so the layout must be a single
            // TextView.
            row = inflater.inflate(layoutResId, null);
        }

        
        // When itemsClickable is set, an entry that is itself a click listener handles its own
        // row; otherwise the shared listener is attached.
        if (itemsClickable && item instanceof View.OnClickListener) {
        	row.setOnClickListener((View.OnClickListener)item);
        } else if (itemClickListener != null) {
        	row.setOnClickListener(itemClickListener);
        }
        
        final TextView e = (TextView)row;
        e.setText(item.title);
        e.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.largeText?MenuEntry.largeTextSize:MenuEntry.textSize);
        
        if (item.fillWidth) {
        	e.setGravity(Gravity.FILL_HORIZONTAL);
        } else {
        	e.setGravity(Gravity.LEFT);
        }
        
        // Loaded once and cached on the entry, with the MenuEntry icon size as bounds.
        if ((item.icon == null) && (item.iconRes != 0)) {
        	item.icon = getContext().getResources().getDrawable(item.iconRes);
        	item.icon.setBounds(0, 0, MenuEntry.iconWidth, MenuEntry.iconHeight);
        }
        
        Drawable icon = null;

        // Expander rows show the arrow for the current state, loaded once into static MenuEntry
        // fields shared by every adapter. Nothing is shown unless collapsedArrowRes is set. Rows
        // with showArrow always use the collapsed arrow.
        if (item.expander) {
        	if (MenuEntry.collapsedArrowRes != 0) {
        		if (expanded) {
        			if ((MenuEntry.expandedArrow == null) && (MenuEntry.expandedArrowRes != 0)) {
        				MenuEntry.expandedArrow = getContext().getResources().getDrawable(MenuEntry.expandedArrowRes);
        				MenuEntry.expandedArrow.setBounds(0, 0, MenuEntry.expandedArrowWidth, MenuEntry.expandedArrowHeight);
        			}
        			icon = MenuEntry.expandedArrow;
        		} else {
                	if ((MenuEntry.collapsedArrow == null) && (MenuEntry.collapsedArrowRes != 0)) {
                		MenuEntry.collapsedArrow = getContext().getResources().getDrawable(MenuEntry.collapsedArrowRes);
                		MenuEntry.collapsedArrow.setBounds(0, 0, MenuEntry.collapsedArrowWidth, MenuEntry.collapsedArrowHeight);
                	}
                	icon = MenuEntry.collapsedArrow;
        		}
			
        	}
        } else if (item.showArrow) {
        	if ((MenuEntry.collapsedArrow == null) && (MenuEntry.collapsedArrowRes != 0)) {
        		MenuEntry.collapsedArrow = getContext().getResources().getDrawable(MenuEntry.collapsedArrowRes);
        		MenuEntry.collapsedArrow.setBounds(0, 0, MenuEntry.collapsedArrowWidth, MenuEntry.collapsedArrowHeight);
        	}
        	icon = MenuEntry.collapsedArrow;
        }
        
        // With iconLeft the icon goes left and the arrow right. Otherwise the entry's icon, when
        // present, takes the right slot instead of the arrow.
        if (!hideIcons) {
	        if (item.iconLeft) {
	        	e.setCompoundDrawables(item.icon, null, icon, null);
	        } else {
	        	if (item.icon != null) {
	        		e.setCompoundDrawables(null, null, item.icon, null);
	        	} else {
	        		e.setCompoundDrawables(null, null, icon, null);
	        	}
	        }
        }
        
        // Selection ("news", 3) highlights an entry with key "news" and id 3 but not one with id
        // 4. Entries with an empty key match only through their selected flag.
        if ((!HttpHelper.isEmpty(item.templateKey) && (selectedKey.compareTo(item.templateKey) == 0) && 
        		(selectedId == item.templateId)) || (item.selected)) {
        	Log.i("ITListViewAdapter", "setting selected position " + position);
        	e.setBackgroundColor(selectedColor);
        } else {
        	e.setBackgroundResource(item.subItem?MenuEntry.subItemBackgroundRes:MenuEntry.backgroundRes);
        }
        
        
		e.setTypeface(null, isEnabled(position)?Typeface.NORMAL:Typeface.ITALIC);
		if (Build.VERSION.SDK_INT >= 11) {
			e.setActivated(true);
		} else {
			e.setEnabled(isEnabled(position));
		}
        e.setFocusable(isEnabled(position));
        e.setTag(position);
        
        return e;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// An entry with enabled false is never enabled. A restricted and enabled entry returns
		// false until setShowDisabled(true).
		MenuEntry e = getItem(position);
		return (!e.restricted || showDisabled) && e.enabled;
	}

}
