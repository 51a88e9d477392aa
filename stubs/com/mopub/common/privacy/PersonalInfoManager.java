// Stand-in for the MoPub SDK's PersonalInfoManager (com.mopub.common.privacy; not distributed): keeps the consent
// the app grants or revokes. There is no consent server, so no consent dialog is needed or loaded.
package com.mopub.common.privacy;

import com.mopub.mobileads.MoPubErrorCode;

public class PersonalInfoManager {
    private boolean consent;

    public boolean shouldShowConsentDialog() {
        return false;
    }

    public void loadConsentDialog(ConsentDialogListener listener) {
        listener.onConsentDialogLoadFailed(MoPubErrorCode.NO_FILL);
    }

    public boolean showConsentDialog() {
        return false;
    }

    public void grantConsent() {
        consent = true;
    }

    public void revokeConsent() {
        consent = false;
    }
}
