// Stand-in for the IronSource ad SDK (an ad service, not rebuilt here).
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
