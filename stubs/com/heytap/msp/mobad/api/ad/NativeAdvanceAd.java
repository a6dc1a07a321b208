// Stand-in for the ad network SDK (not available here): loads a native advance ad from ServedAds.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;

public class NativeAdvanceAd {
    private final String posId;
    private final INativeAdvanceLoadListener listener;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        ServedAds.load(posId, listener::onAdSuccess, () -> listener.onAdFailed(ServedAds.NO_AD, "no ad for " + posId));
    }
}
