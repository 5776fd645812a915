package com.telsanor.admobmuln.proto;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.telsanor.shelln.coren.CoreMain;
import com.telsanor.shelln.coren.ShowInfos;

/**
 * Singleton for the AdMob ads (platform 2). It keeps one loaded interstitial and one loaded
 * rewarded ad, and forwards each ad's events to the callbacks as Message codes.
 */
public class AmLaunchService {
    private static AmLaunchService m_this = null;

    /**
     * The first call sets the AdMob SDK up; CoreMain makes it at start.
     */
    public static synchronized AmLaunchService getInstance() {
        if (null == m_this) {
            m_this = new AmLaunchService();
        }
        return m_this;
    }

    private AmLaunchService() {
        MobileAds.initialize(CoreMain.getContext());
    }

    private Handler.Callback m_intcallBack = null;
    private InterstitialAd m_IntAd = null;
    private RewardedAd m_RwAd = null;
    private ShowInfos m_RwInfos = null;

    /**
     * Unit type 3 loads the interstitial that ShowIntAd shows. Any other unit type loads a banner
     * of the size sizeTp names and reports 1 with the AdView in obj once loaded, -1 when it fails
     * and 2 on a click, with arg1 the platform and arg2 the unit type. A null m_adInfo loads
     * nothing.
     */
    public static void getAdObj(final ShowInfos infos, final Handler.Callback callback) {
        try {
            if (infos.m_adInfo.m_AdUTp.equals("3")) {
                getInstance().CacheInterAdByInfo(infos);
                return;
            }
            final int unitTp = Integer.parseInt(infos.m_adInfo.m_AdUTp);
            final AdView adView = new AdView(CoreMain.getContext());
            adView.setAdSize(infos.m_adInfo.sizeTp == 1 ? AdSize.BANNER : AdSize.SMART_BANNER);
            adView.setAdUnitId(infos.m_adInfo.m_AdPara);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    report(callback, -1, unitTp, null);
                }

                @Override
                public void onAdLoaded() {
                    report(callback, 1, unitTp, adView);
                }

                @Override
                public void onAdClicked() {
                    report(callback, 2, unitTp, adView);
                }
            });
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Throwable ex) {
        }
    }

    private static void report(Handler.Callback callback, int what, int unitTp, Object obj) {
        try {
            if (callback != null) {
                callback.handleMessage(Message.obtain(null, what, 2, unitTp, obj));
            }
        } catch (Throwable ex) {
        }
    }

    /**
     * Loads one interstitial for infos.m_adInfo. Codes to the callback of the last show: 2
     * clicked, 3 closed, -1 failed to load. Once closed, the next one is loaded for the same slot.
     */
    private void CacheInterAdByInfo(final ShowInfos infos) {
        final InterstitialAd intAd = new InterstitialAd(CoreMain.getContext());
        intAd.setAdUnitId(infos.m_adInfo.m_AdPara);
        intAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                report(m_intcallBack, -1, 3, null);
            }

            @Override
            public void onAdLoaded() {
                m_IntAd = intAd;
            }

            @Override
            public void onAdClicked() {
                report(m_intcallBack, 2, 3, null);
            }

            @Override
            public void onAdClosed() {
                report(m_intcallBack, 3, 3, null);
                CacheInterAdByInfo(infos);
            }
        });
        intAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean IsReadyIntAd() {
        return m_IntAd != null;
    }

    /**
     * The ad is taken off before it is shown, so it cannot be shown twice.
     */
    public void ShowIntAd(Handler.Callback callback) {
        m_intcallBack = callback;
        InterstitialAd intAd = m_IntAd;
        m_IntAd = null;
        intAd.show();
    }

    /**
     * Loads one rewarded ad for infos.m_adInfo and keeps it once loaded. A null m_adInfo loads
     * nothing.
     */
    public void CacheRewardAdByInfo(final ShowInfos infos) {
        try {
            final RewardedAd rwAd = new RewardedAd(CoreMain.getContext(), infos.m_adInfo.m_AdPara);
            rwAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    m_RwAd = rwAd;
                    m_RwInfos = infos;
                }
            });
        } catch (Throwable ex) {
        }
    }

    public boolean IsReadyRwAd() {
        return m_RwAd != null;
    }

    /**
     * False, with no message, when no rewarded ad is kept. Else it is shown on CoreMain's current
     * activity. Codes: 2 reward earned, 3 closed after a reward, 4 closed without one, -1 failed
     * to show. Once closed, the next one is loaded for the same slot.
     */
    public boolean ShowRewardAd(final Handler.Callback callback) {
        RewardedAd rwAd = m_RwAd;
        if (rwAd == null) {
            return false;
        }
        final ShowInfos infos = m_RwInfos;
        m_RwAd = null;
        rwAd.show(CoreMain.getActivity(), new RewardedAdCallback() {
            // Set by the reward, so the close tells a watched ad from a skipped one.
            boolean is_com = false;

            @Override
            public void onUserEarnedReward(RewardItem reward) {
                is_com = true;
                report(callback, 2, 4, null);
            }

            @Override
            public void onRewardedAdClosed() {
                report(callback, is_com ? 3 : 4, 4, null);
                CacheRewardAdByInfo(infos);
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                report(callback, -1, 4, null);
            }
        });
        return true;
    }
}
