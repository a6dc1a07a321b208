// Stand-in for the ad network SDK (not available here): loads a native advance ad from ServedAds.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;

import java.util.Collections;

public class NativeAdvanceAd {
    private final String posId;
    private final INativeAdvanceLoadListener listener;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        ServedAds ad = ServedAds.find(posId);
        ServedAds.answer(() -> {
            if (ad != null) {
                listener.onAdSuccess(Collections.singletonList(ad));
            } else {
                listener.onAdFailed(ServedAds.NO_AD, "no ad for " + posId);
            }
        });
    }
}
