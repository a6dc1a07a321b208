// Stand-in for the ad network SDK (not available here): loads a native ad from ServedAds.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.Collections;

public class NativeAd {
    private final String posId;
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        ServedAds ad = ServedAds.find(posId);
        ServedAds.answer(() -> {
            if (ad != null) {
                listener.onAdSuccess(Collections.singletonList(ad));
            } else {
                listener.onAdFailed(new NativeAdError(ServedAds.NO_AD, "no ad for " + posId));
            }
        });
    }
}
