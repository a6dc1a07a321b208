// Stand-in for the ad network SDK (not available here): a rewarded video served by ServedAds,
// which "plays" at showAd: the reward, then the close.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;

public class RewardVideoAd {
    private final String posId;
    private final IRewardVideoAdListener listener;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        boolean served = ServedAds.hasVideo(posId);
        ServedAds.answer(() -> {
            if (served) {
                listener.onAdSuccess();
            } else {
                listener.onAdFailed(ServedAds.NO_AD, "no video for " + posId);
            }
        });
    }

    public void showAd() {
        listener.onReward();
        listener.onVideoPlayClose();
    }
}
