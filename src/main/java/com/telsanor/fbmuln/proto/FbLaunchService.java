package com.telsanor.fbmuln.proto;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.telsanor.basemuln.activityn.ShowadActivity;
import com.telsanor.shelln.coren.CoreMain;
import com.telsanor.shelln.coren.ShowInfos;

/**
 * Singleton for the Facebook ads (platform 1). It keeps one loaded interstitial and one loaded
 * rewarded video, and forwards each ad's events to the callbacks as Message codes.
 */
public class FbLaunchService {
    private static FbLaunchService m_this = null;

    public static synchronized FbLaunchService getInstance() {
        if (null == m_this) {
            m_this = new FbLaunchService();
        }
        return m_this;
    }

    private FbLaunchService() {
    }

    private Handler.Callback m_intcallBack = null;
    private InterstitialAd m_IntAd = null;
    private RewardedVideoAd m_RwAd = null;
    private Handler.Callback m_RwcallBack = null;

    /**
     * Unit type 3 loads the interstitial that ShowIntAd shows. Any other unit type loads a banner
     * and reports 1 with the AdView in obj once loaded, -1 when it fails and 2 on a click, with
     * arg1 the platform and arg2 the unit type. A null m_adInfo loads nothing.
     */
    public static void getAdObj(final ShowInfos infos, final Handler.Callback callback) {
        try {
            if (infos.m_adInfo.m_AdUTp.equals("3")) {
                getInstance().CacheInterAdByInfo(infos);
                return;
            }
            final int unitTp = Integer.parseInt(infos.m_adInfo.m_AdUTp);
            final AdView adView = new AdView(CoreMain.getContext(), infos.m_adInfo.m_AdPara, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    report(callback, -1, unitTp, null);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    report(callback, 1, unitTp, adView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    report(callback, 2, unitTp, adView);
                }
            });
            adView.loadAd();
        } catch (Throwable ex) {
        }
    }

    private static void report(Handler.Callback callback, int what, int unitTp, Object obj) {
        try {
            if (callback != null) {
                callback.handleMessage(Message.obtain(null, what, 1, unitTp, obj));
            }
        } catch (Throwable ex) {
        }
    }

    /**
     * Loads one interstitial for infos.m_adInfo. Codes to the callback of the last show: 2
     * clicked, 3 closed, -1 failed to load. Once closed, the next one is loaded for the same slot.
     */
    private void CacheInterAdByInfo(final ShowInfos infos) {
        final InterstitialAd intAd = new InterstitialAd(CoreMain.getContext(), infos.m_adInfo.m_AdPara);
        intAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                report(m_intcallBack, -1, 3, null);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                m_IntAd = intAd;
            }

            @Override
            public void onAdClicked(Ad ad) {
                report(m_intcallBack, 2, 3, null);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                report(m_intcallBack, 3, 3, null);
                CacheInterAdByInfo(infos);
            }
        });
        intAd.loadAd();
    }

    public boolean IsReadyIntAd() {
        return m_IntAd != null;
    }

    /**
     * The ad is taken off before it is shown, so it cannot be shown twice. ShowadActivity is
     * started first and the ad shown 400 ms later; that activity finishes itself at 500 ms.
     */
    public void ShowIntAd(Handler.Callback callback) {
        m_intcallBack = callback;
        final InterstitialAd intAd = m_IntAd;
        m_IntAd = null;
        try {
            Intent myIntent = new Intent(CoreMain.getContext(), ShowadActivity.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CoreMain.getContext().startActivity(myIntent);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    intAd.show();
                } catch (Throwable ex) {}
            }
        }, 400);
    }

    /**
     * Loads one rewarded video for infos.m_adInfo and keeps it once loaded. A null m_adInfo loads
     * nothing.
     */
    public void CacheRewardAdByInfo(final ShowInfos infos) {
        try {
            final RewardedVideoAd rwAd = new RewardedVideoAd(CoreMain.getContext(), infos.m_adInfo.m_AdPara);
            rwAd.setAdListener(new RewardedVideoAdListener() {
                // Set by the reward, so the close tells a watched video from a skipped one.
                boolean is_com = false;

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    m_RwAd = rwAd;
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onRewardedVideoCompleted() {
                    is_com = true;
                    report(m_RwcallBack, 2, 4, null);
                }

                @Override
                public void onRewardedVideoClosed() {
                    report(m_RwcallBack, is_com ? 3 : 4, 4, null);
                    CacheRewardAdByInfo(infos);
                }
            });
            rwAd.loadAd();
        } catch (Throwable ex) {
        }
    }

    public boolean IsReadyRwAd() {
        return m_RwAd != null;
    }

    /**
     * False, with no message, when no rewarded video is kept. Codes: 2 reward earned, 3 closed
     * after a reward, 4 closed without one, -1 failed to show.
     */
    public boolean ShowRewardAd(Handler.Callback callback) {
        RewardedVideoAd rwAd = m_RwAd;
        if (rwAd == null) {
            return false;
        }
        m_RwAd = null;
        m_RwcallBack = callback;
        if (!rwAd.show()) {
            report(callback, -1, 4, null);
        }
        return true;
    }
}
