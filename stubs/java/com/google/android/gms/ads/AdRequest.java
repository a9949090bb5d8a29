package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads service (not served), with only the members the app calls.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
