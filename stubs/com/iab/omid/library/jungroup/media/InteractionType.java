// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup), which is not served:
// a user's interaction with the ad.
package com.iab.omid.library.jungroup.media;

public enum InteractionType {
    CLICK
}
