/*
 * Callbacks that AdIronSource sends for init, interstitial and rewarded-video events.
 * OnInitCompleted receives the seconds spent inside IronSource.init, and OnVideoCompleted follows
 * both a reward and a close.
 */
package com.zaldalin.puzzle.bigcoolad;

public interface AdIronSourceListener {
    public void OnInitCompleted( float blockTime);
    public void OnInitFailed();

    public void OnInterstitialClosed();
    public void OnInterstitialFailedToLoad();
    public void OnInterstitialOpened();
    public void OnInterstitialLoaded();

    public void OnVideoLoaded();
    public void OnVideoFailedToLoad();
    public void OnVideoOpened();
    public void OnVideoFailedToOpen();
    public void OnVideoClosed();
    public void OnVideoCompleted();
}
