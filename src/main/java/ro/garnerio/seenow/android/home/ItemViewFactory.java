/*
 * Contract for building and filling item views: create item and header views by index, bind JSON
 * data to them with an action and column mode, expose the container, refresh and reset.
 */
package ro.garnerio.seenow.android.home;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

public interface ItemViewFactory {

	public ViewGroup getContainer();

	public void refresh();

	public void bindView(View view, int action, JSONObject data, View childView, boolean twoCols);

	public View createView(int index, ViewGroup parent);

    public View createHeaderView(int index, ViewGroup parent);
	
	public void reset();
}
