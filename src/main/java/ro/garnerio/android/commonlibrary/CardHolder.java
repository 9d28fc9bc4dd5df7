/*
 * Builds one card view: a thumbnail on the left, three stacked text lines to its right, and a
 * button laid over that text column, all sized and styled from the owning SectionAdapter.
 * createLayout assigns the view fields, so it must run before they are read. SectionAdapter calls
 * it once per new row, keeps the holder as the row's tag and later rebinds text and images through
 * the fields.
 */
package ro.garnerio.android.commonlibrary;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

class CardHolder {
	final SectionAdapter owner;
	
	CardHolder(SectionAdapter owner) {
		this.owner = owner;
	}
	
	public RelativeLayout createLayout() {

		// The size comes from the owner's setSizes; e.g. width 100 and ratio 1.0 give 106 by 151
		// pixels.
		LayoutParams thumbnailLayoutPar = new LayoutParams(owner.itemWidth, owner.thumbnailHeight);
		thumbnailLayoutPar.rightMargin = owner.padding;
		
		LayoutParams layoutPar =
				new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		// These rules point at the numeric ids set below (1 thumbnail, 2 title, 3 first subtitle),
		// so ids and rules must change together.
		layoutPar.addRule(RelativeLayout.RIGHT_OF, 1);

		LayoutParams layoutPar2 =
            new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutPar2.addRule(RelativeLayout.BELOW, 2);
		layoutPar2.addRule(RelativeLayout.RIGHT_OF, 1);
		
		LayoutParams layoutPar3 =
            new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutPar3.addRule(RelativeLayout.BELOW, 3);
		layoutPar3.addRule(RelativeLayout.RIGHT_OF, 1);

		LayoutParams layoutPar4 =
            new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Aligning with the thumbnail's top and bottom and filling the rest of the width makes the
		// button cover the whole text column.
		layoutPar4.addRule(RelativeLayout.RIGHT_OF, 1);
		layoutPar4.addRule(RelativeLayout.ALIGN_TOP, 1);
		layoutPar4.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
		layoutPar4.leftMargin  = -3;
		
		thumbnail = new ImageView(owner.context);
		thumbnail.setLayoutParams(thumbnailLayoutPar);
		thumbnail.setScaleType(ScaleType.FIT_XY);	
		thumbnail.setId(1);
		thumbnail.setBackgroundResource(owner.itemBackgroundRes);
		thumbnail.setPadding(3, 3, 3, 3);
		thumbnail.setOnClickListener(owner.clickListener);
			
		titleView = new TextView(owner.context);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.textSize);
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TruncateAt.END);
		titleView.setId(2);
		titleView.setLayoutParams(layoutPar);

		subtitle1View = new TextView(owner.context);
		subtitle1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.textSize);
		subtitle1View.setTextColor(Color.WHITE);
		subtitle1View.setMaxLines(2);
		subtitle1View.setEllipsize(TruncateAt.END);
		subtitle1View.setId(3);
		subtitle1View.setLayoutParams(layoutPar2);
		
		subtitle2View = new TextView(owner.context);
		subtitle2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.textSize);
		subtitle2View.setTextColor(owner.subtitleColor);
		subtitle2View.setMaxLines(2);
		subtitle2View.setEllipsize(TruncateAt.END);
		subtitle2View.setId(4);
		subtitle2View.setLayoutParams(layoutPar3);
		
		button = new Button(owner.context);
		button.setLayoutParams(layoutPar4);
		button.setBackgroundResource(owner.itemBackgroundRes);
		// Thumbnail and button share the owner's click listener.
		button.setOnClickListener(owner.clickListener);
		
		RelativeLayout layoutView = new RelativeLayout(owner.context); 
		
		layoutView.setBackgroundColor(Color.TRANSPARENT);
		layoutView.addView(thumbnail);
		layoutView.addView(titleView);
		layoutView.addView(subtitle1View);
		layoutView.addView(subtitle2View);
		// Added last, the button is drawn above the text views and gets touches over them first.
		layoutView.addView(button);

		return layoutView; 
	}

		/**
		 * Assigned by createLayout and null until it runs.
		 */
		ImageView thumbnail;
		TextView titleView;
		TextView subtitle1View;
		TextView subtitle2View;
		View button;
	}
