/*
 * Sets up process-wide SDK state before any activity runs. A static block gives the Facebook SDK
 * its application id when the class loads. onCreate then stores the application in a static
 * context, logs activation, configures CoreMain through initSdk, and requests deferred app link
 * data with an empty handler. Exceptions from the ad slot registrations and from the deferred link
 * fetch are swallowed, so startup continues past them.
 */
package com.elrovik.ball;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.telsanor.shelln.coren.CoreMain;

public class MyApplication extends MultiDexApplication{
    static {
        // Set in a static initializer so the id is in place before onCreate calls any Facebook
        // API.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored first in onCreate, so the static context is non-null before any later step in
        // this method runs.
        mConetext=this;

        AppEventsLogger.activateApp(this);//统计激活
        initSdk();

        try {
            AppLinkData.fetchDeferredAppLinkData(this,
                    "YOUR_FACEBOOK_APP_ID",
                    new AppLinkData.CompletionHandler() {
                        @Override
                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        }
                    });
        }catch (Throwable t){};
    }

    /**
     * Static, so it lives as long as the process; it stays null until onCreate assigns it.
     */
    public static Context mConetext;

    public void initSdk(){
        // init runs outside the try, so a failure here propagates out of onCreate, unlike the slot
        // registrations below.
        CoreMain.init(this,"YOUR_CORE_APP_ID","YOUR_CORE_APP_KEY");
        try {
            // First arguments 13 to 18 are each registered under both "1" and "2" second
            // arguments; slots 1 and 2 share the same unit id string.
            CoreMain.setAdInInfo(13, "1", "3", "YOUR_FB_PLACEMENT_ID_1");
            CoreMain.setAdInInfo(14, "1", "3", "YOUR_FB_PLACEMENT_ID_2");
            CoreMain.setAdInInfo(15, "1", "3", "YOUR_FB_PLACEMENT_ID_3");

            CoreMain.setAdInInfo(16, "1", "4", "YOUR_FB_PLACEMENT_ID_4");
            CoreMain.setAdInInfo(17, "1", "4", "YOUR_FB_PLACEMENT_ID_5");
            CoreMain.setAdInInfo(18, "1", "4", "YOUR_FB_PLACEMENT_ID_6");

            CoreMain.setAdInInfo(13, "2", "3", "YOUR_ADMOB_UNIT_ID_1");
            CoreMain.setAdInInfo(14, "2", "3", "YOUR_ADMOB_UNIT_ID_2");
            CoreMain.setAdInInfo(15, "2", "3", "YOUR_ADMOB_UNIT_ID_3");

            CoreMain.setAdInInfo(16, "2", "4", "YOUR_ADMOB_UNIT_ID_4");
            CoreMain.setAdInInfo(17, "2", "4", "YOUR_ADMOB_UNIT_ID_5");
            CoreMain.setAdInInfo(18, "2", "4", "YOUR_ADMOB_UNIT_ID_6");

            CoreMain.setAdInInfo(1, "2", "2", "YOUR_ADMOB_UNIT_ID_7");
            CoreMain.setAdInInfo(2, "2", "2", "YOUR_ADMOB_UNIT_ID_7");
            CoreMain.setAdInInfo(3, "2", "2", "YOUR_ADMOB_UNIT_ID_8");
            CoreMain.setAdInInfo(4, "2", "2", "YOUR_ADMOB_UNIT_ID_9");

        }catch (Throwable t){}

        // Set after the try block, so these values apply even if a slot registration threw.
        CoreMain.setInNaMul(1,200);
        CoreMain.setInNaMul(2,1);
        CoreMain.setInIntMul(1,200);
        CoreMain.setInIntMul(2,1);
    }
}
