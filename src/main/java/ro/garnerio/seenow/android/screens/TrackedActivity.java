/*
 * FragmentActivity base class that logs, at info level in onCreate after the superclass setup, the
 * canonical name of the concrete subclass being created.
 */
package ro.garnerio.seenow.android.screens;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import ro.garnerio.seenow.android.AppLog;

public class TrackedActivity
  extends FragmentActivity
{
  @Override
  protected void onCreate(Bundle paramBundle) {
      super.onCreate(paramBundle);
      AppLog.logInfo("JORDAN", "Clasa = " +getClass().getCanonicalName());
  }


}
