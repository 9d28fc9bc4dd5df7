/*
 * Wraps a DRM session backed by native code and supports initialize, play through a local proxy,
 * stop and terminate. Initialization records sanitized device identifiers and paths, copies the
 * caller's settings with those values added, creates the session and runs provisioning on a new
 * thread. Playback needs an initialized session and no busy proxy; it resolves the asset path
 * against the asset root and opens a remote or local file server, whose proxy URL is handed back.
 * Fields f (session) and a (current proxy) are shared by every call, and failures reach the
 * session's callback as PlayFailed with status, path and message.
 */
package com.ralrivel.a.a;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.ralrivel.drm.internal.DrmException;
import com.ralrivel.drm.internal.JNI;
import com.ralrivel.drm.internal.LocalFileServer;
import com.ralrivel.drm.internal.LocalHostProxy;
import com.ralrivel.drm.internal.Provisioner;
import com.ralrivel.drm.internal.RemoteMediaServer;
import com.ralrivel.drm.internal.Session;
import com.ralrivel.drm.internal.SessionThread;
import com.ralrivel.drm.internal.TerminateThread;

import java.util.HashMap;

public class d
{
  private Session f;
  private LocalHostProxy a;
  private String d;
  private String c;
  private String b;
  private String e_2;

  /**
   * Returns AlreadyInitialized without changes when a session exists; otherwise it sets all fields
   * before creating the session, because b(settings) reads the identifiers and default path stored
   * here.
   */
  private e a(Context context, HashMap<String, Object> settings, c callback, boolean async)
  {
    if (this.f != null) {
      return e.AlreadyInitialized;
    }

    this.b = d(Settings.Secure.getString(context.getContentResolver(), "android_id"));
    String str = "Android ID: " + this.b;

    WifiManager manager = (WifiManager)context.getSystemService("wifi");
    this.c = d(manager.getConnectionInfo().getMacAddress());
    str = "Wifi MAC: " + this.c;

    this.e_2 = context.getFilesDir().getAbsolutePath();
    str = "Default asset DB Path: " + this.e_2;

    a(settings);

    this.f = new Session(callback, context);
    SessionThread thread = new Provisioner(this.f, b(settings));
    // The timeout setting is in seconds and must be an Integer; 5 becomes 5000 passed to
    // setTimeout.
    if (settings.containsKey("WVInitialMediaplayerConnectionTimeout"))
    {
      this.f.setTimeout(((Integer)settings.get("WVInitialMediaplayerConnectionTimeout")).intValue() * 1000);
    }

    // The async path runs provisioning on a new thread and returns OK at once; otherwise run()
    // blocks the caller until provisioning finishes.
    if (async)
      thread.start();
    else {
      thread.run();
    }

    return e.OK;
  }

  private e a(boolean async)
  {
    // Any open proxy is stopped first, even when no session exists.
    if (this.a != null)
    {
      this.a.stopWithError(e.OK, "Terminate command received");
      this.a = null;
    }

    if ((this.f != null) && (this.f.isInitialized()))
    {
      SessionThread thread = new TerminateThread(this.f);
      if (async)
        thread.start();
      else {
        thread.run();
      }
      // The session field is cleared right after the terminate thread is started, so a new
      // initialize can begin while the old session is still being torn down.
      this.f = null;
      return e.OK;
    }

    // A session that exists but is not initialized is kept, so a later initialize still returns
    // AlreadyInitialized.
    return e.NotInitialized;
  }

  private void a(HashMap<String, Object> settings)
  {
    if (settings.containsKey("WVAssetRootKey"))
    {
      this.d = ((String)settings.get("WVAssetRootKey"));
    }
    else this.d = "/sdcard/media/";
  }

