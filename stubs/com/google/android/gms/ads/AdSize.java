// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves: only
// the members that AmLaunchService and CoreMain call. See README.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(50);
    public static final AdSize SMART_BANNER = new AdSize(90);

    final int mHeightDp;

    private AdSize(int heightDp) {
        mHeightDp = heightDp;
    }
}
