// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup), which is not served:
// the owners of an ad session's impression and media events.
package com.iab.omid.library.jungroup.adsession;

public final class AdSessionConfiguration {
    public final Owner impressionOwner;
    public final Owner mediaEventsOwner;

    private AdSessionConfiguration(Owner impressionOwner, Owner mediaEventsOwner) {
        this.impressionOwner = impressionOwner;
        this.mediaEventsOwner = mediaEventsOwner;
    }

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType,
            Owner impressionOwner, Owner mediaEventsOwner, boolean isolateVerificationScripts) {
        if (impressionOwner == null) {
            throw new IllegalArgumentException("Impression owner is null");
        }
        return new AdSessionConfiguration(impressionOwner, mediaEventsOwner);
    }
}
