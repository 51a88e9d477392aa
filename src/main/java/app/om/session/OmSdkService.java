package app.om.session;

import android.view.View;

import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose;

/**
 * The open measurement service of the SDK: it registers views over the ad and ends the current session.
 */
public interface OmSdkService {
    /**
     * detailedReason says why the view covers the ad.
     */
    void addFriendlyObstruction(View view, FriendlyObstructionPurpose friendlyObstructionPurpose, String detailedReason);

    void endSession();
}
