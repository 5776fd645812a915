// Stand-in for Facebook Audience Network (com.facebook.ads), which needs Facebook's ad servers: only the
// members that FbLaunchService and CoreMain call. See README.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** A banner: a plain blue bar, 50 dp high, that reports a click on it. */
public class AdView extends View implements Ad {
    private final String mPlacementId;
    private AdListener mListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        mPlacementId = placementId;
        setBackgroundColor(Color.rgb(66, 103, 178));
        setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdClicked(AdView.this);
            }
        });
    }

    /** Like the SDK's banner: the width it is given, the ad size's height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getSuggestedMinimumHeight());
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        FullScreenAd.load(this, mPlacementId, mListener);
    }
}
