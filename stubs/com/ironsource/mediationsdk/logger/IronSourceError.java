// Stand-in for the IronSource ad SDK (an ad service, not rebuilt here): the error handed to listeners.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
