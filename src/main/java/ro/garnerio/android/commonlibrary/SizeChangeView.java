/*
 * Adds an empty view over an activity's content root so that changes to the root's size reach an
 * OnSizeChangedListener. attachTo creates, sizes, wires and adds the view in one call, and
 * onSizeChanged then forwards each new width and height.
 */
package ro.garnerio.android.commonlibrary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SizeChangeView extends View {
	
	OnSizeChangedListener listener=null;
	
	public SizeChangeView(Context context) {
		super(context);
	}
	
	public static SizeChangeView attachTo(Activity activity, OnSizeChangedListener listener) {
		SizeChangeView view =new SizeChangeView(activity.getApplicationContext());
		final ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);		
		// MATCH_PARENT params are set only for a FrameLayout root; any other root gets the default
		// params that addView generates.
		if (root instanceof FrameLayout) 
			view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		else
			Log.i("DecoyView","root is NOT an instance of FrameLayout. root: " + root);

		view.setOnSizeChangedListener(listener);
		root.addView(view);
		Log.i("DecoyView","added decoy view to: " + root );
		return view;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Log.i("DecoyView",String.format("### DecoyView/onSizeChanged | new: %dx%d | old: %dx%d", w, h, oldw, oldh));
		super.onSizeChanged(w, h, oldw, oldh);
		// With no listener set, size changes are only logged.
		if (listener != null)
			listener.onSizeChanged(w,h);
	}
	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		this.listener = listener;
	}
}
