/*
 * Keeps a process-wide set of the session tasks currently running. ConnectionHandler adds its task
 * before Play and removes it after Stop. toString lists each task's session id and hash.
 */
package com.ralrivel.drm.internal;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class TaskRegistry
{
    private static TaskRegistry instance;
    /**
     * Set semantics: a task added twice is held once, though addTask returns true either way.
     */
    private Set<SessionThread> activeTasks = Collections.synchronizedSet(new HashSet<SessionThread>());

    private TaskRegistry()
    {
    }

    public static synchronized TaskRegistry getInstance()
    {
        if (instance == null) {
            instance = new TaskRegistry();
        }

        return instance;
    }

    public final synchronized boolean addTask(SessionThread task)
    {
        activeTasks.add(task);

        return true;
    }

    public final synchronized boolean removeTask(SessionThread task)
    {
        // Returns false when the task was not registered.
        return activeTasks.remove(task);
    }

    @Override
    public final synchronized String toString()
    {
        String result;

        result = "\n===== ActiveTasks =====";

        for (SessionThread task : activeTasks)
        {
            // Example: session id 255 prints as "0xff".
            result += "\nSession Id: 0x" + Integer.toHexString(task.getSessionId()) + ", Task Hash: 0x"
                    + Integer.toHexString(task.hashCode());
        }

        result += "\n=======================";

        return result;
    }
}
