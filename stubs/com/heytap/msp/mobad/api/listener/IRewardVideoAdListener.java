// Stand-in for the ad network SDK (not available here).
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(int code, String msg);

    void onReward();

    void onVideoPlayClose();
}
