// Stand-in for AdMob's interstitial ad (an ad service, not rebuilt): a load completes once the main
// looper runs, as over a network; a shown ad logs and closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.d("AdMob", "loadAd " + mAdUnitId);
        // Never fails and never calls onAdLoaded, unlike AdMob.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * Shows even with nothing loaded, while AdMob shows nothing then.
     */
    public void show() {
        Log.d("AdMob", "show " + mAdUnitId);
        mLoaded = false;
        mAdListener.onAdClosed();
    }
}
