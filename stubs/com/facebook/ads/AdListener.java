// Stand-in for Facebook Audience Network (com.facebook.ads), which needs Facebook's ad servers: only the
// members that FbLaunchService and CoreMain call. See README.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
