// Stand-in for Facebook Audience Network (com.facebook.ads), which needs Facebook's ad servers: only the
// members that FbLaunchService and CoreMain call. See README.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAdListener mListener;

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    @Override
    AdListener listener() {
        return mListener;
    }

    @Override
    void play() {
        mListener.onInterstitialDisplayed(this);
        mListener.onInterstitialDismissed(this);
    }
}
