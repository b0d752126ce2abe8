// Stand-in for the IronSource ad SDK (an ad service, not rebuilt here). It serves no real ads: init
// completes at once, a load holds one interstitial, and one rewarded video stays available once
// init asked for that unit. Listeners are called on the calling thread.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public class IronSource {

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL }

    private static boolean interstitialHeld = false;
    private static boolean videoAvailable = false;
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoListener videoListener;

    public static synchronized void init(Activity activity, String appKey, InitializationListener listener, AD_UNIT... adUnits) {
        listener.onInitializationComplete();
        for (AD_UNIT unit : adUnits) {
            if (unit == AD_UNIT.REWARDED_VIDEO) {
                videoAvailable = true;
                if (videoListener != null) {
                    videoListener.onAdAvailable(new AdInfo());
                }
            }
        }
    }

    /**
     * Empty here; the real SDK records the user's consent for its ad networks.
     */
    public static void setConsent(boolean given) {
    }

    public static synchronized void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static synchronized void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        videoListener = listener;
    }

    public static synchronized void loadInterstitial() {
        interstitialHeld = true;
        if (interstitialListener != null) {
            interstitialListener.onAdReady(new AdInfo());
        }
    }

    public static synchronized boolean isInterstitialReady() {
        return interstitialHeld;
    }

    public static synchronized void showInterstitial() {
        if (!interstitialHeld || interstitialListener == null) {
            return;
        }
        interstitialHeld = false;
        AdInfo info = new AdInfo();
        interstitialListener.onAdOpened(info);
        interstitialListener.onAdShowSucceeded(info);
        interstitialListener.onAdClosed(info);
    }

    public static synchronized boolean isRewardedVideoAvailable() {
        return videoAvailable;
    }

    public static synchronized void showRewardedVideo() {
        if (!videoAvailable || videoListener == null) {
            return;
        }
        AdInfo info = new AdInfo();
        videoListener.onAdOpened(info);
        videoListener.onAdRewarded(new Placement(), info);
        videoListener.onAdClosed(info);
    }

    /**
     * Empty here, while the real SDK expects these calls to follow the app's pause and resume.
     */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
