/*
 * Implements the ad, review and lifecycle callback interfaces in one recorder, so a test can hand
 * it to each entry point and then compare the names in its list with the expected order. The init
 * callback also keeps its time value and the thread it ran on, and await polls the list for a name
 * that may arrive from another thread.
 */
package com.zaldalin.puzzle;

import android.app.Activity;

import com.zaldalin.puzzle.bigcoolad.AdIronSourceListener;
import com.zaldalin.puzzle.zaldalin3d.Activity.BCLifecycleListener;
import com.zaldalin.puzzle.zaldalin3d.Utility.BCInAppReviewListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the engine's listeners: records each callback by name, in order, and prints it when asked.
 */
public class CallbackRecorder implements AdIronSourceListener, BCInAppReviewListener, BCLifecycleListener {

    /**
     * Copy-on-write, so callbacks from a background init thread can append while the test thread
     * reads or clears the list.
     */
    public final List<String> calls = new CopyOnWriteArrayList<String>();
    /**
     * Stays -1 until OnInitCompleted stores its value.
     */
    public volatile float blockTime = -1;
    public volatile Thread initThread = null;
    private final boolean print;

    public CallbackRecorder(boolean print) {
        this.print = print;
    }

    private void record(String call) {
        record(call, "");
    }

    private void record(String call, String argument) {
        calls.add(call);
        if (print) {
            System.out.println("callback: " + call + "(" + argument + ")");
        }
    }

    /** Waits up to five seconds for a callback; true when it came. */
    public boolean await(String call) throws InterruptedException {
        // 500 polls of 10 ms give the five seconds; the check runs before each sleep, so a name
        // already recorded returns at once.
        for (int i = 0; i < 500 && !calls.contains(call); i++) {
            Thread.sleep(10);
        }
        return calls.contains(call);
    }

    @Override public void OnInitCompleted(float blockTime) {
        this.blockTime = blockTime;
        // Both fields are set before the name is added, so a thread that sees the name through
        // await also sees these values.
        initThread = Thread.currentThread();
        record("OnInitCompleted", String.valueOf(blockTime));
    }
    @Override public void OnInitFailed() { record("OnInitFailed"); }
    @Override public void OnInterstitialClosed() { record("OnInterstitialClosed"); }
    @Override public void OnInterstitialFailedToLoad() { record("OnInterstitialFailedToLoad"); }
    @Override public void OnInterstitialOpened() { record("OnInterstitialOpened"); }
    @Override public void OnInterstitialLoaded() { record("OnInterstitialLoaded"); }
    @Override public void OnVideoLoaded() { record("OnVideoLoaded"); }
    @Override public void OnVideoFailedToLoad() { record("OnVideoFailedToLoad"); }
    @Override public void OnVideoOpened() { record("OnVideoOpened"); }
    @Override public void OnVideoFailedToOpen() { record("OnVideoFailedToOpen"); }
    @Override public void OnVideoClosed() { record("OnVideoClosed"); }
    @Override public void OnVideoCompleted() { record("OnVideoCompleted"); }
    @Override public void OnInAppReviewCompleted() { record("OnInAppReviewCompleted"); }
    @Override public void onPause(Activity activity) { record("onPause"); }
    @Override public void onResume(Activity activity) { record("onResume"); }
}
