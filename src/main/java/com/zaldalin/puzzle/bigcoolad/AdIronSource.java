/*
 * Wraps the IronSource mediation SDK for interstitial and rewarded-video ads behind a lazily
 * created singleton. The static entry points fetch the singleton and post init, loading and
 * showing to the UI thread of BCAppActivity, while readiness queries read local flags directly.
 * SDK listener events pass through the onXxxAd handlers, which update cached-state flags under
 * per-topic locks, and then through the onCallbackXxx methods, which forward to the single
 * AdIronSourceListener given to Init. Init must run first: the listeners and consent are
 * registered there, and prepareInterstitial does nothing until the SDK reports that init is
 * complete.
 */
package com.zaldalin.puzzle.bigcoolad;

import android.app.Activity;

import com.zaldalin.puzzle.zaldalin3d.Activity.BCAppActivity;
import com.zaldalin.puzzle.zaldalin3d.Activity.BCLifecycleListener;
import com.zaldalin.puzzle.zaldalin3d.Activity.BCLifecycleManager;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public class AdIronSource implements BCLifecycleListener {

    public static AdIronSource _instance= null;
    public static Object _instanceLock = new Object();
    /**
     * Creates the shared instance on the first call; the lock stops two threads from each building
     * their own.
     */
    public static AdIronSource getInstance()
    {
        synchronized (_instanceLock) {
            if(_instance==null){
                _instance=new AdIronSource();
            }
            return _instance;
        }
    }

    /**
     * When no activity exists, OnInitFailed is reported synchronously. Otherwise Init runs later
     * on the UI thread, so its callbacks arrive after this method returns. Any exception thrown
     * while scheduling is caught and ignored.
     */
    public static void staticInit(final String appKey , final int initMode, final AdIronSourceListener listener) {
        try {
            final BCAppActivity activity = BCAppActivity.getInstance();
            if (activity == null) {
                if (listener != null) {
                    listener.OnInitFailed();
                }
                return;
            }

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    getInstance().Init(activity, appKey, initMode, listener);
                }
            });
        }catch (Exception e) {}
    }

    /**
     * This query and the two below return false if reading the state throws.
     */
    public static boolean staticIsInterstitialLoading() {
        try {
            return getInstance().isInterstitialLoading();
        }
        catch (Exception e) {}
        return false;
    }

    public static boolean staticIsInterstitialReady() {
        try {
            return getInstance().isInterstitialReady();
        }
        catch (Exception e) {}
        return false;
    }

    public static boolean staticIsVideoReady() {
        try {
            return getInstance().isVideoReady();
        }
        catch (Exception e) {}

        return false;
    }

    /**
     * Posts the request to the UI thread; the boolean result of prepareInterstitial is discarded
     * there.
     */
    public static void staticPrepareInterstitial() {
        try {
            final BCAppActivity activity = BCAppActivity.getInstance();
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    getInstance().prepareInterstitial();
                }
            });
        }
        catch (Exception e) {}
    }

    /**
     * Readiness is sampled before the show is posted, so the result reports the cached flag at
     * call time, not whether an ad appeared. showInterstitial then rechecks the SDK's own ready
     * state.
     */
    public static boolean staticShowInterstitial() {
        try {
            final AdIronSource instance = getInstance();
            boolean isReady= instance.isInterstitialReady();

            final BCAppActivity activity = BCAppActivity.getInstance();
            if (activity == null) {
                return false;
            }

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    instance.showInterstitial();
                }
            });
            return isReady;
        }
        catch (Exception e) {}

        return false;
    }

    /**
     * With no activity, the failure callback fires at once. On the UI thread, OnVideoFailedToOpen
     * is sent only when the cached flag said ready but the SDK then declined to show. When the
     * flag was already false, no callback is sent and the caller just gets false.
     */
    public static boolean staticShowVideo() {
        try {
            final AdIronSource instance= getInstance();
            final boolean isReady= instance.isVideoReady();

            final BCAppActivity activity= BCAppActivity.getInstance();
            if(activity==null) {
                instance.onCallbackVideoFailedToShow();
                return false;
            }

            activity.runOnUiThread(new Runnable() {public void run() {
                boolean ret = instance.showVideo();
                if(isReady==true) {
                    if(ret==false) {
                        instance.onCallbackVideoFailedToShow();
                    }
                }
            }});

            return isReady;
        }
        catch (Exception e) {}

        return false;
    }

    public BCAppActivity     _appActivity= null;
    /**
     * Set by the SDK completion callback; once it is true, Init returns immediately.
     */
    public boolean           _isInitCompleted = false;
    public boolean           _isIniting = false;
    public final Object      _initingLock = new Object();
    /**
     * Set after IronSource.init returns. Together with _isInitCompleted it gates the
     * OnInitCompleted report, and _isInitCompletedSent makes that report happen once.
     */
    public boolean           _isBlockTimeDetected= false;
    public boolean           _isInitCompletedSent= false;
    /**
     * Seconds spent inside IronSource.init on the calling thread, for example 1250 ms gives 1.25.
     */
    public float             _blockTimeDetected =0;

    public String            _appKey = null;
    public AdIronSourceListener _listener = null;

    public boolean           _isConsentRegistered = false;

    public boolean           _isActivityLifecycleRegistered = false;
    public boolean           _isInterstitialListenerRegistered = false;
    public boolean           _isVideoListenerRegistered = false;

    /**
     * Interstitial state guarded by _interstitialCacheLock. _interstitialLoadDate is the
     * millisecond time a load started, or 0 when no load is pending. _interstitialCachedDate is
     * the time an ad became ready, or 0.
     */
    public boolean           _isInterstitialCached = false;
    public long              _interstitialCachedDate = 0;
    public long              _interstitialLoadDate = 0;
    public final Object      _interstitialCacheLock = new Object();

    /**
     * Follows the SDK's rewarded-video availability callbacks.
     */
    public boolean           _isVideoCached = false;
    public final Object      _videoCacheLock = new Object();

    /**
     * Reward and close flags for the current video play. showVideo resets them, and so does
     * whichever of the two callbacks arrives second.
     */
    public boolean           _isVideoPlayFinished = false;
    public boolean           _isVideoDidClose = false;
    public final Object      _videoPlayStatusLock = new Object();

    public AdIronSource() {}

    /**
     * Returns early when init has finished or is still running, so a repeated call keeps the first
     * app key and listener. initMode 1 or 2 runs IronSource.init on the calling thread (the UI
     * thread when reached through staticInit); any other value runs it on a new background thread.
     */
    public void Init(final BCAppActivity activity, String appKey,int initMode, final AdIronSourceListener listener) {

        if(_isInitCompleted==true) {
            return;
        }
        if(_isIniting==true) {
            return;
        }

        _appKey= appKey;
        _appActivity= activity;
        _listener= listener;

        synchronized (_initingLock) {
            _isIniting= true;
            _isBlockTimeDetected= false;
            _blockTimeDetected= 0;
        }

        // Each registration runs at most once per instance because of its own flag.
        registerConsent();
        registerActivityLifecycle();
        registerInterstitialListener();
        regsiterVideoListener();

        if(initMode==2||initMode==1) {
            doInit();
            return;
        }

        new Thread(new Runnable() {
            public void run() {
                doInit();
            }
        }).start();
    }

    /**
     * OnInitCompleted needs two events: the SDK completion callback, and init returning with a
     * measured block time. Both paths call onCallbackInitCompleted, and only the first call that
     * finds both recorded passes the gate.
     */
    public void doInit()
    {
        // Measures wall-clock time spent inside IronSource.init; the listener receives it in
        // seconds.
        long startTime = System.currentTimeMillis();
        // Only the rewarded-video and interstitial ad units are initialized.
        IronSource.init(_appActivity, _appKey, new InitializationListener() {
            @Override
            public void onInitializationComplete() {
                synchronized (_initingLock) {
                    _isInitCompleted = true;
                    _isIniting = false;
                }
                onCallbackInitCompleted();
            }
        }, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL);

        // Example: a start of 1000 and an end of 3500 give blockTime 2500 and _blockTimeDetected
        // 2.5. Dividing by 1000.0 keeps the fraction of a second.
        long blockTime = System.currentTimeMillis() - startTime;
        synchronized (_initingLock) {
            _blockTimeDetected = (float) (blockTime / 1000.0);
            _isBlockTimeDetected = true;
        }
        onCallbackInitCompleted();
    }

    // A cached interstitial is never treated as outdated.
    public boolean isCachedInterstitialOutdated() {
        try {
            if (_isInterstitialCached == true) {
                long time = System.currentTimeMillis();
                long cachedDate = _interstitialCachedDate;
            }
        }
        catch (Exception e) {}

        return false;
    }

    /**
     * True while a load started by prepareInterstitial is pending, marked by a nonzero
     * _interstitialLoadDate. Load success, load failure, a timeout check, an exception in
     * prepareInterstitial, or an SDK that already holds an ad clear it.
     */
    public boolean isInterstitialLoading() {

        synchronized (_interstitialCacheLock) {
            if(_interstitialLoadDate<=0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports only the local flag, which the SDK ready callback or prepareInterstitial set; the
     * SDK itself is not queried here.
     */
    public boolean isInterstitialReady()
    {
        synchronized (_interstitialCacheLock) {
            if (_isInterstitialCached == false) {
                return false;
            }

            if (isCachedInterstitialOutdated()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A load counts as timed out after more than 180000 ms (3 minutes). For example, a load
     * started at 0 and checked at 180001 gives true. The check also resets _interstitialLoadDate
     * to 0, so the load no longer counts as pending.
     */
    public boolean isLoadInterstitialTimeout() {

        try {
            if (_interstitialLoadDate > 0) {
                long time = System.currentTimeMillis();
                if (time - _interstitialLoadDate > 3.0 * 60000.0) {
                    _interstitialLoadDate = 0;
                    return true;
                }
            }
        }
        catch (Exception e) {}

        return false;
    }


    /**
     * Mirrors the SDK's availability callbacks rather than querying the SDK.
     */
    public boolean isVideoReady()
    {
        synchronized (_videoCacheLock) {
            if (_isVideoCached == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called both from the SDK completion callback and from the end of doInit, possibly on
     * different threads. The listener is called outside the lock.
     */
    public void onCallbackInitCompleted() {

        synchronized (_initingLock) {
            // Passes once, when both the block time and the SDK completion are recorded.
            if(_isBlockTimeDetected==false) {
                return;
            }

            if(_isInitCompleted!=true) {
                return;
            }

            if(_isInitCompletedSent==true) {
                return;
            }
            _isInitCompletedSent= true;
        }

        if(_listener!=null) {
            _listener.OnInitCompleted(_blockTimeDetected);
        }
    }

    /**
     * Each onCallback method from here on forwards one event to the listener, and does nothing
     * when Init was given no listener.
     */
    public void onCallbackInterstitialDidClose() {

        if(_listener != null) {
            _listener.OnInterstitialClosed();
        }
    }

    public void onCallbackInterstitialDidLoad() {

        if(_listener != null) {
            _listener.OnInterstitialLoaded();
        }
    }

    public void onCallbackInterstitialDidShow() {

        if(_listener!=null) {
            _listener.OnInterstitialOpened();
        }
    }

    public void onCallbackInterstitialFailedToLoad() {

        if(_listener != null) {
            _listener.OnInterstitialFailedToLoad();
        }
    }

    public void onCallbackVideoCompleted()
    {
        if(_listener!=null) {
            _listener.OnVideoCompleted();
        }
    }

    public void onCallbackVideoDidClose()
    {
        if(_listener!=null) {
            _listener.OnVideoClosed();
        }
    }

    public void onCallbackVideoDidLoad()
    {
        if(_listener!=null) {
            _listener.OnVideoLoaded();
        }
    }

    public void onCallbackVideoDidShow()
    {
        if(_listener!=null) {
            _listener.OnVideoOpened();
        }
    }

    public void onCallbackVideoFailedToLoad()
    {
        if(_listener!=null) {
            _listener.OnVideoFailedToLoad();
        }
    }

    public void onCallbackVideoFailedToShow()
    {
        if(_listener!=null) {
            _listener.OnVideoFailedToOpen();
        }
    }

    /**
     * Closing consumes the cached ad, so isInterstitialReady reports false until a new load
     * completes.
     */
    public void onInterstitialAdDidClose() {

        synchronized (_interstitialCacheLock) {
            _interstitialCachedDate = 0;
            _isInterstitialCached = false;
        }

        onCallbackInterstitialDidClose();
    }

    /**
     * A failure also ends the pending load, so the next prepareInterstitial can start a fresh
     * request at once.
     */
    public void onInterstitialAdFailedToLoad() {

        synchronized (_interstitialCacheLock) {
            _interstitialLoadDate = 0;
            _isInterstitialCached = false;
            _interstitialCachedDate = 0;
        }

        onCallbackInterstitialFailedToLoad();
    }

    /**
     * Clears the cached ad, but no listener callback is forwarded for a failed show.
     */
    public void onInterstitialAdFailedToShow() {

        synchronized (_interstitialCacheLock) {
            _interstitialCachedDate = 0;
            _isInterstitialCached = false;
        }
    }

    /**
     * Marks the ad ready, records when that happened and ends the pending load.
     */
    public void onInterstitialAdLoaded() {

        synchronized (_interstitialCacheLock) {
            _interstitialLoadDate = 0;
            _isInterstitialCached = true;
            _interstitialCachedDate = System.currentTimeMillis();
        }

        onCallbackInterstitialDidLoad();
    }

    public void onInterstitialAdShowed() {
        onCallbackInterstitialDidShow();
    }

    /**
     * Forwards the host activity's pause to the SDK; onResume does the same for resume. Exceptions
     * are ignored.
     */
    @Override
    public void onPause(final Activity activity) {
        try {
            IronSource.onPause(activity);
        }
        catch (Exception e) {}

    }

    @Override
    public void onResume(final Activity activity) {
        try {
            IronSource.onResume(activity);
        }
        catch (Exception e) {}
    }

    // Completion is reported only once both the reward and the close callbacks have arrived.
    public void onVideoAdClosed() {
        boolean notifyFinish= false;
        synchronized (_videoPlayStatusLock) {
            _isVideoDidClose= true;
            // If the reward came first, both flags are cleared so that the next play starts fresh.
            if(_isVideoPlayFinished==true) {
                notifyFinish= true;
                _isVideoPlayFinished= false;
                _isVideoDidClose= false;
            }
        }
        if(notifyFinish==true) {
            onCallbackVideoCompleted();
        }
        // OnVideoClosed is sent on every close, after OnVideoCompleted when the reward has already
        // arrived.
        onCallbackVideoDidClose();
    }

    /**
     * A reward with no close yet only sets its flag. For example, reward then close yields one
     * OnVideoCompleted, sent from onVideoAdClosed.
     */
    public void onVideoAdEarnedReward() {
        boolean notifyFinish= false;
        synchronized (_videoPlayStatusLock) {
            _isVideoPlayFinished= true;
            if(_isVideoDidClose==true) {
                notifyFinish=true;
                _isVideoPlayFinished= false;
                _isVideoDidClose= false;
            }
        }
        if(notifyFinish==true) {
            onCallbackVideoCompleted();
        }
    }

    /**
     * The SDK's unavailable event is treated as a load failure.
     */
    public void onVideoAdFailedToLoad() {
        synchronized (_videoCacheLock) {
            _isVideoCached = false;
        }
        onCallbackVideoFailedToLoad();
    }

    /**
     * Leaves _isVideoCached unchanged, so isVideoReady stays true after a failed show until the
     * SDK reports that no ad is available.
     */
    public void onVideoAdFailedToShow() {
        onCallbackVideoFailedToShow();
    }

    public void onVideoAdLoaded() {
        synchronized (_videoCacheLock) {
            _isVideoCached = true;
        }
        onCallbackVideoDidLoad();
    }

    public void onVideoAdShowed() {
        onCallbackVideoDidShow();
    }

    /**
     * Returns true only when a new load request was sent. It refuses before SDK init completes. If
     * the SDK already holds an ad, it marks the ad cached and reports it loaded without loading.
     * It waits while a load under 3 minutes old is pending. Otherwise it records the start time
     * and calls loadInterstitial.
     */
    public boolean prepareInterstitial() {
        try {
            synchronized (_initingLock) {
                if (_isInitCompleted == false) {
                    return false;
                }
            }

            if (isCachedInterstitialOutdated()) {
                synchronized (_interstitialCacheLock) {
                    _isInterstitialCached = false;
                    _interstitialCachedDate = 0;
                    _interstitialLoadDate = 0;
                }
            }

            // An ad the SDK already holds is reported as loaded again, so OnInterstitialLoaded can
            // arrive on each call while that ad stays ready.
            if (IronSource.isInterstitialReady()) {
                synchronized (_interstitialCacheLock) {
                    _isInterstitialCached = true;
                    _interstitialCachedDate = System.currentTimeMillis();
                    _interstitialLoadDate = 0;
                }

                onCallbackInterstitialDidLoad();
                return false;
            }

            // A pending load older than the timeout is replaced. For example, a load started 200 s
            // ago passes isLoadInterstitialTimeout, and a new request goes out.
            if (_interstitialLoadDate > 0) {
                if (isLoadInterstitialTimeout() == false) {
                    return false;
                }
            }

            // Marks a load as pending; the SDK's ready or failure callback later clears the mark.
            synchronized (_interstitialCacheLock) {
                _interstitialLoadDate = System.currentTimeMillis();
                _isInterstitialCached = false;
                _interstitialCachedDate = 0;
            }

            IronSource.loadInterstitial();
            return true;
        }
        catch (Exception e) {
            // Clears the pending mark so that a failed request does not hold off new loads for 3
            // minutes.
            _interstitialLoadDate = 0;
        }

        return false;
    }

    /**
     * Hands this object to BCLifecycleManager as a lifecycle listener, once per instance.
     */
    public void registerActivityLifecycle() {
        if (_isActivityLifecycleRegistered) {
            return;
        }
        _isActivityLifecycleRegistered = true;

        BCLifecycleManager.addListener(this);
    }

    /**
     * Sets IronSource consent to true, once per instance.
     */
    public void registerConsent() {
        if (_isConsentRegistered) {
            return;
        }
        _isConsentRegistered = true;
        IronSource.setConsent(true);
        return;
    }

    /**
     * Maps the SDK's LevelPlay interstitial events onto the onInterstitialAd handlers;
     * show-succeeded and click events are ignored.
     */
    public void registerInterstitialListener() {

        if(_isInterstitialListenerRegistered==true) {
            return;
        }
        _isInterstitialListenerRegistered = true;

        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                onInterstitialAdLoaded();
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                onInterstitialAdFailedToLoad();
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                onInterstitialAdShowed();
            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                onInterstitialAdFailedToShow();
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                onInterstitialAdDidClose();
            }
        });

        return;
    }

    /**
     * Maps rewarded-video events onto the handlers: available means loaded, unavailable means load
     * failure, and the rewarded and closed events feed the completion pair. Clicks are ignored.
     */
    public void regsiterVideoListener()
    {
        if(_isVideoListenerRegistered==true) {
            return;
        }
        _isVideoListenerRegistered= true;

        IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
            @Override
            public void onAdAvailable(AdInfo adInfo) {
                onVideoAdLoaded();
            }

            @Override
            public void onAdUnavailable() {
                onVideoAdFailedToLoad();
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                onVideoAdShowed();
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                onVideoAdFailedToShow();
            }

            @Override
            public void onAdClicked(Placement placement, AdInfo adInfo) {
            }

            @Override
            public void onAdRewarded(Placement placement, AdInfo adInfo) {
                onVideoAdEarnedReward();
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                onVideoAdClosed();
            }
        });
    }

    /**
     * Clears the cached flag before showing, because the shown ad is consumed. When the SDK has no
     * ad ready, it returns false without showing, whatever the cached flag says.
     */
    public boolean showInterstitial() {
        try {
            if (IronSource.isInterstitialReady()) {
                synchronized (_interstitialCacheLock) {
                    _isInterstitialCached = false;
                    _interstitialCachedDate = 0;
                }
                IronSource.showInterstitial();
                return true;
            }
        }
        catch (Exception e) {}

        return false;
    }

    /**
     * Resets the reward and close flags before each play, so flags left over from an earlier play
     * cannot trigger OnVideoCompleted early.
     */
    public boolean showVideo()
    {
        try {
            if (IronSource.isRewardedVideoAvailable()) {
                synchronized (_videoPlayStatusLock) {
                    _isVideoPlayFinished = false;
                    _isVideoDidClose = false;
                }
                IronSource.showRewardedVideo();
                return true;
            }
        }
        catch (Exception e) {}

        return false;
    }
}
