package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads service (not served), with only the members the app calls.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
