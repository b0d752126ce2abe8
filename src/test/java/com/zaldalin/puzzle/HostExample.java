/*
 * Runs as a Robolectric test with no assertions: it starts the game activity, inits ads in mode 0,
 * waits for the init callback, then prints what the interstitial, video, product, review and
 * lifecycle calls return or send.
 */
package com.zaldalin.puzzle;

import com.android.billingclient.api.SkuDetails;
import com.zaldalin.puzzle.bigcoolad.AdIronSource;
import com.zaldalin.puzzle.zaldalin3d.Activity.BCAppActivity;
import com.zaldalin.puzzle.zaldalin3d.Activity.BCLifecycleManager;
import com.zaldalin.puzzle.zaldalin3d.IAP.BCIAPProduct;
import com.zaldalin.puzzle.zaldalin3d.Utility.BCInAppReview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the game engine's part: launches the game activity and calls the static entry points as
 * the engine's scripts would, printing every callback and return.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so getInstance returns it
        // before init, which fails without an activity.
        ActivityController<BCAppActivity> controller = Robolectric.buildActivity(BCAppActivity.class).setup();
        CallbackRecorder engine = new CallbackRecorder(true);

        AdIronSource.staticInit("example-app-key", 0, engine);
        // Mode 0 inits off the UI thread, so the callback is awaited; this prints false if five
        // seconds pass first.
        System.out.println("init completed in time: " + engine.await("OnInitCompleted"));

        AdIronSource.staticPrepareInterstitial();
        System.out.println("staticIsInterstitialReady: " + AdIronSource.staticIsInterstitialReady());
        System.out.println("staticShowInterstitial: " + AdIronSource.staticShowInterstitial());
        System.out.println("staticIsVideoReady: " + AdIronSource.staticIsVideoReady());
        System.out.println("staticShowVideo: " + AdIronSource.staticShowVideo());

        BCIAPProduct coins = new BCIAPProduct(1, "coins_100");
        coins.updateDetails(new SkuDetails("{\"productId\":\"coins_100\",\"type\":\"inapp\",\"price\":\"$0.99\"}"));
        System.out.println("coins_100: " + coins.getSkuType() + " " + coins.getLocalizedPrice());
        BCIAPProduct vip = new BCIAPProduct(2, "vip_monthly");
        vip.updateDetails(new SkuDetails("{\"productId\":\"vip_monthly\",\"type\":\"subs\",\"price\":\"$4.99\"}"));
        System.out.println("vip_monthly: " + vip.getSkuType() + " " + vip.getLocalizedPrice());

        // The listener is set before tryToShow, so the completion that the show sends is printed.
        BCInAppReview.setListener(engine);
        BCInAppReview.prepare();
        System.out.println("tryToShow: " + BCInAppReview.tryToShow());

        // Added after setup, so only the pause and resume below are printed, not the first resume.
        BCLifecycleManager.addListener(engine);
        controller.pause();
        controller.resume();
    }
}
