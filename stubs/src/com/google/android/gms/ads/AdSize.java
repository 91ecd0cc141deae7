/*
 * Stand-in for the Google Mobile Ads banner sizes; only the size that the app names.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize g = new AdSize();
}
