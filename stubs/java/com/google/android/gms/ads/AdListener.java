package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads service (not served), with only the members the app calls.
 */
public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
