// Stand-in for AdMob's ad listener (an ad service, not rebuilt): told when a shown ad closes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
