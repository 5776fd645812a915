/*
 * Runs a banner waterfall over the sources added through addAd and shows the first one that
 * delivers a view, in a container pinned to the bottom of the caller's FrameLayout. showBannerAd
 * resets the position and requests the first source. Each source's service answers through
 * m_BannerCallBack: -1 moves on to the next source, 1 carries the banner view to display, and 2
 * restarts from the first source after one second. All state is static, so the process has a
 * single banner slot.
 */
package com.telsanor.shelln.coren;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mylib.ad.mul.lib.R;
import com.telsanor.admobmuln.proto.AmLaunchService;
import com.telsanor.fbmuln.proto.FbLaunchService;

import java.util.ArrayList;
import java.util.List;

public class BannerAdManager {
	private static List<AdInfos> m_adList = new ArrayList<AdInfos>();
	private static int m_adInd = 0;
	
	static FrameLayout m_BannerLayout = null;
	static View m_BannerChildView = null;
	/**
	 * Restarts from the first source. The container is inflated and pinned to the bottom only
	 * once; a later call with a different parent moves it there.
	 */
	public static void showBannerAd(FrameLayout parentlay) {
		m_adInd = 0;
		if (m_BannerLayout == null) {
			m_BannerLayout = (FrameLayout)LayoutInflater.from(CoreMain.getContext()).inflate(R.layout.ad_fbbanner1, null);
			FrameLayout.LayoutParams layPar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			layPar.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			m_BannerLayout.setLayoutParams(layPar);
		}
		if (m_BannerLayout.getParent() != parentlay) {
			if (m_BannerLayout.getParent() != null)
				((ViewGroup) m_BannerLayout.getParent()).removeView(m_BannerLayout);
			parentlay.addView(m_BannerLayout);
		}
    	onCatchError();
	}
	
	public static void addAd(AdInfos adInfos) {
		m_adList.add(adInfos);
	}
	
    static Handler.Callback m_BannerCallBack = new Handler.Callback() {
	    public boolean handleMessage(Message msg) {
	    	try {
		    	 switch (msg.what) {
		    	   case -1:
		    		   onCatchError();
		    		break;
		    	   case 1: {
       					// A view delivered before showBannerAd has run has no container and is
       					// dropped.
       					if (m_BannerLayout == null) {
       						break;
       					}
       					
       					try {
       						// Removing the previous child first keeps a single banner in the
       						// container.
       						m_BannerLayout.removeAllViews();
       					} catch (Throwable ex) {
       					} 
       					
       					m_BannerChildView = (View)msg.obj;
       					m_BannerChildView.setVisibility(View.VISIBLE);
       					m_BannerLayout.addView(m_BannerChildView);
       					m_BannerLayout.setVisibility(View.VISIBLE);

	    			} break;
		    	   	case 2:
		    	   		// new Handler() binds to the looper of the thread running handleMessage,
		    	   		// so code 2 must arrive on a thread that has one.
		    	   		new Handler().postDelayed(new Runnable() {
		    	   			public void run(){
		    	   				try {
		    	   					m_adInd = 0;
		    	   					onCatchError();
		    	   				} catch(Throwable e) {}
		    	   			} 
		    	   		}, 1000);
		    	   		break;
	    		}
	    	} catch (Throwable ex) { ex.printStackTrace(); }
		    return false;
	    }
	};
	
	/**
	 * Requests the source at m_adInd and advances the index before calling out, so a failure
	 * callback continues with the next entry. Example: with two sources that both fail, the index
	 * moves 0, 1, 2, and the chain stops because 2 equals the list size. A null entry, or a type
	 * other than "1" or "2", uses up its slot with no request, and since no callback follows, the
	 * chain ends there.
	 */
	public static void onCatchError() {
    	if (m_adInd >= m_adList.size()) {
    		return;
    	}
    	AdInfos adInfos = m_adList.get(m_adInd);
    	m_adInd++;
    	if (adInfos == null) {
    		return;
    	}
    	
    	try {
    		if (adInfos.m_AdPTp.equals("1")) {
		    	FbLaunchService.getAdObj(adInfos, m_BannerCallBack);
    		} else if (adInfos.m_AdPTp.equals("2")) {
	    		// Type "2" sources get sizeTp set to 1 before the request.
	    		adInfos.sizeTp = 1;
    			AmLaunchService.getAdObj(adInfos, m_BannerCallBack);
    		}
    	} catch (Throwable ex) {
    	}
    }
}
