/*
 * Extends SeekBar so that a registered SeekBarListener is told after each key press that the base
 * class handles, and it keeps the last thumb drawable so callers can read it back.
 */
package ro.garnerio.android.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.SeekBar;

public class CustomSeekbar extends SeekBar
{

	Drawable thumbDrawable;
	SeekBarListener keyListener;

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean success = super.onKeyDown( keyCode, event );

		// The listener hears only key presses that the base SeekBar handled; others are returned
		// unchanged.
		if ( success && keyListener != null )
		{
			keyListener.onSeekChanged( this );
		}
		
		return success;
	}



	public CustomSeekbar( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}

	public CustomSeekbar( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public CustomSeekbar( Context context )
	{
		super( context );
	}

	public Drawable getThumbCustom()
	{
		return thumbDrawable;
	}

	@Override
	public void setThumb( Drawable d )
	{
		super.setThumb( d );
		// Since thumbDrawable has no initializer, a thumb set while the base constructor runs is
		// not cleared afterwards.
		thumbDrawable = d;
	}
	
	public void setCustomKeyListener( SeekBarListener sbl )
	{
		keyListener = sbl;
	}
}
