package com.ralrivel.drm.internal;

import java.nio.ByteBuffer;

/**
 * The task's hashCode is passed as the native task id on every call. It must stay the same for as
 * long as the native session lives.
 */
public abstract class NativeSessionTask extends SessionThread
{
    // Second value returned by the last native session call
    private String sessionId;

    protected NativeSessionTask(Session sessionToUse) {
        super(sessionToUse);
    }

    protected final String[] processBuffer(ByteBuffer buffer, int length)
    {
        return JNI.getInstance().decryptBuffer(getSessionId(), hashCode(), buffer, length);
    }

    /**
     * Element 0 of the native result is a decimal status code, and element 1 is kept for
     * getSessionIdString. A result with fewer than two elements maps to SystemCallError. A non-numeric
     * element 0 throws NumberFormatException.
     */
    protected final com.ralrivel.a.a.e processCommand(String asset, Command command)
    {
        String[] retval;
        retval = JNI.getInstance().createSession(getSessionId(), hashCode(), asset, command.ordinal());

        com.ralrivel.a.a.e status;
        if(retval.length < 2)
        {
            status = com.ralrivel.a.a.e.SystemCallError;
        }
        else
        {
            sessionId = retval[1];
            status = com.ralrivel.a.a.e.a(Integer.parseInt(retval[0]));
        }

        return status;
    }

    /**
     * Handles the result the same way as processCommand, but calls openSession and also passes
     * whether the network is connected.
     */
    protected final com.ralrivel.a.a.e processCommandWithFlag(String assetPath, Command command)
    {
        String[] retval;
        retval = JNI.getInstance().openSession(getSessionId(), hashCode(), assetPath, command.ordinal(), isNetworkConnected());
        com.ralrivel.a.a.e status;
        if(retval.length < 2)
        {
            status = com.ralrivel.a.a.e.SystemCallError;
        }
        else
        {
            sessionId = retval[1];
            status = com.ralrivel.a.a.e.a(Integer.parseInt(retval[0]));
        }

        return status;
    }

    protected final String getSessionIdString()
    {
        return sessionId;
    }
}
