// Stand-in for the MoPub SDK's MoPubReward (com.mopub.common; not distributed): what a rewarded video grants.
package com.mopub.common;

public class MoPubReward {
    public final String label;
    public final int amount;

    public MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }
}
