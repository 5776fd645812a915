/*
 * Keeps a queue of preloaded interstitial ads from three source types and shows them in arrival
 * order. catchError walks the configured source list one entry per call and hands each entry to
 * the matching launch service. That service either appends a loaded ad through one of the
 * add...AdObj methods or calls catchError again to try the next entry. showIntAd takes the head of
 * the queue, sends later ad events to the caller's callback, and refills the queue a second later
 * if it is empty.
 */
package com.telsanor.shelln.coren;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.telsanor.admobmuln.proto.AmLaunchService;
import com.telsanor.adxmuln.proto.AxLaunchService;
import com.telsanor.basemuln.activityn.ShowadActivity;
import com.telsanor.fbmuln.proto.FbLaunchService;

import java.util.ArrayList;
import java.util.List;

public class IntAdManager {
	private static int m_adInd = 0;
	private static List<AdInfos> m_adList = new ArrayList<AdInfos>();
	/**
	 * Cleared for five seconds after each request, so repeated isCatchIntAd polls do not start
	 * overlapping loads.
	 */
	private static boolean m_canLoad = true;
	
	public static Handler.Callback m_callBack = null;
	
	/**
	 * A poll that finds the queue empty also starts a load, subject to m_canLoad.
	 */
	public static boolean isCatchIntAd() {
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
	
	private static List<IntAdObj> m_adObjs = new ArrayList<IntAdObj>();
	/**
	 * m_adPt tags which field holds the ad: 1 for m_fbAd, 2 for m_admAd, 3 for m_adxAd.
	 */
	static class IntAdObj {
		public int m_adPt = 0;
		public InterstitialAd m_fbAd = null;
		public com.google.android.gms.ads.InterstitialAd m_admAd = null;
		public PublisherInterstitialAd m_adxAd = null;
	}
	
	public static void addFbAdObj(InterstitialAd fbAd) {
		IntAdObj adObj = new IntAdObj();
		adObj.m_adPt = 1;
		adObj.m_fbAd = fbAd;
		m_adObjs.add(adObj);
	}
	
	public static void addAdmAdObj(com.google.android.gms.ads.InterstitialAd admAd) {
		IntAdObj adObj = new IntAdObj();
		adObj.m_adPt = 2;
		adObj.m_admAd = admAd;
		m_adObjs.add(adObj);
	}
	
	public static void addAdxAdObj(PublisherInterstitialAd adxAd) {
		IntAdObj adObj = new IntAdObj();
		adObj.m_adPt = 3;
		adObj.m_adxAd = adxAd;
		m_adObjs.add(adObj);
	}
	
	public static void catchIntAdPri() {
		try {
			m_adInd = 0;
			catchError();
		} catch (Throwable ex) {
		}
	}
	
	public static void catchError() {
		// Stops and rewinds to the first source when the list is exhausted or an ad is already
		// queued, so a queued ad pauses the waterfall until it is shown. Example: with three
		// sources, failures move the index 0, 1, 2, 3; the next call sees 3 >= 3 and resets to 0.
		if (m_adInd >= m_adList.size() || m_adObjs.size() > 0) {
			m_adInd = 0;
			return;
		}
		AdInfos adInfos = m_adList.get(m_adInd);
		m_adInd++;
    	
		if (adInfos.m_AdPTp.equals("1")) {
			FbLaunchService.getInstance().CacheInterAdByInfo(adInfos);
		} else if (adInfos.m_AdPTp.equals("2")) {
			AmLaunchService.getInstance().CacheInterAdByInfo(adInfos, false);
		} else if (adInfos.m_AdPTp.equals("3")) {
			AxLaunchService.getInstance().CacheInterAdByInfo(adInfos);
		}
		
		// A type other than "1" to "3" still advances the index and starts the five-second block,
		// but makes no request.
		m_canLoad = false;
		Handler handler = new Handler(Looper.getMainLooper());
		   handler.postDelayed(new Runnable(){
		       public void run() {
		    	   m_canLoad = true;
		       }
		   }, 5000);
	}
	
	

	public static void showIntAd(final int type, final Handler.Callback callBack) {
		if (m_adObjs.size() <= 0) {
			if (callBack != null) {
				Message message = new Message();
				message.what = -1;
				callBack.handleMessage(message);
			}
			return;
		}
		// The show work is posted so that the show calls and startActivity run on the main thread,
		// whichever thread calls showIntAd.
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
					// AxLaunchService's interstitial listener reads this field for close, click
					// and failure events, so those events go to this caller.
					AxLaunchService.getInstance().m_intcallBack = callBack;
					if (m_adObjs.size() > 0) {
						final IntAdObj tmpObj = m_adObjs.get(0);
						// The head is removed before show, so an ad is used at most once even if
						// show throws.
						m_adObjs.remove(0);
						if (tmpObj != null && tmpObj.m_adPt == 1 && tmpObj.m_fbAd != null) {
							try {
								// For type 1, ShowadActivity starts first and the ad is shown 400
								// ms later, while that activity, which finishes itself after 500
								// ms, is still open.
								Intent myIntent = new Intent(CoreMain.getContext(), ShowadActivity.class);
								myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								CoreMain.getContext().startActivity(myIntent);
							} catch (Throwable ex) {
								ex.printStackTrace();
							}
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										tmpObj.m_fbAd.show();
									} catch (Throwable ex) {}
					            }
					        }, 400);
						} else if (tmpObj != null && tmpObj.m_adPt == 2 && tmpObj.m_admAd != null) {
							tmpObj.m_admAd.show();
						} else if (tmpObj != null && tmpObj.m_adPt == 3 && tmpObj.m_adxAd != null) {
							tmpObj.m_adxAd.show();
						} 
					}
				} catch (Throwable ex) {}
			}
		});
		// Allows an immediate load again; one second later an empty queue restarts the waterfall
		// from the first source.
		m_canLoad = true;
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			public void run() {
				if (m_adObjs.size() <= 0) {
					catchIntAdPri();
				}
			}
		}, 1000);
	}
}
