// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup), which is not served:
// the impression's kind (the code passes none).
package com.iab.omid.library.jungroup.adsession;

/**
 * Empty here, while Open Measurement's ImpressionType has values such as BEGIN_TO_RENDER and
 * VIEWABLE.
 */
public enum ImpressionType {
}
