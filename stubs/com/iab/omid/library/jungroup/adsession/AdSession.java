// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup), which is not served:
// an ad session that keeps its state and its friendly obstructions.
package com.iab.omid.library.jungroup.adsession;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class AdSession {
    public final AdSessionConfiguration configuration;
    public final AdSessionContext context;
    private final List<View> friendlyObstructions = new ArrayList<>();
    private boolean finished;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        return new AdSession(configuration, context);
    }

    /**
     * Does nothing here, while Open Measurement's start begins measuring the session.
     */
    public void start() {
    }

    public void finish() {
        finished = true;
        friendlyObstructions.clear();
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        if (!finished && !friendlyObstructions.contains(view)) {
            friendlyObstructions.add(view);
        }
    }

    public void removeAllFriendlyObstructions() {
        if (!finished) {
            friendlyObstructions.clear();
        }
    }
}
