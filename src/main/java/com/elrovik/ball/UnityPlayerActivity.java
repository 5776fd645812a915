/*
 * Hosts the Unity player view and forwards lifecycle, key, touch and motion events to it, while
 * exposing public methods the game calls for ads, analytics, store links and vibration. On the
 * first launch, onCreate queries the Play install referrer, classifies the install source into
 * m_ptInd, reports it through CoreMain and stores it. Later launches read the stored value back
 * from the "Ed_Ad_set" preferences. m_ptInd then decides whether type-1 interstitials may appear
 * in showIntAd. Ad results reach Unity as UnitySendMessage calls to the "AndroidHelper" object.
 */
package com.elrovik.ball;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.telsanor.shelln.coren.CoreMain;
import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class UnityPlayerActivity extends Activity
{
    protected UnityPlayer mUnityPlayer;
    /**
     * True between onResume and onPause, false otherwise.
     */
    public boolean m_isShow=false;
	private boolean m_isCallExit=false;
	/**
	 * On a first launch this is set asynchronously by the referrer callback, so showIntAd calls
	 * made before that callback arrives see the initial 0.
	 */
	private int m_ptInd=0;//0:organic,1:facebook,2:adw,3:ytb

	private boolean m_isInt=false;

    Handler m_Handler =null;

    /**
     * True for 600 ms after StartShock starts a vibration; calls during that window only count
     * toward m_shockNum.
     */
    public boolean m_isShock=false;
    /**
     * Counts StartShock calls; a main-looper task resets it 300 ms after a call that finds it at
     * zero or below.
     */
    public int m_shockNum=0;

    @Override protected void onCreate (Bundle savedInstanceState)
    {

    try{

		// Must run before setContentView adds content; it is wrapped so a rejection does not abort
		// startup.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    }catch (Throwable t)
    {
	}
		m_isCallExit=false;
        m_isInt=false;
        super.onCreate(savedInstanceState);

        // The Unity view fills the whole content area, and requestFocus lets key events reach it.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        try {
            SharedPreferences prfs = getApplicationContext().getSharedPreferences("Ed_Ad_set", Activity.MODE_PRIVATE);
            // The flag is set right after startConnection is issued, before the callback runs, so
            // the referrer is queried at most once while these preferences persist, whatever the
            // callback's outcome.
            boolean bfrinit=prfs.getBoolean("isfrinit", false);
            if (!bfrinit) {
                mReferrerClient = InstallReferrerClient.newBuilder(this).build();
                mReferrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {

                        switch (responseCode) {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                // Connection established
                                try {
                                    ReferrerDetails response = mReferrerClient.getInstallReferrer();
                                    String referrer = response.getInstallReferrer();
                                    mReferrerClient.endConnection();

                                    int ptid = 0;
                                    Map mp = new HashMap<String, String>();
                                    mp.put("installReferrer", referrer);
                                    // Checks run in order, so "adsplayload" wins over any
                                    // utm_source. Example: a referrer
                                    // "utm_source=google-play&utm_medium=organic" contains
                                    // utm_source but also google-play, so ptid stays 0.
                                    if (referrer.contains("adsplayload")) {
                                        ptid = 2;
                                    } else if (referrer.contains("youtubeads")) {
                                        ptid = 3;
                                    } else if (referrer.contains("utm_source") && !referrer.contains("google-play")) {
                                        ptid = 1;
                                    }
                                    m_ptInd=ptid;
                                    mp.put("installPt", ptid + "");

                                    PackageManager pm = getPackageManager();
                                    // getInstallerPackageName can return null; the + "" turns that
                                    // into the string "null".
                                    mp.put("installPg", pm.getInstallerPackageName(getPackageName()) + "");
                                    mp.put("signkey",getHashKey());

                                    // The event carries the raw referrer, the source index, the
                                    // installer package and the signing key hash.
                                    CoreMain.wtEvent("install", mp);

                                    if (ptid == 0) {
                                        CoreMain.setUserChnnel("organic");
                                    } else if (ptid == 1) {
                                        CoreMain.setUserChnnel("fb");
                                    } else if (ptid == 2) {
                                        CoreMain.setUserChnnel("adw");
                                    } else if (ptid == 3) {
                                        CoreMain.setUserChnnel("ytb");
                                    }

                                    if (ptid != 1) {// facebook installs are not stored; later launches read back the default 1
                                        try {
                                            SharedPreferences prfs = getSharedPreferences("Ed_Ad_set", Activity.MODE_PRIVATE);
                                            SharedPreferences.Editor edt = prfs.edit();
                                            edt.putInt("installpt", ptid);
                                            // apply is only called on API 9 and above; on older
                                            // devices the edit is dropped.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) edt.apply();
                                        } catch (Throwable e) {
                                        }
                                    }

                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                    mReferrerClient.endConnection();
                                }
                                break;
                            // For this case and SERVICE_UNAVAILABLE nothing is stored, so later
                            // launches also read the default 1.
                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                // API not available on the current Play Store app
                                mReferrerClient.endConnection();
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                // Connection could not be established
                                mReferrerClient.endConnection();
                                break;
                        }
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                    }
                });

                SharedPreferences.Editor edt = getSharedPreferences("Ed_Ad_set", Activity.MODE_PRIVATE).edit();
                edt.putBoolean("isfrinit", true);
                edt.apply();
            }else{
                // Falls back to 1 when no value was stored, which covers facebook installs and
                // failed referrer queries.
                m_ptInd=prfs.getInt("installpt",1);
            }
        }catch (Throwable e){}

        try {
            // The banner appears 10 s later and ad caching starts 100 ms later, both posted to the
            // main looper.
            showBanner();
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        CoreMain.cacheAd();
                    }catch (Throwable t){}
                }
            }, 100);
        }catch (Throwable ee){}
        // The returned hash is discarded here.
        getHashKey();
    }

    /**
     * Hashes each signing certificate with SHA and Base64-encodes the digest. The loop keeps only
     * the last signature's hash, and Base64.DEFAULT ends it with a newline. Returns "default" if
     * the package lookup or digest algorithm fails.
     */
    private String getHashKey() {
        String keyHash="default";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
            return keyHash;
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        return keyHash;
    }

    /**
     * Replaces m_Handler with a handler on the calling thread, then posts the banner display to
     * the main looper after 10 000 ms. Errors from the display are swallowed.
     */
    public void showBanner() {
        try {
            if (m_Handler != null) {
                m_Handler = null;
            }
        }catch (Throwable t){}
        m_Handler = new Handler();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    CoreMain.showBannerAd(mUnityPlayer);
                }catch (Throwable t){}
            }
        }, 10000);

    }
    /**
     * Posts to the main looper to open this app's store page in the Play Store app.
     */
    public void skipMarket()
    {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UnityPlayerActivity.this.launchAppDetail(getPackageName(), "com.android.vending");
                }
            });
        }catch (Throwable t){}
    }
    /**
     * Returns without action for an empty package. setPackage limits the intent to the given store
     * app; if that app is absent, startActivity throws ActivityNotFoundException, which is caught
     * and printed. NEW_TASK lets the intent start from any context.
     */
    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) intent.setPackage(marketPkg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

     /**
      * Sends AdReadyCallback only when an ad is cached; nothing is sent otherwise, so Unity gets
      * no "not ready" message.
      */
     public void isCatchAd() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
               if(CoreMain.isCacheAd())  UnityPlayer.UnitySendMessage("AndroidHelper", "AdReadyCallback", "1");
            }
        });
     }
    public void buyItem(String itemInd)
    {
    }

    public void noAd(String noAds)
    {
    }

     /**
      * A non-numeric level throws NumberFormatException, which is swallowed, so the call is
      * dropped silently.
      */
     public void SetUserLv(String strlv)
     {
         try {
             CoreMain.setUserLv(Integer.parseInt(strlv));
         }catch (Throwable t){}
     }

     public void StartMission(String str)
     {
         try{
             CoreMain.StartMission(str);
         }catch (Throwable t){}
     }
     public void EndMission(String strType,boolean isstc,String strid)
     {
         try{
             CoreMain.EndMission(strType,isstc,strid);
         }catch (Throwable t){}
     }

     /**
      * Always reports a count of 1, and has no try block, unlike the neighbouring wrappers.
      */
     public void UseTools(String strName)
     {
         CoreMain.UseTools(strName,1);
     }

    /**
     * Parses the reward number on the calling thread before posting, so a non-numeric string
     * throws to the caller. On the main looper, a cached ad is shown and its callback codes map to
     * Unity messages: 2 completes, 3 and 4 both send close "3", 4 also logs a tool use, and -1
     * sends an error. Without a cached ad, a tool use and an error "-1" are sent.
     */
    public void showRwAd(final String strRw)
    {
        final int nRW=Integer.parseInt(strRw);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(CoreMain.isCacheAd())
                {
                    CoreMain.showRwAd(UnityPlayerActivity.this, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            try {
                                switch (msg.what) {
                                    case 2: {
                                        UnityPlayer.UnitySendMessage("AndroidHelper", "AdCompleteCallback", "2");
                                    }
                                    break;
                                    case 3: {
                                        UnityPlayer.UnitySendMessage("AndroidHelper", "AdCloseCallback", "3");
                                    }
                                    break;
                                    case 4: {
                                        UnityPlayer.UnitySendMessage("AndroidHelper", "AdCloseCallback", "3");
                                        UseTools("激励关闭"+nRW);
                                    }
                                    break;
                                    case -1: {
                                        UnityPlayer.UnitySendMessage("AndroidHelper", "AdErrorCallback", "-1");
                                    }
                                    break;
                                }
                            }catch (Throwable t)
                            {t.printStackTrace();}
                            // Returns false on every code, including ones not handled by the
                            // switch.
                            return false;
                        }
                    });
                }else{
                    UseTools("激励无填充"+nRW);
                    // This runs already on the main looper, so runOnUiThread executes the message
                    // immediately.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    UnityPlayer.UnitySendMessage("AndroidHelper", "AdErrorCallback", "-1");
                        }
                    });
                }
            }
        });
    }

    /**
     * Type 1 is skipped for organic installs; otherwise (int)(Math.random()*100) gives 0 to 99,
     * and values up to 50 pass, so it shows 51 times in 100. Any other type always calls
     * showIntAd. A non-numeric type throws.
     */
    public void showIntAd(String strType) {
        int ntype=Integer.parseInt(strType);

        if(ntype==1){
            if(m_ptInd!=0) { // organic installs skip this interstitial
                int nrand = (int) (Math.random() * 100);
                if (nrand <= 50) {
                    CoreMain.showIntAd(0,null);//还不需要回调
                }
            }
        }else{
            CoreMain.showIntAd(0,null);//还不需要回调
        }

    }
    public void doback()
    {
    }

    @Override
    protected void onNewIntent (Intent intent)
    {
        // Lets later getIntent calls return the newest intent instead of the launching one.
        setIntent(intent);
    }

    @Override protected void onDestroy()
    {
        // The player quits before super.onDestroy tears down the activity.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override protected void onPause ()
    {
    	super.onPause();
        mUnityPlayer.pause();
        // Cleared after pausing the player, so it is false whenever the game is paused.
        m_isShow=false;
    }
            
    @Override protected void onResume ()
    {
    	super.onResume();
        mUnityPlayer.resume();
        m_isShow=true;
    }

    @Override protected void onStart ()
    {
    	super.onStart();
        mUnityPlayer.start();
    }

    @Override protected void onStop ()
    {
    	super.onStop();
        mUnityPlayer.stop();
    }

    @Override public void onLowMemory ()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory (int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level is forwarded; other trim levels leave the player alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged (Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged (boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent (KeyEvent event)
    {
        // ACTION_MULTIPLE goes straight to the player; other key events pass through super, which
        // reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp (int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyDown (int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent (MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onGenericMotionEvent (MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    // Draws the app behind transparent status and navigation bars
    protected void hideBottomUIMenu()
    {
        try {
            Window window = getWindow();
            // setStatusBarColor and setNavigationBarColor exist only from API 21, hence the
            // version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Transparent, so the content shows through both bars.
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        }catch (Throwable t){}
    }

	/**
	 * Handles message code 1 by finishing the activity; every other code is ignored, and false is
	 * always returned.
	 */
	private MyCallBack m_callBackAdBase=new MyCallBack();

	private class MyCallBack implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 1: {
						finish();
					}
					break;
				}
			}catch (Throwable t){t.printStackTrace();};
			return false;
		}
	};

    InstallReferrerClient mReferrerClient;

    /**
     * Vibrates with the given pattern, using nPt as the repeat index (-1 plays once). The first
     * call sets m_isShock for 600 ms. Calls inside that window only count, and the sixth one plays
     * a short fixed pulse and resets the count. Example: seven quick calls give one full
     * vibration, then one short pulse on the sixth.
     */
    public void StartShock(long[] arrPint,int nPt)
    {
        try{
            if(m_shockNum<=0)
            {
                Handler hdl = new Handler(Looper.getMainLooper());
                hdl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m_shockNum=0;
                        }catch (Throwable t){}
                    }
                },300);
            }

            m_shockNum++;

            if(m_isShock)
            {
                if(m_shockNum>=6)
                {
                    m_shockNum=0;
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    if(vibrator!=null)
                    {
                        long[] arrPt=new long[]{0,100};
                        vibrator.cancel();
                        // With nPt 0 this short pattern repeats until the next cancel; with -1 it
                        // plays once.
                        vibrator.vibrate(arrPt,nPt);
                    }
                }
                return;
            }
            m_isShock=true;
            Handler oHdl = new Handler(Looper.getMainLooper());
            oHdl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        m_isShock=false;
                        }catch (Throwable t){}
                }
            },600);

            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if(vibrator!=null)
            {
               // Cancelling first stops any earlier repeating pattern before the new one starts.
               vibrator.cancel();
                vibrator.vibrate(arrPint,nPt);
            }
        }catch (Throwable T){}
    }

    /**
     * Time of the last toast from exit, in milliseconds; 0 means the first call always shows it.
     */
    private long time = 0;
    /**
     * Shows the toast only if more than 2000 ms have passed since the last one, and updates the
     * stored time only when it does.
     */
    private void exit() {
        try {
            if (System.currentTimeMillis() - time > 2000) {
                time = System.currentTimeMillis();
                showToast("Press again to discard");
            }
        }catch (Throwable t){}
    }
    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }
}
