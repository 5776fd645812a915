// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves: only
// the members that AmLaunchService and CoreMain call. See README.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/**
 * A load reports on the main looper: loaded for a non-empty ad unit id, else an error. show()
 * reports opened, the reward and closed, once for each loaded ad.
 */
public class RewardedAd {
    private final String mAdUnitId;
    private boolean mLoaded = false;

    public RewardedAd(Context context, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = !TextUtils.isEmpty(mAdUnitId);
                Log.i("AdMob", "RewardedAd " + (mLoaded ? "loaded " : "failed to load ") + mAdUnitId);
                if (mLoaded) {
                    callback.onRewardedAdLoaded();
                } else {
                    callback.onRewardedAdFailedToLoad(3); // no fill
                }
            }
        });
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        final boolean loaded = mLoaded;
        mLoaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    callback.onRewardedAdFailedToShow(1);
                    return;
                }
                Log.i("AdMob", "RewardedAd shown " + mAdUnitId);
                callback.onRewardedAdOpened();
                callback.onUserEarnedReward(new RewardItem() {
                });
                callback.onRewardedAdClosed();
            }
        });
    }
}
