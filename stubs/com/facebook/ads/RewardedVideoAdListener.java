// Stand-in for Facebook Audience Network (com.facebook.ads), which needs Facebook's ad servers: only the
// members that FbLaunchService and CoreMain call. See README.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
