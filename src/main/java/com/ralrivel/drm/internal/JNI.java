/*
 * Exposes a set of native calls through a lazily created single instance. Each public method
 * passes its arguments unchanged to a private native counterpart and returns that result.
 * NativeSessionTask calls these with its session id and its own hashCode as the task id, and it
 * reads element 0 of the returned arrays as a decimal status and element 1 as an id string.
 */
package com.ralrivel.drm.internal;

import java.nio.ByteBuffer;

public class JNI
{
    private static JNI _instance;

    private JNI()
    {
    }

    /**
     * The instance is created on the first call and then reused.
     */
    public static JNI getInstance()
    {
        if (_instance == null)
        {
            _instance = new JNI();
        }
        return _instance;
    }

    private native int gsid();

    public final int getSessionId()
    {
        return gsid();
    }


    private native String[] cs(int sessionId, int taskId, String assetPath, int command);
    /**
     * command is a Command ordinal, so reordering the Command constants changes the numbers the
     * native side receives.
     */
    public final String[] createSession(int sessionId, int taskId, String assetPath, int command)
    {
        return cs(sessionId, taskId, assetPath, command);
    }


    private native String[] os(int sessionId, int taskId, String assetPath, int command, boolean connected);

    /**
     * Same as createSession, plus the connected flag that callers fill from isNetworkConnected.
     */
    public final String[] openSession(int sessionId, int taskId, String assetPath, int command, boolean connected)
    {
        return os(sessionId, taskId, assetPath, command, connected);
    }

    private native String[] uc(int sessionId, String string2, String string3, String string4, String string5, String string6, String string7, int size, String key, String signature, String signature2, String string8, String string9, String string10);
    /**
     * The arguments are positional and go to the native side in exactly this order, so none may be
     * swapped.
     */
    public final String[] updateCdm(int sessionId, String string2, String string3, String string4, String string5, String string6, String string7, int size, String key, String signature, String signature2, String string8, String string9, String string10)
    {
        return uc(sessionId, string2, string3, string4, string5, string6, string7, size, key, signature,
                signature2, string8, string9, string10);
    }

    private native String[] d(int sessionId, int taskId, ByteBuffer buffer, int length);
    /**
     * Called by NativeSessionTask.processBuffer with length bytes of the buffer to process.
     */
    public final String[] decryptBuffer(int sessionId, int taskId, ByteBuffer buffer, int length)
    {
        return d(sessionId, taskId, buffer, length);
    }

    private native int gn(int sessionId, int taskId);
    public final int getSessionNumber(int sessionId, int taskId)
    {
        return gn(sessionId, taskId);
    }

    private native int sr(int sessionId, int taskId, int[] values);
    public final int readResult(int sessionId, int taskId, int[] values)
    {
        return sr(sessionId, taskId, values);
    }

    private native boolean ir();
    public final boolean isInitialized()
    {
        return ir();
    }

    private native void gms(int sessionId, int taskId, int[] values);
    public final void fillMetrics(int sessionId, int taskId, int[] values)
    {
        gms(sessionId, taskId, values);
    }

    private native void rsid(int sessionId);
    public final void resetSessionId(int sessionId)
    {
        rsid(sessionId);
    }
}
