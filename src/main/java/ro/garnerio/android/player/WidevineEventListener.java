/*
 * Implements c's callback a: the InitializeFailed event is logged as an error, any other event by
 * its ordinal at info level, and every call returns e.OK.
 */
package ro.garnerio.android.player;

import android.util.Log;

import com.ralrivel.a.a.b_2;
import com.ralrivel.a.a.c;
import com.ralrivel.a.a.e;

import java.util.HashMap;

class WidevineEventListener implements c
  {

    @Override
    public e a(b_2 wvEvent, HashMap<String, Object> details)
      {
          if ( wvEvent == b_2.InitializeFailed ) {
              Log.e("WvUtil", "InitializeFailed");
          }
          else {
              Log.i("WvUtil", "WVEvent " + wvEvent.ordinal());
          }

        return e.OK;
    }
};
