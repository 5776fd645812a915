// Stand-in for Facebook Audience Network (com.facebook.ads), which needs Facebook's ad servers: only the
// members that FbLaunchService and CoreMain call. See README.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/** What InterstitialAd and RewardedVideoAd share: a load, then one show of the loaded ad. */
abstract class FullScreenAd implements Ad {
    private final String mPlacementId;
    private boolean mLoaded = false;

    FullScreenAd(String placementId) {
        mPlacementId = placementId;
    }

    abstract AdListener listener();

    /** Reports the ad's events from being shown to being closed. */
    abstract void play();

    /** Tells the listener on the main looper: loaded for a non-empty placement id, else an error. */
    static void load(final Ad ad, final String placementId, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String name = ad.getClass().getSimpleName();
                if (TextUtils.isEmpty(placementId)) {
                    Log.i("FacebookAds", name + " failed to load: no placement id");
                    listener.onError(ad, new AdError());
                } else {
                    Log.i("FacebookAds", name + " loaded " + placementId);
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    public void loadAd() {
        mLoaded = !TextUtils.isEmpty(mPlacementId);
        load(this, mPlacementId, listener());
    }

    /** False when no ad is loaded; a loaded ad is shown once. */
    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        Log.i("FacebookAds", getClass().getSimpleName() + " shown " + mPlacementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                play();
            }
        });
        return true;
    }
}
