// Stand-in for the ad network SDK (not available here): loads a native ad from ServedAds.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.NativeAdError;

public class NativeAd {
    private final String posId;
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        ServedAds.load(posId, listener::onAdSuccess, () -> listener.onAdFailed(new NativeAdError(ServedAds.NO_AD, "no ad for " + posId)));
    }
}
