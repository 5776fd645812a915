/*
 * Buffers preloaded rewarded ads from three source types and shows them first in, first out.
 * catchError tries one configured source per call through its launch service. A successful load
 * comes back through an add...AdObj method, and a failed one comes back as another catchError call
 * for the next entry. showRwAd removes the head, routes reward and close events to the caller, and
 * restarts loading when the queue runs dry.
 */
package com.telsanor.shelln.coren;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.telsanor.admobmuln.proto.AmLaunchService;
import com.telsanor.adxmuln.proto.AxLaunchService;
import com.telsanor.fbmuln.proto.FbLaunchService;

import java.util.ArrayList;
import java.util.List;

public class RewordAdManager {
	private static int m_adInd = 0;
	private static List<AdInfos> m_adList = new ArrayList<AdInfos>();
	/**
	 * Blocks poll-driven loads for five seconds after each request made by catchError.
	 */
	private static boolean m_canLoad = true;
	
	public static Handler.Callback m_callBack = null;
	
	public static boolean m_IsCatchRawAd = false;
	/**
	 * A poll that finds the queue empty starts a load, unless a request was made in the last five
	 * seconds.
	 */
	public static boolean isCacheAd() {
		if (m_adObjs.size() > 0) {
			return true;
		} else {
			if (m_canLoad)
				catchError();
			return false;
		}
	}
	
	public static void addAd(AdInfos adInfos) {
		m_adList.add(adInfos);
	}
	
	private static List<RwAdObj> m_adObjs = new ArrayList<RwAdObj>();
	/**
	 * m_adPt says which field is set: 1 for m_fbAd, 2 for m_admAd, 3 for m_adxAd.
	 */
	static class RwAdObj {
		public int m_adPt = 0;
		public RewardedVideoAd m_fbAd = null;
		public com.google.android.gms.ads.reward.RewardedVideoAd m_admAd = null;
		public RewardedAd m_adxAd = null;
	}
	
	public static void addFbAdObj(RewardedVideoAd fbAd) {
		RwAdObj adObj = new RwAdObj();
		adObj.m_adPt = 1;
		adObj.m_fbAd = fbAd;
		m_adObjs.add(adObj);
	}
	
	public static void addAdmAdObj(com.google.android.gms.ads.reward.RewardedVideoAd admAd) {
		RwAdObj adObj = new RwAdObj();
		adObj.m_adPt = 2;
		adObj.m_admAd = admAd;
		m_adObjs.add(adObj);
	}
	
	public static void addAdxAdObj(RewardedAd adxAd) {
		RwAdObj adObj = new RwAdObj();
		adObj.m_adPt = 3;
		adObj.m_adxAd = adxAd;
		m_adObjs.add(adObj);
	}
	
	public static void catchRwdAd() {
		try {
			m_adInd = 0;
			catchError();
		} catch (Throwable ex) {
		}
	}
	
	public static void catchError() {
		// Ends the waterfall and resets the index once every source has been tried or an ad is
		// waiting, so a queued ad pauses loading until it is shown.
		if (m_adInd >= m_adList.size() || m_adObjs.size() > 0) {
			m_adInd = 0;
			return;
		}
		// Each entry and its m_AdPTp must be non-null; a null here would throw out of this method.
		AdInfos adInfos = m_adList.get(m_adInd);
		m_adInd++;
    	
		if (adInfos.m_AdPTp.equals("1")) {
			FbLaunchService.getInstance().CacheRewardAdByInfo(adInfos);
		} else if (adInfos.m_AdPTp.equals("2")) {
			AmLaunchService.getInstance().CacheRewardAdByInfo(adInfos, false);
		} else if (adInfos.m_AdPTp.equals("3")) {
			AxLaunchService.getInstance().CacheRewardAdByInfo(adInfos);
		}
		
		m_canLoad = false;
		Handler handler = new Handler(Looper.getMainLooper());
		   handler.postDelayed(new Runnable(){
		       public void run() {
		    	   m_canLoad = true;
		       }
		   }, 5000);
	}

	public static void showRwAd(final Context context, final Handler.Callback callBack) {
		if (m_adObjs.size() <= 0) {
			if (callBack != null) {
				Message message = new Message();
				message.what = -1;
				callBack.handleMessage(message);
			}
			return;
		}
		Handler handlerTmp = new Handler(Looper.getMainLooper());
		handlerTmp.post(new Runnable() {
			public void run() {
				try {
					if (callBack != null) {
						Message message = new Message();
						message.what = -1;
						callBack.handleMessage(message);
					}
					
					m_callBack = callBack;
					// AxLaunchService's shared rewarded listener reads this field, so events from
					// type 3 ads go to the latest caller.
					AxLaunchService.getInstance().m_callBack = callBack;
					RwAdObj tmpObj = null;
					if (m_adObjs.size() > 0) {
						tmpObj = m_adObjs.get(0);
						// The head is removed before show, so a show that throws is not retried
						// with the same ad.
						m_adObjs.remove(0);
						if (tmpObj != null && tmpObj.m_adPt == 1 && tmpObj.m_fbAd != null) {
							tmpObj.m_fbAd.show();
						} else if (tmpObj != null && tmpObj.m_adPt == 2 && tmpObj.m_admAd != null) {
							tmpObj.m_admAd.show();
						} else if (tmpObj != null && tmpObj.m_adPt == 3 && tmpObj.m_adxAd != null) {
							// Type 3 ads need an Activity, taken from CoreMain rather than the
							// context argument, and they report through the shared listener with
							// codes 2, 3, 4 and -1.
							tmpObj.m_adxAd.show((Activity) CoreMain.getActivity(),
                                    AxLaunchService.getInstance().m_RwAdListener);
						}
					}
				} catch (Throwable ex) {}
			}
		});
		// Re-enables loading at once; after one second an empty queue restarts the waterfall at
		// the first source.
		m_canLoad = true;
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			public void run() {
				if (m_adObjs.size() <= 0) {
					catchRwdAd();
				}
			}
		}, 1000);
	}
}
