/*
 * Base for a player overlay section that is built in steps: inflate its views, attach them to the
 * root layout between a top view and a bottom view, then bind JSON items. Subclasses share a weak
 * player reference, the item array and one touch listener.
 */
package ro.garnerio.android.player.series;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

import ro.garnerio.android.player.GarneRioPlayer;

public abstract class ChannelSection {
    /**
     * The reference is weak, so every reader must handle get() returning null.
     */
    protected WeakReference<GarneRioPlayer> playerRef;
    protected JSONArray items;

    public abstract View getView();

    public abstract void scrollToChannel(int channelId);

    public abstract void inflate(LayoutInflater inflater);

    public abstract void attach(RelativeLayout rootLayout, View topView, View bottomView);

    public abstract void bindItems(JSONArray newItems);

    /**
     * Created along with the section, so every view it is set on talks to the same player.
     */
    final SectionTouchListener touchListener = new SectionTouchListener(this);
}
