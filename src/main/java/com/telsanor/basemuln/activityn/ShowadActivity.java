/*
 * Shows a brief full-screen placeholder that closes itself half a second after it is created;
 * IntAdManager starts it just before showing a queued ad of type 1. Window setup and layout
 * inflation each catch their own exceptions, so a failure in either still lets the timed close
 * run.
 */
package com.telsanor.basemuln.activityn;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mylib.ad.mul.lib.R;

public class ShowadActivity extends Activity {
	/**
	 * Set only by the timer in close(); until then the back key does not finish the activity here.
	 */
	public boolean m_isclose = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try {
			hideBottomUIMenu(this);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		
		try {
			setContentView(R.layout.emactivity_showad);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		
		// Schedules the self-finish at create time, so the screen closes about 500 ms after
		// creation.
		close();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
        	if (m_isclose) {
        		finish();
        	}
        } else if (keyCode == KeyEvent.KEYCODE_HOME
        		&& event.getRepeatCount() == 0) { 
        	// Returning false reports the key as unhandled and does not pass it to the superclass.
        	return false;
        }
        return super.onKeyDown(keyCode, event);
   }
	
	public void close() {
		// Posting to the main looper makes finish run on the UI thread, whichever thread calls
		// close.
		Handler handler = new Handler(Looper.getMainLooper());
		 
		   handler.postDelayed(new Runnable(){
		       public void run() {
		    	   m_isclose = true;
		    	   try {
		    		   finish();
		    	   } catch (Throwable ex) {}
		       }
		   }, 500);
	}
	
	/**
	 * On API 21 and above, lets content draw under the status and navigation bars and makes both
	 * bars transparent. On older versions it does nothing, and any exception is dropped.
	 */
	public static void hideBottomUIMenu(Activity activity) { 
        try { 
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { 
             Window window = activity.getWindow();
             //清除FLAG_TRANSLUCENT_STATUS flag:
             window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
             
             //设置显示内容延伸至StatusBar和NavigatorBar区域
             window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            		 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            		 | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
             
             //添加FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS，表示该window负责绘制system bar背景。
             window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
             
             //设置statusBar和navigatorBar颜色为透明色，显示出界面的背景。
             window.setStatusBarColor(Color.TRANSPARENT);
             window.setNavigationBarColor(Color.TRANSPARENT);
           } 
        } catch (Throwable ex) { 
        } 
	} 
}
