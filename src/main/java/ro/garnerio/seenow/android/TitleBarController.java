/*
 * Sets up and drives a screen's title bar: the title text, a right-hand area holding a button and
 * a label, and a radio selector. The constructor finds the subviews and checks the required ones.
 * It sizes them from the static dimensions that BaseFragment measures in initDimensions, so those
 * must be measured before any instance is built. Screens then choose the right-hand view with
 * setRightViewVisibility and set its texts and listener.
 */
package ro.garnerio.seenow.android;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.InvalidParameterException;

public class TitleBarController {

	private TextView titleView, rightButton, rightLabel;
	private LinearLayout titleBar, radioSelector;
	private View rightView;
	
	/**
	 * On a simple bar, rightButton and rightLabel stay null. Only setRightViewVisibility guards
	 * against this, by returning early, so the button and label setters are only for full bars.
	 */
	public TitleBarController(LinearLayout titleBarLayout, boolean simple, boolean detailScreen){
		titleBar = titleBarLayout;
		titleView = (TextView) titleBar.findViewById(ViewIds.title_bar_title);
		radioSelector = (LinearLayout)titleBar.findViewById(ViewIds.title_radio_selector);
		if(titleView == null)
			throw new InvalidParameterException("TitleBarController: the linear layout must have the title label");
		rightView = titleBar.findViewById(ViewIds.title_bar_right);
		// On tablet non-detail screens the title takes weight 2 and the radio selector is hidden,
		// so the layout must contain the selector here.
		if(!detailScreen && AppGlobal.isTablet){
			((LinearLayout.LayoutParams) titleView.getLayoutParams()).weight = 2;
			radioSelector.setVisibility(View.GONE);
		}
		if(!simple){
			rightButton = (TextView) titleBar.findViewById(ViewIds.title_bar_right_button);
			rightLabel = (TextView) titleBar.findViewById(ViewIds.title_bar_right_label);
			if(rightButton == null || rightLabel == null || rightView == null)
				throw new InvalidParameterException("TitleBarController: the linear layout must have all expected subviews");
		}else{ // we don't need the button and label views for a simple title bar
			titleBar.removeView(rightView);
			rightView = null;
		}
		
		// The sizes are already pixels scaled by the screen factors, so COMPLEX_UNIT_PX keeps the
		// text from being scaled a second time.
		titleBar.getLayoutParams().height = BaseFragment.titleBarHeight;
		titleBar.setPadding(BaseFragment.sidePadding, 0, BaseFragment.sidePadding, 0);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseFragment.titleTextSize);
		if(!simple){
			rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseFragment.rightButtonTextSize);
			rightButton.setPadding(BaseFragment.rightButtonPadding,0,BaseFragment.rightButtonPadding,0);
			rightLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseFragment.rightLabelTextSize);
		}
	}
	
	public TitleBarController(BaseFragment fragment){
		this(fragment,false,false);
	}
	
	/**
	 * Looks the bar up by the top_bar id in the fragment's root view, so that view must already be
	 * inflated.
	 */
	public TitleBarController(BaseFragment fragment, boolean simple, boolean detailScreen){
		this((LinearLayout)fragment.findChildView(ViewIds.top_bar),simple,detailScreen);
	}
	
	public void setTitle(String title){
        AppLog.logInfo("DEVTAG","Titlul este = "+title);
		titleView.setText(title);
	}
	
	// visibility choices
	final static int SHOW_NONE = 0, SHOW_BUTTON = 1, SHOW_LABEL = 2;
	
	public void setRightViewVisibility(int visibilityChoice){
		if(rightView == null){
			AppLog.logWarning("TitleBar", "Tried calling setRightViewVisibility on simple title.");
			return;
		}
		switch(visibilityChoice){
		case SHOW_NONE:
			// While the radio selector shows, the right area stays visible with both children
			// hidden. Otherwise the whole area is gone and the label keeps its previous
			// visibility.
			if(radioSelector.getVisibility() != View.VISIBLE) {
				rightView.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
			}else{
				rightView.setVisibility(View.VISIBLE);
				rightButton.setVisibility(View.GONE);
				rightLabel.setVisibility(View.GONE);
			}
			break;
		case SHOW_BUTTON:
			rightView.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			rightLabel.setVisibility(View.GONE);
			break;
		case SHOW_LABEL:
			AppLog.logInfo("TitleBar", "Setting label visibility");
			rightView.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
			rightLabel.setVisibility(View.VISIBLE);
			break;
		// Any unknown value, for example 3, gets the same handling as SHOW_NONE.
		default:
			AppLog.logWarning("TitleBarController", "Unknown visibility choice selected ("+visibilityChoice+"); assuming SHOW_NONE");
			if(radioSelector.getVisibility() != View.VISIBLE) {
				rightView.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
			}else{
				rightView.setVisibility(View.VISIBLE);
				rightButton.setVisibility(View.GONE);
				rightLabel.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	public void setMargins(int left, int right){
		// Changes the existing params in place, so the bar's parent must use LinearLayout params.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
		lp.leftMargin = left;
		lp.rightMargin = right;
	}
	
	public void setRightButtonListener(View.OnClickListener listener){
		rightButton.setOnClickListener(listener);
	}
	
	/**
	 * This returns the button itself, not the rightView container.
	 */
	public View getRightView(){
		return rightButton;
	}
	
	public void setRightButtonText(String text){
		rightButton.setText(text);
	}

    public LinearLayout getRadioSelector(){
        return this.radioSelector;
    }
	
	public void setRightLabelText(String text){
		rightLabel.setText(text);
	}
	
	public String getRightButtonText(){
		return rightButton.getText().toString();
	}
}
