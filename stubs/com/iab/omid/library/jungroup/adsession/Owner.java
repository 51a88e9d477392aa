// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup), which is not served:
// who sends an ad session's events.
package com.iab.omid.library.jungroup.adsession;

public enum Owner {
    NATIVE, JAVASCRIPT, NONE
}
