// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup), which is not served:
// why a view over the ad is not an obstruction (the code passes its callers' value on).
package com.iab.omid.library.jungroup.adsession;

/**
 * Empty here, while Open Measurement's purposes include VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE and
 * OTHER.
 */
public enum FriendlyObstructionPurpose {
}
