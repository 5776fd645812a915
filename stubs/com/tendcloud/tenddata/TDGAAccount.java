// Stand-in for TalkingData's game analytics SDK (com.tendcloud.tenddata), which no registry serves: each
// call CoreMain makes is written to the log with its values. See README.
package com.tendcloud.tenddata;

import android.util.Log;

/** The player's account; setAccount makes or takes the one for an id. */
public class TDGAAccount {
    public enum AccountType {
        ANONYMOUS
    }

    private final String mAccountId;

    private TDGAAccount(String accountId) {
        mAccountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.i(TalkingDataGA.TAG, "setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType type) {
        Log.i(TalkingDataGA.TAG, "setAccountType " + mAccountId + " " + type);
    }

    public void setLevel(int level) {
        Log.i(TalkingDataGA.TAG, "setLevel " + mAccountId + " " + level);
    }

    public void setGameServer(String gameServer) {
        Log.i(TalkingDataGA.TAG, "setGameServer " + mAccountId + " " + gameServer);
    }
}
