/*
 * Loads interstitial and rewarded ads for sources of type "3" and hands each loaded ad to
 * IntAdManager or RewordAdManager to queue. Ad events are reported to the callbacks those managers
 * install. Loading is fire-and-forget: each Cache call builds a new ad object, and its load
 * callback either queues the ad or asks the matching manager to try its next source through
 * catchError. One shared instance from getInstance holds the callback fields and the single
 * rewarded show listener, so the callback set by the latest show call receives the events of every
 * ad from here.
 */
package com.telsanor.adxmuln.proto;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.telsanor.shelln.coren.AdInfos;
import com.telsanor.shelln.coren.CoreMain;
import com.telsanor.shelln.coren.IntAdManager;
import com.telsanor.shelln.coren.RewordAdManager;

public class AxLaunchService {
	private static AxLaunchService m_this = null;
	
    private static String m_rwid = "/6499/example/rewarded-video";
    private static String m_itid = "/6499/example/interstitial";
    private static String m_bnid = "/6499/example/banner";
	private static AdSize m_adSize;
	private static String m_appId;
	
	/**
	 * Creates the single instance on first use; the method is synchronized so concurrent first
	 * calls still get one object.
	 */
	public static synchronized AxLaunchService getInstance() {
		if (null == m_this) {
			m_this = new AxLaunchService();
	    }
	    return m_this;
	}
	
	private AxLaunchService() {
	}
    
    // Set by RewordAdManager and IntAdManager to the caller's callback when they show an ad.
    public Handler.Callback m_callBack = null;
    public Handler.Callback m_intcallBack = null;
    
    /**
     * Each call starts one independent load, using infos.m_AdPara as the ad unit id, and returns
     * nothing. An exception during setup is dropped, so no callback fires and the manager's
     * waterfall does not advance.
     */
    public void CacheInterAdByInfo(final AdInfos infos) {
    	try {
    		final PublisherInterstitialAd mAdView = new PublisherInterstitialAd(CoreMain.getContext());

    			AdListener listener = new AdListener() {
    				
    				@Override
    				public void onAdClosed() {
    					// Closing sends what = 3; a load failure below sends -1 and a click sends
    					// 2, the codes interstitial callers receive.
    					try {
    						if (m_intcallBack != null) {
    							Message message = new Message();
    							message.what = 3;
    							m_intcallBack.handleMessage(message);
    						}
    					} catch (Throwable ex) {
    			        }
    				}
    				
    				@Override
    				public void onAdFailedToLoad(int errorCode) {
    					try {
    						if (m_intcallBack != null) {
    							Message message = new Message();
    							message.what = -1;
    							m_intcallBack.handleMessage(message);
    						}
    						// Moves IntAdManager on to its next configured source; without this
    						// call the waterfall would stop at this source.
    						IntAdManager.catchError();
    					} catch (Throwable ex) {
    			        }
    				}
    				
    				@Override
    				public void onAdLeftApplication() {
    				}
    				
    				@Override
    				public void onAdOpened() {
    				}
    				
    				@Override
    				public void onAdLoaded() {
    					// Only here does a loaded interstitial become showable, appended to
    					// IntAdManager's queue.
    					IntAdManager.addAdxAdObj(mAdView);
    				}
    				
    				@Override
    				public void onAdClicked() {
    					try {
    						if (m_intcallBack != null) {
    							Message message = new Message();
    							message.what = 2;
        						m_intcallBack.handleMessage(message);
    						}
    					} catch (Throwable ex) {
    			        }
    				}
    			};
    			mAdView.setAdUnitId(infos.m_AdPara);
        		mAdView.setAdListener(listener);
        		mAdView.loadAd(new PublisherAdRequest.Builder().build());
    	} catch (Throwable ex) {
    	}
    }
 
    /**
     * One listener is shared by every rewarded ad of this type that RewordAdManager shows, so
     * is_com carries over between shows; it is reset on each open.
     */
    public RewardedAdCallback m_RwAdListener = new RewardedAdCallback() {
        // True once the current show has granted a reward; it decides which code the close event
        // sends.
        boolean is_com = false;
        @Override
        public void onRewardedAdOpened() {
            is_com = false;
        }

        @Override
        public void onRewardedAdClosed() {
            try {
                if (m_callBack != null) {
                    Message message = new Message();
                    // Example: a reward earned and then a close sends 2 followed by 3; a close
                    // with no reward sends only 4.
                    if(is_com)
                        message.what = 3;
                    else
                        message.what = 4;
                    m_callBack.handleMessage(message);
                }
            } catch (Throwable ex) { }
        }

        @Override
        public void onUserEarnedReward(@NonNull RewardItem reward) {
            try {
                is_com = true;
                if (m_callBack != null) {
                    Message message = new Message();
                    message.what = 2;
                    m_callBack.handleMessage(message);
                }
            } catch (Throwable ex) { }
        }

        @Override
        public void onRewardedAdFailedToShow(int errorCode) {
            try {
                if (m_callBack != null) {
                    Message message = new Message();
                    message.what = -1;
                    m_callBack.handleMessage(message);
                }
            } catch (Throwable ex) { }
        }
    };

    /**
     * Follows the interstitial pattern for rewarded ads: the ad object takes the unit id at
     * construction, and the load callback either queues it in RewordAdManager or advances that
     * manager's waterfall.
     */
    public void CacheRewardAdByInfo(final AdInfos infos) {
        try {
            String m_AdPara = infos.m_AdPara;
            {
                final RewardedAd m_RwAdView = new RewardedAd(CoreMain.getContext(), m_AdPara);
                RewardedAdLoadCallback listener = new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdLoaded() {
                        RewordAdManager.addAdxAdObj(m_RwAdView);
                    }
                    @Override
                    public void onRewardedAdFailedToLoad(int errorCode) {
                        try {
                            // Load failures go as -1 to m_callBack, the callback of the most
                            // recent rewarded show.
                            if (m_callBack != null) {
                                Message message = new Message();
                                message.what = -1;
                                m_callBack.handleMessage(message);
                            }
                            RewordAdManager.catchError();
                        } catch (Throwable ex) { }
                    }
                };
                m_RwAdView.loadAd(new PublisherAdRequest.Builder().build(), listener);
            }
        } catch (Throwable ex) {
        }
    }
}
