package com.zaldalin.puzzle.zaldalin3d.Activity;

import android.app.Activity;

/**
 * Told of the game activity's pause and resume through BCLifecycleManager.
 */
public interface BCLifecycleListener {
    public void onPause(Activity activity);
    public void onResume(Activity activity);
}
