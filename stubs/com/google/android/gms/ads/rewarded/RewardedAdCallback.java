// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves: only
// the members that AmLaunchService and CoreMain call. See README.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
