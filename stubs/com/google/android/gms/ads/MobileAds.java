// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves: only
// the members that AmLaunchService and CoreMain call. See README.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context) {
        Log.i("AdMob", "MobileAds initialize " + context.getPackageName());
    }
}
