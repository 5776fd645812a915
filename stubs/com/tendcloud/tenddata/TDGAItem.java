// Stand-in for TalkingData's game analytics SDK (com.tendcloud.tenddata), which no registry serves: each
// call CoreMain makes is written to the log with its values. See README.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
    public static void onUse(String item, int itemNumber) {
        Log.i(TalkingDataGA.TAG, "onUse " + item + " " + itemNumber);
    }
}
