// Stand-in for the IronSource ad SDK (an ad service, not rebuilt here): the placement handed to rewarded listeners.
package com.ironsource.mediationsdk.model;

public class Placement {
}