  private HashMap<String, Object> b(HashMap<String, Object> settings)
  {
    // Copying leaves the caller's map unchanged; device values overwrite any same-named caller
    // entries, while a caller's asset DB path takes priority over the files directory.
    HashMap local = new HashMap(settings);

    local.put("WVAndroidIDKey", this.b);
    local.put("WVWifiMacKey", this.c);
    local.put("WVHWDeviceKey", d(Build.DEVICE));
    local.put("WVHWModelKey", d(Build.MODEL));

    String uid = Integer.toString(android.os.Process.myUid());
    local.put("WVUIDKey", uid);

    if (!local.containsKey("WVAssetDBPathKey"))
    {
      local.put("WVAssetDBPathKey", this.e_2);
    }

    return local;
  }

  private boolean b(String asset_path)
  {
    // With no session this returns false and sends no callback, since there is no callback to
    // reach.
    if (this.f == null) return false;

    HashMap data;
    if (!this.f.isInitialized())
    {
      data = new HashMap();
      data.put("WVStatusKey", e.NotInitialized);
      data.put("WVAssetPathKey", asset_path);
      data.put("WVErrorKey", "Unable to play. Not initialized (wp:p)");
      this.f.getCallback().a(b_2.PlayFailed, data);
      return false;
    }

    if ((this.a != null) && (this.a.isAvailable()))
    {
      data = new HashMap();
      data.put("WVStatusKey", e.NotPlaying);
      data.put("WVAssetPathKey", asset_path);
      data.put("WVErrorKey", "Unable to play. Previous command still being processed (wp:p)");
      this.f.getCallback().a(b_2.PlayFailed, data);
      return false;
    }

    return true;
  }

  private String c(String path)
  {
    if ((path.startsWith("http://")) || (path.startsWith("file://"))) {
      return path;
    }
    // Adds a separator only when neither side has one: root "/data/assets" with "clip.mp4" gives
    // "/data/assets/clip.mp4", root "/sdcard/media/" with "clip.mp4" keeps one slash, and two
    // slashes remain when both sides have one. An empty path throws at charAt(0).
    if (((this.d.length() == 0) || (this.d.charAt(this.d.length() - 1) != '/')) && (path.charAt(0) != '/'))
    {
      path = this.d + "/" + path;
    }
    else
    {
      path = this.d + path;
    }
    return path;
  }

  private static String d(String s)
  {
    // Keeps only ASCII letters and digits: "a1-b2:c3" becomes "a1b2c3", and null becomes an empty
    // string.
    return s != null ? s.replaceAll("[^a-zA-Z0-9]", "") : "";
  }

  public e a()
  {
    // Public terminate, always asynchronous.
    return a(true);
  }

  public e a(Context context, HashMap<String, Object> settings, c callback)
  {
    // Public initialize, always asynchronous.
    return a(context, settings, callback, true);
  }

  /**
   * Returns null when the guard fails or construction throws DrmException. http paths go to
   * RemoteMediaServer, all others to LocalFileServer.
   */
  public String a(String asset_path)
  {
    String url = null;

    if (b(asset_path))
    {
      String path = c(asset_path);
      try {
        if (path.startsWith("http://"))
        {
          this.a = new RemoteMediaServer(this.f, path);
        }
        else {
          this.a = new LocalFileServer(this.f, path, 0L);
        }
      }
      catch (DrmException exception) {
        HashMap data = new HashMap();
        data.put("WVStatusKey", e.NotPlaying);
        data.put("WVAssetPathKey", path);
        data.put("WVErrorKey", exception.getMessage() + " (wp:p)");
        this.f.getCallback().a(b_2.PlayFailed, data);
        return url;
      }
      // Reached only after a server was created; the new proxy replaces field a, which later play
      // guards and stop use.
      url = this.a.getProxyUrl();
    }
    return url;
  }

  public e b()
  {
    if (this.a == null)
    {
      return e.NotPlaying;
    }

    // Stops and forgets the proxy but keeps the session, so play can be called again.
    this.a.stopWithError(e.OK, "Stop command received");
    this.a = null;

    return e.OK;
  }

  /**
   * When not initialized, the session class is loaded (with its native library) before the JNI query.
   */
  public boolean c()
  {
    if ((this.f == null) || (!this.f.isInitialized()))
      Session.incrementSessionCount();
    return JNI.getInstance().isInitialized();
  }
}
