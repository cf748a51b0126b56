// Stand-in for the ad SDK's Ad type: there is no ad service here, so an ad is only something a listener can be told about.
package com.google.ads;

public interface Ad {
}
