/*
 * Routes ad requests between two ad platforms, numbered 1 (served through FbLaunchService) and 2
 * (through AmLaunchService), and forwards analytics calls to TalkingData. Callers register slots
 * with setAdInInfo, which files each AdInfos in a per-platform map keyed by slot id and in a
 * per-platform pool keyed by unit type 1 to 5. Lookups pick a platform by weighted draw and then a
 * random pool entry. getAdObj drives one request with a single retry on failure, and the banner,
 * interstitial and rewarded helpers build on it or on the services' ready checks. init must run
 * first: it stores the application context that preferences, inflation and analytics read, and
 * registers lifecycle callbacks that track the current Activity.
 */
package com.telsanor.shelln.coren;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mylib.ad.mul.lib.R;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TalkingDataGA;
import com.telsanor.admobmuln.proto.AmLaunchService;
import com.telsanor.fbmuln.proto.FbLaunchService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CoreMain {

    /**
     * Application context stored by init and null until then; code that reads it before init
     * either has the resulting exception caught or throws to its caller.
     */
    private static Context	    m_Context				               = null;
    /**
     * Guard for catchRwdAd: true for three seconds after a rewarded cache run starts, reset by the
     * delayed task there and by doInit.
     */
    private static boolean      m_IsCatchRawAd                         = false;

    /**
     * Flag returned by getAdEnable, written by setOable and restored from preferences in doInit;
     * defaults to true.
     */
    private static boolean	    m_ableMul				               = true;

    // 是否已经初始化
    public static boolean       m_isInit                               = false;


    // 天数差
    public static int           m_addDays                              = -1;


    // admob测试ID
    public static String        m_admTestId                            = "";

    // 广告设置数据
    public static HashMap<Integer, AdInfos> m_FbAdList                 = new HashMap<Integer, AdInfos>();

    /**
     * Slot id to AdInfos for platform 2; m_FbAdList above holds platform 1. setAdInInfo puts the
     * same object in a map and in the matching pool, so a field update made through one shows in
     * the other.
     */
    public static HashMap<Integer, AdInfos> m_AdbAdList                  = new HashMap<Integer, AdInfos>();

    /**
     * Pools keyed by unit type. The static block creates lists only for types 1 to 5, so for any
     * other unit type RandGetAdInfo returns null and setAdInInfo's pool add throws inside its
     * catch.
     */
    private static HashMap<Integer, ArrayList<AdInfos>>  m_FbAdPool       = new HashMap<Integer, ArrayList<AdInfos>>();
    private static HashMap<Integer, ArrayList<AdInfos>>  m_AdbAdPool      = new HashMap<Integer, ArrayList<AdInfos>>();

    /**
     * Only assigned here, so getAdInfoById always swaps a found slot for a random pool entry with
     * the same platform and unit type.
     */
    private static boolean      m_isRandId                          = true;

    /**
     * Platform weights read by getInnaTp: key 1 for platform 1, key 2 for platform 2. Both keys
     * must stay present because getInnaTp unboxes them.
     */
    private static HashMap<Integer, Integer> m_InNaMul              = new HashMap<Integer, Integer>();

    /**
     * Same key layout, read by getInintTp for the mixed interstitial choice in showIntAd.
     */
    private static HashMap<Integer, Integer> m_InIntMul              = new HashMap<Integer, Integer>();


    static {
        m_FbAdPool.put(1, new ArrayList<AdInfos>());
        m_FbAdPool.put(2, new ArrayList<AdInfos>());
        m_FbAdPool.put(3, new ArrayList<AdInfos>());
        m_FbAdPool.put(4, new ArrayList<AdInfos>());
        m_FbAdPool.put(5, new ArrayList<AdInfos>());

        m_AdbAdPool.put(1, new ArrayList<AdInfos>());
        m_AdbAdPool.put(2, new ArrayList<AdInfos>());
        m_AdbAdPool.put(3, new ArrayList<AdInfos>());
        m_AdbAdPool.put(4, new ArrayList<AdInfos>());
        m_AdbAdPool.put(5, new ArrayList<AdInfos>());

        // Defaults of 100 to 1 make platform 1 win about 100 of 101 draws when both platforms are
        // allowed.
        m_InNaMul.put(1, 100);
        m_InNaMul.put(2, 1);

        m_InIntMul.put(1, 100);
        m_InIntMul.put(2, 1);
    }

    public static Context getContext() {
        return m_Context;
    }

    /**
     * synchronized keeps two concurrent callers from both passing the m_isInit check. Any
     * exception, such as one from a null ctx, is swallowed and still leaves m_isInit true.
     */
    public static synchronized void init(final Context ctx, String key, String mMedia ) {
        try {
            if(!m_isInit){
                m_isInit = true;
            }else{
                return;
            }
            // The application context is kept rather than ctx, so the static field never holds an
            // Activity passed in; doInit later casts it to Application.
            m_Context = ctx.getApplicationContext();
            // 统计
            doInit(ctx);
        }catch (Throwable exp){
        }
    }

    private static void doInit(final Context ctx){



        // All setup is posted to the main thread and runs after init returns. Until it runs,
        // getAdEnable returns the default true and mActivity is not tracked.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Registering lets mActivity follow the app's activities. The cast relies on the
                // application context being an Application; a failed cast is swallowed.
                try {
                    ((Application)m_Context).registerActivityLifecycleCallbacks(m_ActivityLifecycleCallbacks);
                }catch (Throwable exp){
                }
                try {
                    // The returned instance is discarded, so only whatever getInstance does on its
                    // first call matters here.
                    AmLaunchService.getInstance();
                }catch (Throwable exp){
                }
                try {
                    m_IsCatchRawAd                 = false;

                    String m_TalkdataApp               = "YOUR_TALKINGDATA_APP_ID";

                    try {

                        // The TalkingData app id comes from the manifest meta-data key
                        // GM_TK_APPID. If the app has no meta-data bundle, the exception is
                        // printed and the initial value is kept. A bundle that lacks the key
                        // yields null.
                        ApplicationInfo appInfo = getContext().getPackageManager()
                                .getApplicationInfo(getContext().getPackageName(),
                                        PackageManager.GET_META_DATA);

                        m_TalkdataApp = appInfo.metaData.getString("GM_TK_APPID");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    // Initialises with ctx rather than the stored application context. The account
                    // is keyed by the TalkingData device id, which setUserLv and setUserChnnel
                    // reuse.
                    TalkingDataGA.init(ctx, m_TalkdataApp,"");
                    TDGAAccount.setAccount(TalkingDataGA.getDeviceId(m_Context));
                    // 读取广告设置

                    SharedPreferences preferences = ctx.getApplicationContext()
                            .getSharedPreferences("Rw_Ad_set",
                                    Activity.MODE_PRIVATE);
                    // Restores the value setOable last wrote to the same file and key, or true if
                    // it was never written.
                    m_ableMul = preferences.getBoolean("isableMul", true);

                }catch (Throwable exp){
                    exp.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests one ad for slot posId and reports through msg.what: 1 with a View in msg.obj on
     * success, -1 or 0 on failure, and 2 or 3 passed through unchanged. The first request uses
     * type "0", a weighted draw across both platforms. A failure of type 0 or -1 gets exactly one
     * retry before it is forwarded.
     */
    public static void getAdObj(final int posId, final Handler.Callback callback){
        // A one-element array lets the anonymous handler decrement the counter. Starting at 2
        // allows one retry: the first failure takes it to 1 and retries, the second takes it to 0
        // and forwards the failure.
        final int[] tmpReNum                        = {2};
        Handler.Callback getAdCallback              = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    switch (msg.what){
                        case 1:
                        {
                            View view   = null;
                            // msg.arg1 names the platform that served the ad and msg.arg2 is
                            // passed to ProAd as level; an unknown platform leaves view null.
                            if(msg.arg1 == 1 ){
                                // facebook ad
                                view = ProAd(1,msg.arg2,msg.obj);
                            }else if(msg.arg1 == 2){
                                // admob
                                view = ProAd(2,msg.arg2,msg.obj);

                            }else if(msg.arg1== 3){
                                // admob
                                view = ProAd(3,msg.arg2,msg.obj);
                            }

                            // A null view, for example from platform 1 with a level other than 5,
                            // goes straight to callback as what -1 and is not retried.
                            if(view != null){
                                msg.obj         = view ;
                                callback.handleMessage(msg);
                            }else{
                                msg.what        = -1;
                                callback.handleMessage(msg);
                            }
                        }
                        break;
                        case -1:
                        // 取得广告失败 切库
                        case 0:
                        // The retry passes the failed message's arg1 as inNaType. Under
                        // getInnaTp's draw, "1" always selects platform 2 and "2" always selects
                        // platform 1, so when arg1 holds the failed platform the retry goes to the
                        // other one. An arg1 of 0 from an empty lookup retries with "0".
                        tmpReNum[0]--;
                        if(tmpReNum[0] > 0){
                            getAdObjPri(posId,msg.arg1 + "",this);
                        }else{
                            callback.handleMessage(msg);
                        }
                        break;
                        case 2:
                        callback.handleMessage(msg);
                        break;
                        case 3:
                        callback.handleMessage(msg);
                        break;
                    }

                }catch (Throwable exp){
                    exp.printStackTrace();
                }
                return false;
            }
        };

        try {
            getAdObjPri(posId,"0",getAdCallback);
        }catch (Throwable exp){
        }
    }

    /**
     * Casts the service's ad object to the matching AdView class. Platform 1 yields a view only at
     * level 5; platforms 2 and 3 both map to the Google AdView. An object of another class throws
     * ClassCastException, which getAdObj's handler catches and prints.
     */
    private static View ProAd(int platform, int level, Object adObj){
        if(  platform == 1 &&  level == 5 ){
            return (com.facebook.ads.AdView)adObj;
        }else if(platform == 2){
            return (com.google.android.gms.ads.AdView)adObj;
        }else if(platform == 3){
            return (com.google.android.gms.ads.AdView)adObj;
        }
        return null;
    }

    /**
     * Looks up posId on the platform drawn by getInnaTp(inNaType) and falls back to the other
     * platform's map. It then returns a random pool entry with that slot's platform and unit type,
     * which may be a different slot. Returns null when neither map has posId or the draw returned
     * 0.
     */
    public static AdInfos getAdInfoById(int posId,String inNaType){
        AdInfos adInfos                                 = null;
        int platformId                                  = getInnaTp(inNaType);
        try {
            if(platformId == 1){
                if(m_FbAdList.get(posId) != null){
                    adInfos                             = m_FbAdList.get(posId);
                }
            }else if( platformId == 2){
                if(m_AdbAdList.get(posId) != null){
                    adInfos                             = m_AdbAdList.get(posId);
                }
            }
        }catch (Throwable exp){
        }
        if(adInfos == null){
            try {
                if(platformId == 1){
                    if(m_AdbAdList.get(posId) != null){
                        adInfos                             = m_AdbAdList.get(posId);
                    }
                }else if( platformId == 2){
                    if(m_FbAdList.get(posId) != null){
                        adInfos                             = m_FbAdList.get(posId);
                    }
                }
            }catch (Throwable exp){
            }
        }
        if(m_isRandId && adInfos != null){
            // parseInt runs on the slot's stored strings outside the try blocks, so a non-numeric
            // value throws to the caller.
            return RandGetAdInfo(Integer.parseInt(adInfos.m_AdPTp),Integer.parseInt(adInfos.m_AdUTp));
        }else{
            return adInfos;
        }

    }


    /**
     * Picks a random entry of unit type adUnitTp, first from the platform drawn by getInnaTp and
     * then from the other. With default weights and "0", platform 1's pool is tried first about
     * 100 times in 101. Returns null if both pools are empty or the draw gave 0.
     */
    public static AdInfos getAdInfoByTp(int adUnitTp,String inNaType){
        AdInfos adInfos                                 = null;
        int platformId                                  = getInnaTp(inNaType);
        if( platformId == 1){
            adInfos                                  = RandGetAdInfo(1,adUnitTp);
            if(adInfos == null){
                adInfos                             = RandGetAdInfo(2,adUnitTp);
            }
        }else if( platformId == 2){
            adInfos                                  = RandGetAdInfo(2,adUnitTp);
            if(adInfos == null){
                adInfos                              = RandGetAdInfo(1,adUnitTp);
            }
        }
        return adInfos;
    }

    private static boolean isAdEnable                      = true;
    public static boolean getAdEnable( ) {
        return m_ableMul;
    }

    /**
     * Weighted platform draw. Platform 1 owns the integers 1..sumFaceBookMul and platform 2 the
     * next band up to sumAdmobMul; a uniform integer in 1..sumAdmobMul picks the band. With "0"
     * the weights are used as set. Any other value drops its own platform ("1" drops 1, "2" drops
     * 2) and adds one to each remaining weight. inNaType must not be null. Returns 0 when the
     * total is not positive.
     */
    private static int getInnaTp(String inNaType){

        int adTp                                       = 0;
        int sumFaceBookMul                             = 0;
        int sumAdmobMul                              = 0;
        // With default weights, platform 1's band is 1..100 and platform 2's is 101..101, so
        // platform 2 wins only when iTmp is 101.
        if( inNaType.equals("0") ){
            // 全部
            sumFaceBookMul                             = m_InNaMul.get(1);
            sumFaceBookMul                             =  inNaType.equals("0")? sumFaceBookMul : sumFaceBookMul+ 1;
            sumAdmobMul                              = m_InNaMul.get(2);
            sumAdmobMul                              =  inNaType.equals("0")? sumAdmobMul : sumAdmobMul+ 1;
            sumAdmobMul                              = sumAdmobMul + sumFaceBookMul;

        }else{
            // With "1", platform 1's band is empty and platform 2 gets 1+1=2, so iTmp in 1..2
            // always yields 2. With "2", only the band 1..101 exists and the result is always 1.
            // An unknown value such as "3" keeps both platforms, with weights 101 and 2.
            if(!inNaType.equals("1")){
                sumFaceBookMul                             = m_InNaMul.get(1);
                sumFaceBookMul                             =  inNaType.equals("0")? sumFaceBookMul : sumFaceBookMul+ 1;
                sumAdmobMul                              = sumFaceBookMul;
            }
            if(!inNaType.equals("2")){
                int iAdmob                                  = m_InNaMul.get(2);
                iAdmob                                  =  inNaType.equals("0")? iAdmob : iAdmob+ 1;
                sumAdmobMul                           = sumAdmobMul + iAdmob;
            }
        }
        if(sumAdmobMul > 0){
            // Math.random()*total lies in [0,total); adding one and truncating gives an integer
            // from 1 to total inclusive.
            int iTmp =(int) (Math.random()*sumAdmobMul + 1 ) ;
            if( iTmp > sumFaceBookMul && iTmp <= sumAdmobMul ){
                adTp = 2;
            }else {
                adTp = 1;
            }
        }
        return adTp;
    }

    /**
     * Same draw as getInnaTp, but using the interstitial weights in m_InIntMul.
     */
    private static int getInintTp(String inNaType){

        int adTp                                       = 0;
        int sumFaceBookMul                             = 0;
        int sumAdmobMul                              = 0;
        if( inNaType.equals("0") ){
            // 全部
            sumFaceBookMul                             = m_InIntMul.get(1);
            sumFaceBookMul                             =  inNaType.equals("0")? sumFaceBookMul : sumFaceBookMul+ 1;
            sumAdmobMul                              = m_InIntMul.get(2);
            sumAdmobMul                              =  inNaType.equals("0")? sumAdmobMul : sumAdmobMul+ 1;
            sumAdmobMul                              = sumAdmobMul + sumFaceBookMul;

        }else{
            if(!inNaType.equals("1")){
                sumFaceBookMul                             = m_InIntMul.get(1);
                sumFaceBookMul                             =  inNaType.equals("0")? sumFaceBookMul : sumFaceBookMul+ 1;
                sumAdmobMul                              = sumFaceBookMul;
            }
            if(!inNaType.equals("2")){
                int iAdmob                                  = m_InIntMul.get(2);
                iAdmob                                  =  inNaType.equals("0")? iAdmob : iAdmob+ 1;
                sumAdmobMul                           = sumAdmobMul + iAdmob;
            }
        }
        if(sumAdmobMul > 0){
            int iTmp =(int) (Math.random()*sumAdmobMul + 1 ) ;
            if( iTmp > sumFaceBookMul && iTmp <= sumAdmobMul ){
                adTp = 2;
            }else {
                adTp = 1;
            }
        }
        return adTp;
    }

    /**
     * Resolves posId through getAdInfoById and hands a ShowInfos wrapping the entry to the service
     * for its platform, which reports back through callback. When nothing is found, it reports
     * what 0 with arg1 set to inNaType as a number; getAdObj's retry reads that value back.
     */
    public static void getAdObjPri(int posId, String inNaType, Handler.Callback callback){
        try {
            AdInfos adInfos =  getAdInfoById(posId,inNaType);

            ShowInfos showInfos 			         = new ShowInfos();
            showInfos.m_adInfo = adInfos;
            if(adInfos != null) {
                if (adInfos.m_AdPTp.equals("1")) {
                    FbLaunchService.getAdObj(showInfos, callback);
                } else if (adInfos.m_AdPTp.equals("2")) {
                    // sizeTp is set on the shared AdInfos object, so it stays 1 for every later
                    // request for that entry.
                    adInfos.sizeTp = 1;
                    AmLaunchService.getAdObj(showInfos, callback);
                }
                // An entry whose platform is neither "1" nor "2" returns here without calling
                // callback.
                return;
            }else{
                Message msg             = new Message();
                msg.what                = 0;
                // parseInt needs a numeric inNaType; a non-numeric value throws into the catch
                // below before callback runs.
                msg.arg1                = Integer.parseInt(inNaType);
                callback.handleMessage(msg);
            }
        }catch (Throwable exp){
        }

    }

    /**
     * Picks uniformly from the pool for platformId and adUnitTp. Returns null for an unknown
     * platform, a unit type outside 1..5 or an empty pool. The index Math.random()*size truncates
     * to 0..size-1; a pool of 3 gives 0, 1 or 2.
     */
    public static AdInfos RandGetAdInfo(int platformId, int adUnitTp ){
        AdInfos adInfos                                 = null;
        int iTmp                                        = 0;
        ArrayList<AdInfos> adInfoList                   = null;
        try {
            if(platformId == 1){
                // fb
                adInfoList = m_FbAdPool.get(adUnitTp);
                if(adInfoList == null || adInfoList.size() <= 0){
                    return null;
                }
                iTmp	= (int)(Math.random()*adInfoList.size());
                adInfos                                 = adInfoList.get(iTmp);
            }else if( platformId == 2){
                // admob
                adInfoList = m_AdbAdPool.get(adUnitTp);
                if(adInfoList == null || adInfoList.size() <= 0){
                    return null;
                }
                iTmp	= (int)(Math.random()*adInfoList.size());
                adInfos                                 = adInfoList.get(iTmp);
            }
        }catch (Throwable exp){
        }
        return adInfos;
    }

    /**
     * Most recently created or resumed activity. It is cleared when that same activity is
     * destroyed, and stays null until doInit registers the callbacks.
     */
    private static Activity mActivity = null;

    public static Activity getActivity() {
        return mActivity;
    }

    private static Application.ActivityLifecycleCallbacks m_ActivityLifecycleCallbacks  = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }
        @Override
        public void onActivityResumed(Activity activity) {
            try {
                mActivity = activity;
                // TalkingDataGA.onResume and onPause are paired with the activity's resume and
                // pause events.
                TalkingDataGA.onResume(activity);
            }catch (Throwable exp){
            }
        }
        @Override
        public void onActivityPaused(Activity activity) {
            try {
                TalkingDataGA.onPause(activity);
            }catch (Throwable exp){
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

            try {
                // Cleared only if the destroyed activity is the tracked one, so destroying a
                // background activity keeps the current reference.
                if(mActivity == activity){
                    mActivity = null;
                }
            }catch (Throwable exp){
            }

            try {
                // onKill is sent on every activity destroy, not only when the last activity goes.
                TalkingDataGA.onKill( );
            }catch (Throwable exp){
            }
        }
    };



    /**
     * Registers or updates slot adPosId for platform "1" or "2"; other platform values are
     * ignored. A new slot gets m_AdETp "2" and is added to the platform map and to its unit type's
     * pool. An existing slot is updated in place and moved to the new unit type's pool if needed.
     * adUnit must parse to 1..5, the only pool keys.
     */
    public static void setAdInInfo( int adPosId,String adPlatform, String adUnit,String adPara ){
        try {
            if(adPlatform.equals("1")){
                // facebook
                if(m_FbAdList.get(adPosId) != null){
                    m_FbAdList.get(adPosId).m_PosId             = adPosId + "";
                    m_FbAdList.get(adPosId).m_AdPTp             = adPlatform;
                    m_FbAdList.get(adPosId).m_AdUTp             = adUnit;
                    m_FbAdList.get(adPosId).m_AdPara            = adPara;
                    // 设置stylelist
                    int tpKey                                           = Integer.parseInt(adUnit);
                    ArrayList<AdInfos> adLst                                = m_FbAdPool.get(tpKey);
                    // contains and remove use AdInfos equality. The removal pass over all pools
                    // keeps the slot in at most one pool before it is added here.
                    if(!adLst.contains(m_FbAdList.get(adPosId))){
                        // A slot given another unit type leaves its old pool for this one.
                        for (ArrayList<AdInfos> oldLst : m_FbAdPool.values()) oldLst.remove(m_FbAdList.get(adPosId));
                        adLst.add(m_FbAdList.get(adPosId));
                    }
                    // The scan can match only when adUnit is "2", because the same field is
                    // compared to "2" and to adUnit. The matched entry is the object just updated,
                    // and a match ends the method early.
                    for (int i = 0; i < adLst.size(); i++) {
                        if(    adLst.get(i).m_PosId.equals(adPosId+"")
                                && adLst.get(i).m_AdUTp.equals( "2"  )
                                && adLst.get(i).m_AdPTp.equals( "" + adPlatform  )
                                && adLst.get(i).m_AdUTp.equals( "" + adUnit )
                                ){
                            adLst.get(i).m_PosId                           = adPosId + "";
                            adLst.get(i).m_AdPTp                           = adPlatform;
                            adLst.get(i).m_AdUTp                           = adUnit;
                            adLst.get(i).m_AdPara                          = adPara;
                            return;
                        }
                    }
                }else{
                    // The slot goes into m_FbAdList before the pool lookup. An adUnit outside 1..5
                    // therefore leaves it in the map but in no pool, where RandGetAdInfo cannot
                    // draw it.
                    AdInfos a_InInfo                                     = new AdInfos();
                    a_InInfo.m_AdETp                                        = "2";
                    a_InInfo.m_PosId                                        = adPosId + "";
                    a_InInfo.m_AdPTp                                        = adPlatform;
                    a_InInfo.m_AdUTp                                        = adUnit;
                    a_InInfo.m_AdPara                                       = adPara;
                    m_FbAdList.put(adPosId,a_InInfo);
                    int tpKey                                               = Integer.parseInt(adUnit);
                    m_FbAdPool.get(tpKey).add(a_InInfo);
                }

            }else if(adPlatform.equals("2")){
                // admob
                if(m_AdbAdList.get(adPosId) != null){
                    m_AdbAdList.get(adPosId).m_PosId             = adPosId + "";
                    m_AdbAdList.get(adPosId).m_AdPTp             = adPlatform;
                    m_AdbAdList.get(adPosId).m_AdUTp             = adUnit;
                    m_AdbAdList.get(adPosId).m_AdPara            = adPara;
                    // 设置stylelist
                    int tpKey                                           = Integer.parseInt(adUnit);
                    ArrayList<AdInfos> adLst                                = m_AdbAdPool.get(tpKey);
                    // Same pool move as in the platform 1 branch, applied to the platform 2 pools.
                    if(!adLst.contains(m_AdbAdList.get(adPosId))){
                        // A slot given another unit type leaves its old pool for this one.
                        for (ArrayList<AdInfos> oldLst : m_AdbAdPool.values()) oldLst.remove(m_AdbAdList.get(adPosId));
                        adLst.add(m_AdbAdList.get(adPosId));
                    }
                    for (int i = 0; i < adLst.size(); i++) {
                        if( adLst.get(i).m_PosId.equals(adPosId+"")
                                && adLst.get(i).m_AdUTp.equals( "2"  )
                                && adLst.get(i).m_AdPTp.equals( "" + adPlatform  )
                                && adLst.get(i).m_AdUTp.equals( "" + adUnit )
                                ){
                            adLst.get(i).m_PosId                           = adPosId + "";
                            adLst.get(i).m_AdPTp                           = adPlatform;
                            adLst.get(i).m_AdUTp                           = adUnit;
                            adLst.get(i).m_AdPara                          = adPara;
                            return;
                        }
                    }
                }else{
                    // A new platform 2 slot is built like the platform 1 case, with the same
                    // map-before-pool order.
                    AdInfos a_InInfo                                     = new AdInfos();
                    a_InInfo.m_PosId                                        = adPosId + "";
                    a_InInfo.m_AdETp                                        = "2";
                    a_InInfo.m_AdPTp                                        = adPlatform;
                    a_InInfo.m_AdUTp                                        = adUnit;
                    a_InInfo.m_AdPara                                       = adPara;
                    m_AdbAdList.put(adPosId,a_InInfo);
                    int tpKey                                               = Integer.parseInt(adUnit);
                    m_AdbAdPool.get(tpKey).add(a_InInfo);
                }
            }

        }catch (Throwable exp){
        }
    }


    /**
     * The flag is persisted, so after a restart init loads the last one set.
     */
    public static void setOable(boolean isAble){
        // The in-memory flag changes first, so it takes effect even if the write fails, for
        // example before init while m_Context is null. apply writes asynchronously.
        m_ableMul = isAble;
        try {
            SharedPreferences.Editor editor = m_Context.getSharedPreferences("Rw_Ad_set",
                    Activity.MODE_PRIVATE).edit();
            editor.putBoolean("isableMul",  m_ableMul);
            editor.apply();
        }catch (Throwable exp){
        }
    }



    /**
     * getInnaTp reads only keys 1 and 2. A weight of 0 removes a platform from "0" draws: setting
     * 0 for key 1 and 1 for key 2 makes platform 2 always win.
     */
    public static void setInNaMul(int type, int iMul){
        m_InNaMul.put(type, iMul);
    }

    /**
     * Weights for showIntAd's mixed mode, read by getInintTp.
     */
    public static void setInIntMul(int type, int iMul){
        m_InIntMul.put(type, iMul);
    }


    private static boolean m_IsFbTest                  = false;
    /**
     * 缓存插页广告
     */
    public static void catchIntAdPri( ){
        try {
            // Preloads interstitials by picking a random unit type 3 entry for each platform and
            // passing it to each service with a null callback, so no result is reported here. The
            // entry is null when that pool is empty. m_ed is set to 0 on both requests.
            AdInfos adInfos =  RandGetAdInfo(1,3);
            ShowInfos showInfos                      = new ShowInfos();
            showInfos.m_adInfo              = adInfos;
            showInfos.m_ed                  = 0;
            FbLaunchService.getAdObj(showInfos,null);
            adInfos =  RandGetAdInfo(2,3);
            showInfos                      = new ShowInfos();
            showInfos.m_adInfo              = adInfos;
            showInfos.m_ed                  = 0;
            AmLaunchService.getAdObj(showInfos,null);
        }catch (Throwable exp){
        }
    }

    /**
     * 缓存插页和激励视频广告
     */
    public static void cacheAd(){
        // The interstitial preload runs on every call; the rewarded part is skipped while
        // catchRwdAd's three second guard is set.
        catchIntAdPri( );
        catchRwdAd( );
    }

    /**
     * Preloads a rewarded ad on each platform from its unit type 4 pool, at most once per three
     * seconds.
     */
    public static void catchRwdAd( ){
        if(!m_IsCatchRawAd){
            m_IsCatchRawAd                                          = true;
            try {
                AdInfos adInfos                                          =  RandGetAdInfo(1,4);
                // fb 激励视频初始化
                ShowInfos showInfos                                      = new ShowInfos();
                showInfos.m_adInfo = adInfos;
                FbLaunchService.getInstance().CacheRewardAdByInfo(showInfos);

                adInfos                                                  =  RandGetAdInfo(2,4);
                // admob 视频初始化
                showInfos                                                = new ShowInfos();
                showInfos.m_adInfo                                       = adInfos;
                AmLaunchService.getInstance().CacheRewardAdByInfo(showInfos);
            }catch (Throwable exp){
                exp.printStackTrace();
            }
            // new Handler() binds to the calling thread's Looper, so this method must be called on
            // a thread that has one, such as the main thread. The delayed task reopens the guard
            // after 3000 ms.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        m_IsCatchRawAd                 = false;
                    }catch (Throwable ex) {

                    }
                }
            }, 3000);
        }
    }

    /**
     * Banner container created by showBannerAd and kept for the life of the process;
     * m_BannerChildView is the ad view currently inside it.
     */
    static FrameLayout            m_BannerLayout                       = null;
    static View                   m_BannerChildView                    = null;
    /**
     * Slot that m_BannerCallBack re-requests on a what 2 message; showBannerAd updates it on each
     * call.
     */
    static int                    m_BannerPosId                        = 1;
    /**
     * Counts consecutive failures and is reset on each success.
     */
    static int                    m_BannerErrorNum                     = 0;

    /**
     * Callback for banner requests made through getAdObj. Success swaps the container's content
     * for the new view. A -1 failure only counts. what 2 schedules another request for
     * m_BannerPosId one second later, and other codes are ignored.
     */
    static Handler.Callback m_BannerCallBack  = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what){
                    case 1:
                    {
                        m_BannerErrorNum        = 0;
                        if(m_BannerLayout != null){
                            View view           = (View)msg.obj;
                            try{
                                // Removing the old views first keeps a single ad in the
                                // FrameLayout instead of stacking the new view over the previous
                                // one.
                                m_BannerLayout.removeAllViews();
                            }catch (Throwable exp){

                            }
                            m_BannerChildView   = view;
                            m_BannerLayout.addView(m_BannerChildView);
                            m_BannerLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                    case -1:
                    // 记录失败次数
                    m_BannerErrorNum++;
                    break;
                    case 2:
                    // 一秒后重新请求横幅广告
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                getAdObj(m_BannerPosId,m_BannerCallBack);
                            }catch (Throwable exp){
                            }
                        }
                    },1000);
                    break;
                }

            }catch (Throwable exp){
                exp.printStackTrace();
            }
            return false;
        }
    };

    /**
     * Chooses an entry of unit type 1, then 5, then 2, each through getAdInfoByTp with "0", and
     * returns silently if none exists. It then attaches the shared container to layout and
     * requests an ad for the chosen slot. getAdInfoById draws again for that slot and may serve
     * another entry of the same platform and unit type.
     */
    public static void showBannerAd(FrameLayout layout){
        AdInfos adInfos 							= getAdInfoByTp(1,"0");
        if(adInfos == null)
            adInfos 							= getAdInfoByTp(5,"0");
        if(adInfos == null)
            adInfos 							= getAdInfoByTp(2,"0");
        if( adInfos == null ){
            return;
        }
        // m_PosId must be numeric; parseInt otherwise throws to the caller, since this method has
        // no catch.
        m_BannerPosId                           = Integer.parseInt(adInfos.m_PosId);
        // The container is created once. Later calls reuse it, and a different layout takes it
        // over from the one it was in.
        if(m_BannerLayout == null){
            // Inflates with the application context and keeps only the view with id container. Its
            // params are replaced so it spans the full width, wraps its height and sits at the
            // bottom centre.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.ad_fbbanner1,null);
            m_BannerLayout = view.findViewById(R.id.container);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity                  = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            m_BannerLayout.setLayoutParams(params);
        }
        // On the first call the container still sits inside the inflated layout, so this branch
        // also detaches it from there before adding it to layout.
        if(m_BannerLayout.getParent() != layout){
            if(m_BannerLayout.getParent() != null)
                ((ViewGroup) m_BannerLayout.getParent()).removeView(m_BannerLayout);
            layout.addView(m_BannerLayout);
        }
        getAdObj(Integer.parseInt( adInfos.m_PosId ),m_BannerCallBack);
    }


    /**
     *	显示插页信息
     */
    public static void  showIntAd(final int adPlatform, final Handler.Callback callback){
        // Platform 1 or 2 shows only that platform's interstitial, if ready. Any other value draws
        // with getInintTp("0"), tries the drawn platform first and then the other. When nothing is
        // ready, a non-null callback gets what -1. Everything runs later, posted to the main
        // thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(adPlatform == 1 ){
                    // fb ad
                    if(FbLaunchService.getInstance().IsReadyIntAd()){
                        FbLaunchService.getInstance().ShowIntAd(callback);
                    }else{
                        if(callback != null){
                            Message msg =new Message();
                            msg.what = -1;
                            callback.handleMessage(msg);
                        }
                    }
                }else if(adPlatform == 2){
                    // admob have cache
                    if(AmLaunchService.getInstance().IsReadyIntAd()){
                        AmLaunchService.getInstance().ShowIntAd(callback);
                    }else{
                        if(callback != null) {
                            Message msg = new Message();
                            msg.what = -1;
                            callback.handleMessage(msg);
                        }
                    }
                }else {
                    // all type
                    int iTmp =  getInintTp("0");
                    if(iTmp == 1){
                        if(FbLaunchService.getInstance().IsReadyIntAd()){
                            FbLaunchService.getInstance().ShowIntAd(callback);
                        }else if(AmLaunchService.getInstance().IsReadyIntAd()){
                            AmLaunchService.getInstance().ShowIntAd(callback);
                        }else{
                            if(callback != null) {
                                Message msg = new Message();
                                msg.what = -1;
                                callback.handleMessage(msg);
                            }
                        }
                    }else if(iTmp == 2){
                        if(AmLaunchService.getInstance().IsReadyIntAd()){
                            AmLaunchService.getInstance().ShowIntAd(callback);
                        }else if(FbLaunchService.getInstance().IsReadyIntAd()){
                            FbLaunchService.getInstance().ShowIntAd(callback);
                        }else{
                            if(callback != null) {
                                Message msg = new Message();
                                msg.what = -1;
                                callback.handleMessage(msg);
                            }
                        }
                    }else{
                        if(FbLaunchService.getInstance().IsReadyIntAd()){
                            FbLaunchService.getInstance().ShowIntAd(callback);
                        }else if(AmLaunchService.getInstance().IsReadyIntAd()){
                            AmLaunchService.getInstance().ShowIntAd(callback);
                        }else{
                            if(callback != null) {
                                Message msg = new Message();
                                msg.what = -1;
                                callback.handleMessage(msg);
                            }
                        }
                    }
                }
            }
        });

    }


    /**
     *	显示激励视频广告
     */
    public static void showRwAd(Context ctx, final Handler.Callback callback) {
        // 首先请求 facebook视频 服务器
        boolean isHaved                         = FbLaunchService.getInstance().ShowRewardAd(callback);
        // Platform 1's rewarded ad is tried first, and platform 2's only when that call returns
        // false. A true result ends the method without sending anything to callback here.
        if(isHaved){
            return;
        }
        isHaved                         = AmLaunchService.getInstance().ShowRewardAd(callback);
        if(isHaved){
            return;
        }

        // 更新广告数据
        catchRwdAd();

        // Reached only when both services returned false. catchRwdAd above restarts caching,
        // subject to its three second guard, and the caller then gets what -1 synchronously on the
        // calling thread.
        if(callback != null){
            Message msg =new Message();
            msg.what = -1;
            callback.handleMessage(msg);
        }
    }

    /**
     * True when either service reports a rewarded ad ready; showRwAd still tries platform 1 first.
     */
    public static boolean isCacheAd(){
        return  AmLaunchService.getInstance().IsReadyRwAd() || FbLaunchService.getInstance().IsReadyRwAd();
    }


    public static void StartMission(String mission){
        try {
            // Exceptions from the analytics call are swallowed.
            TDGAMission.onBegin(mission);
        }catch (Throwable exp){
        }
    }


    /**
     * 结束一个Mission
     * @param mission Mission名称
     * @param result 完成结果，true为完成,false为未完成
     * @param missionType Mission执行类型，主要用于失败的原因
     */
    public static void EndMission(String mission, boolean result,String missionType){
        try {
            // missionType is sent only when result is false.
            if(result){
                TDGAMission.onCompleted(mission);
            }else {
                TDGAMission.onFailed(mission, missionType);
            }
        }catch (Throwable exp){
        }
    }

    public static void setUserLv(int iLv){
        try {
            // Each call re-sets the account by device id and marks it anonymous before setting the
            // level, so m_Context from init is needed.
            TDGAAccount profile = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(m_Context));
            profile.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
            profile.setLevel(iLv);
        }catch (Throwable exp){
        }
    }

    public static void setUserChnnel(String chnName){
        try {
            TDGAAccount profile = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(m_Context));
            // The channel name is stored in the account's game server field.
            profile.setGameServer(chnName);
        }catch (Throwable exp){
        }
    }

    /**
     * 记录道具消耗
     * @param zone 道具名称
     * @param count 消耗数量
     */
    public static void UseTools(String zone, int count){
        // Unlike the helpers above, there is no catch here, so TalkingData exceptions reach the
        // caller.
        TDGAItem.onUse(zone, count);
    }

    public static void wtEvent( String eventName,Map<String, Object> paramDatas){
        // There is also no catch here; paramDatas is passed through as given.
        TalkingDataGA.onEvent(eventName,paramDatas);
    }
}
