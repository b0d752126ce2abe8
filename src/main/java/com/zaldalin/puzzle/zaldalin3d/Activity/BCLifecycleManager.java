/*
 * Keeps one list of lifecycle listeners for the whole process and passes each pause or resume from
 * the activity to all of them, in the order they were added.
 */
package com.zaldalin.puzzle.zaldalin3d.Activity;

import android.app.Activity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the game activity's pause and resume to every listener added.
 */
public class BCLifecycleManager {

    /**
     * Copy-on-write, so each loop walks a snapshot: a listener added during a callback is first
     * called on the next event.
     */
    private static final CopyOnWriteArrayList<BCLifecycleListener> g_listeners= new CopyOnWriteArrayList<BCLifecycleListener>();

    public static void addListener(BCLifecycleListener listener)
    {
        g_listeners.add(listener);
    }

    public static void onPause(Activity activity)
    {
        for(BCLifecycleListener listener : g_listeners) {
            listener.onPause(activity);
        }
    }

    public static void onResume(Activity activity)
    {
        for(BCLifecycleListener listener : g_listeners) {
            listener.onResume(activity);
        }
    }
}
