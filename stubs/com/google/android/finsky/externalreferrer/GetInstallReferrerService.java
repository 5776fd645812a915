// Stand-in for the Play Store's install referrer service, a device service that is not here: it answers
// the install referrer library with the referrer that it is given. The host wires it in (see README).
package com.google.android.finsky.externalreferrer;

import android.os.Bundle;

public class GetInstallReferrerService extends IGetInstallReferrerService.Stub {
    private final String mReferrer;
    private final long mInstallSeconds = System.currentTimeMillis() / 1000;

    public GetInstallReferrerService(String referrer) {
        mReferrer = referrer;
    }

    /** The install referrer details that the request (the asking package) gets back. */
    @Override
    public Bundle c(Bundle request) {
        Bundle details = new Bundle();
        details.putString("install_referrer", mReferrer);
        details.putLong("referrer_click_timestamp_seconds", mInstallSeconds);
        details.putLong("install_begin_timestamp_seconds", mInstallSeconds);
        details.putBoolean("google_play_instant", false);
        return details;
    }
}
