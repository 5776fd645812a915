/*
 * Defines a broadcast receiver that takes each broadcast and does nothing with it, plus two static
 * fields starting at null and false.
 */
package com.telsanor.shelln.coren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CoreReceiver extends BroadcastReceiver {

    static private CoreReceiver m_this =null;
    static private boolean m_isInit = false;

    // Received broadcasts are ignored.
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
