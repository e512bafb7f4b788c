/*
 * Stand-in for the TalkingData player profile (com.tendcloud.tenddata.TDGAProfile); the
 * TalkingData SDK is not on the package registry. setProfile keeps the account id it is given
 * (readable in accountId) and logs it; nothing is sent.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAProfile {

    /** The account id of the last setProfile call, null before any. */
    public static volatile String accountId;

    public static void setProfile(String id) {
        accountId = id;
        Log.d("TalkingDataGA", "profile " + id);
    }
}
