// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves: only
// the members that AmLaunchService and CoreMain call. See README.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** A banner: a plain green bar of the ad size's height that reports a click on it. */
public class AdView extends View {
    private String mAdUnitId;
    private AdListener mListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(52, 168, 83));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdClicked();
            }
        });
    }

    /** Like the SDK's banner: the width it is given, the ad size's height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getSuggestedMinimumHeight());
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight((int) (adSize.mHeightDp * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        InterstitialAd.load("AdView", mAdUnitId, mListener);
    }
}
