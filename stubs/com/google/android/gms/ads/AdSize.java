// Stand-in for the Google Mobile Ads AdSize type: only the type is used (passed on by MenuLeft), no ad loads.
package com.google.android.gms.ads;

public final class AdSize {
}
