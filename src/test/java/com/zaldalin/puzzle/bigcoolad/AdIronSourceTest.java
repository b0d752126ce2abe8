/*
 * Checks the IronSource ad bridge: init with and without an activity and in both thread modes,
 * interstitial prepare, load timing and show, and when the video completion is sent. Setup and
 * cleanup reset the static bridge instance, the SDK's held interstitial and the activity, so no
 * test sees another's state.
 */
package com.zaldalin.puzzle.bigcoolad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;
import com.zaldalin.puzzle.CallbackRecorder;
import com.zaldalin.puzzle.zaldalin3d.Activity.BCAppActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdIronSourceTest {

    private final CallbackRecorder recorder = new CallbackRecorder(false);
    private ActivityController<BCAppActivity> controller;

    @Before
    public void freshInstance() {
        // Without this, the staticInit below would be the ignored second init whenever an earlier
        // test already made an instance.
        AdIronSource._instance = null;
    }

    @After
    public void cleanUp() {
        // The stand-in SDK outlives each test: use up an interstitial that it still holds.
        if (IronSource.isInterstitialReady()) {
            // Showing uses up a held interstitial, such as the one left by the three-minute test,
            // so later tests do not find it ready.
            IronSource.showInterstitial();
        }
        // Tests that never start the activity leave controller null, and
        // videoFailsToOpenWithoutActivity has already destroyed it.
        if (BCAppActivity.getInstance() != null) {
            controller.pause().stop().destroy();
        }
    }

    private void startActivity() {
        controller = Robolectric.buildActivity(BCAppActivity.class).setup();
    }

    /** Inits on the UI thread (mode 1) and returns the instance with the recorded calls cleared. */
    private AdIronSource initOnUiThread() {
        startActivity();
        AdIronSource.staticInit("app-key", 1, recorder);
        // Drops the OnVideoLoaded and OnInitCompleted that init sends, so tests assert only on the
        // calls they cause.
        recorder.calls.clear();
        return AdIronSource.getInstance();
    }

    @Test
    public void initFailsWithoutActivity() {
        AdIronSource.staticInit("app-key", 1, recorder);
        assertEquals(Collections.singletonList("OnInitFailed"), recorder.calls);
    }

    @Test
    public void initOnUiThreadCompletesOnceAndIgnoresASecondInit() {
        startActivity();
        AdIronSource.staticInit("app-key", 1, recorder);
        // In mode 1 both callbacks arrive before staticInit returns, the video one first.
        assertEquals(Arrays.asList("OnVideoLoaded", "OnInitCompleted"), recorder.calls);
        assertTrue(recorder.blockTime >= 0);

        CallbackRecorder second = new CallbackRecorder(false);
        AdIronSource.staticInit("app-key", 1, second);
        // A second init on an existing instance sends nothing to its own listener and nothing more
        // to the first.
        assertTrue(second.calls.isEmpty());
        assertEquals(2, recorder.calls.size());
    }

    @Test
    public void initInOtherModesRunsOnABackgroundThread() throws Exception {
        startActivity();
        AdIronSource.staticInit("app-key", 0, recorder);
        assertTrue(recorder.await("OnInitCompleted"));
        assertNotSame(Looper.getMainLooper().getThread(), recorder.initThread);
    }

    @Test
    public void preparedInterstitialShowsOnce() {
        initOnUiThread();
        AdIronSource.staticPrepareInterstitial();
        assertEquals(Collections.singletonList("OnInterstitialLoaded"), recorder.calls);
        assertTrue(AdIronSource.staticIsInterstitialReady());
        assertFalse(AdIronSource.staticIsInterstitialLoading());

        assertTrue(AdIronSource.staticShowInterstitial());
        assertEquals(Arrays.asList("OnInterstitialLoaded", "OnInterstitialOpened", "OnInterstitialClosed"), recorder.calls);
        assertFalse(AdIronSource.staticIsInterstitialReady());

        // The shown interstitial is used up, so a second show returns false and sends nothing.
        assertFalse(AdIronSource.staticShowInterstitial());
        assertEquals(3, recorder.calls.size());
    }

    @Test
    public void prepareBeforeInitIssuesNoLoad() {
        startActivity();
        AdIronSource.staticPrepareInterstitial();
        assertFalse(AdIronSource.staticIsInterstitialLoading());
        // Without init, prepare issues no load, so the SDK holds no interstitial.
        assertFalse(IronSource.isInterstitialReady());
    }

    @Test
    public void loadInFlightBlocksUntilThreeMinutesAndEndsOnFailure() {
        AdIronSource instance = initOnUiThread();

        // One minute back counts as a load in flight, so prepare refuses; four minutes back is
        // past the three-minute limit, so prepare loads again.
        instance._interstitialLoadDate = System.currentTimeMillis() - 60000;
        assertFalse(instance.prepareInterstitial());
        assertTrue(instance.isInterstitialLoading());

        instance._interstitialLoadDate = System.currentTimeMillis() - 4 * 60000;
        assertTrue(instance.prepareInterstitial());
        assertFalse(instance.isInterstitialLoading());
        assertEquals(Collections.singletonList("OnInterstitialLoaded"), recorder.calls);

        instance._interstitialLoadDate = System.currentTimeMillis();
        // With a fresh load date, a load failure clears loading and readiness and is passed on
        // once.
        instance.onInterstitialAdFailedToLoad();
        assertFalse(instance.isInterstitialLoading());
        assertFalse(instance.isInterstitialReady());
        assertEquals(Arrays.asList("OnInterstitialLoaded", "OnInterstitialFailedToLoad"), recorder.calls);
    }

    @Test
    public void videoShowsAndCompletesBeforeClose() {
        initOnUiThread();
        assertTrue(AdIronSource.staticIsVideoReady());

        assertTrue(AdIronSource.staticShowVideo());
        // The SDK sends opened, rewarded, closed; the reward shows up as OnVideoCompleted ahead of
        // OnVideoClosed.
        assertEquals(Arrays.asList("OnVideoOpened", "OnVideoCompleted", "OnVideoClosed"), recorder.calls);
    }

    @Test
    public void videoCompletesOnlyWhenRewardAndCloseBothCame() {
        AdIronSource instance = initOnUiThread();

        // Close before reward still completes once both came; the later close alone sends only
        // OnVideoClosed, so the earlier reward does not carry over.
        instance.onVideoAdClosed();
        instance.onVideoAdEarnedReward();
        assertEquals(Arrays.asList("OnVideoClosed", "OnVideoCompleted"), recorder.calls);

        recorder.calls.clear();
        instance.onVideoAdClosed();
        assertEquals(Collections.singletonList("OnVideoClosed"), recorder.calls);
    }

    @Test
    public void videoFailsToOpenWithoutActivity() {
        initOnUiThread();
        // Destroying the activity makes getInstance null, which the video show needs.
        controller.pause().stop().destroy();

        assertFalse(AdIronSource.staticShowVideo());
        assertEquals(Collections.singletonList("OnVideoFailedToOpen"), recorder.calls);
    }
}
