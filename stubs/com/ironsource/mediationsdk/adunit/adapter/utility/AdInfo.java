// Stand-in for the IronSource ad SDK (an ad service, not rebuilt here): the ad info handed to listeners.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
