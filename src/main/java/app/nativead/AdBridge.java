/*
 * Routes ad requests and game events through static state that is shared by every caller. init
 * must run first, because every other method reads the activity, config or ad objects that init
 * sets. Interstitials are tried one id at a time from the config's list. The reward video loads
 * and then plays itself from its own success callback. Opening the exit dialog switches the next
 * video reward to the gold-reward event.
 */
package app.nativead;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Joins the game and the native ads. The game engine is not part of this code: its events are
 * logged under GAME_TAG instead.
 */
public class AdBridge {
    public static final String GAME_TAG = "GameEvent";
    private static final String TAG = "AdBridge";

    /**
     * Set by init and read on each later load; it is public, so its keys can be changed after
     * init.
     */
    public static JSONObject config;
    /**
     * Set by showExitDialog and cleared by onReward, so only the first reward after the dialog
     * opens is reported as the dialog's gold reward.
     */
    public static boolean rewardGoldMode = false;
    /**
     * True only from a successful video load until the next showVideo, which uses it up.
     */
    public static boolean videoLoaded = false;
    public static boolean interstitialAllowed = true;
    public static int clickCount = 0;

    private static Activity activity;
    private static NativeIconAd iconAd;
    private static NativeExitDialogAd exitDialogAd;
    /**
     * False until the exit dialog's ad has been placed once; after that, each showExitDialog
     * reloads the ad instead of placing it again.
     */
    private static boolean exitDialogShown = false;
    private static NativeInterstitialAd interstitialAd;
    private static RewardVideoAd videoAd;

    public static void init(Activity activity, JSONObject config) {
        AdBridge.activity = activity;
        AdBridge.config = config;
        iconAd = new NativeIconAd(activity);
        exitDialogAd = new NativeExitDialogAd(activity, config.optString("native_exit_dialog_id"), 0);
        // Reset on each init, so a new activity places the dialog's ad again rather than only
        // reloading it.
        exitDialogShown = false;
        // The first interstitial id starts loading at start-up; if there are no ids, the game gets
        // the no-ad event right away.
        preLoadNativeInterstitial(0);
    }

    public static void sendEventToGame(String event) {
        Log.i(GAME_TAG, event);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void preLoadNativeInterstitial(int index) {
        loadInterstitial(index, true);
    }

    public static void showNativeInterstitial(int index) {
        // An ad that is already loaded and ready renders at once. Otherwise a new load starts at
        // the given index with preloadOnly set to false.
        if (interstitialAd != null && interstitialAd.adReady) {
            interstitialAd.renderAd();
            return;
        }
        loadInterstitial(index, false);
    }

    /**
     * Loads the interstitial at index of the config's ids; past the last id it tells the game
     * that no ad came.
     */
    private static void loadInterstitial(int index, boolean preloadOnly) {
        JSONArray ids = config.optJSONArray("native_interstitial_ids");
        // A missing id array, or an index past its end (for example index 2 with two ids), ends
        // the chain with the no-ad event to the game.
        if (ids == null || index >= ids.length()) {
            sendEventToGame("原生插屏广告无广告");
            return;
        }
        // Each load replaces the previous interstitial, so showNativeInterstitial only ever checks
        // the latest one.
        interstitialAd = new NativeInterstitialAd(activity, ids.optString(index), index);
        interstitialAd.preloadOnly = preloadOnly;
        interstitialAd.reloadAd();
    }

    /** The banner is the native icon. */
    public static void hideBanner(String reason) {
        // The reason argument is not read.
        iconAd.hideAd();
    }

    public static void showNativeBanner(int x, int y) {
        iconAd.showAd(x, y);
    }

    public static void showVideo() {
        // The flag is cleared before playing, so the next call loads a fresh ad instead of
        // replaying this one.
        if (videoLoaded) {
            videoLoaded = false;
            videoAd.showAd();
            return;
        }
        // On success the listener sets videoLoaded and calls showVideo again, which now takes the
        // branch above. One call therefore both loads and plays the video.
        videoAd = new RewardVideoAd(activity, config.optString("video_id"), new IRewardVideoAdListener() {
            @Override
            public void onAdSuccess() {
                videoLoaded = true;
                showVideo();
            }

            @Override
            public void onAdFailed(int code, String msg) {
                videoLoaded = false;
                sendEventToGame("激励视频广告失败 code=" + code + " msg=" + msg);
            }

            @Override
            public void onReward() {
                // The flag picks which event text is sent and is then cleared. A second reward in
                // the same session gets the plain text.
                sendEventToGame(rewardGoldMode ? "激励视频奖励-退出弹窗金币" : "激励视频奖励");
                rewardGoldMode = false;
            }

            @Override
            public void onVideoPlayClose() {
                sendEventToGame("激励视频关闭");
            }
        });
        videoAd.loadAd();
    }

    public static void showExitDialog() {
        // Set before anything is shown, so a reward video started from this dialog reports the
        // gold reward.
        rewardGoldMode = true;
        exitDialogAd.showExitDialog();
        // After the first call the ad is already laid out, so only its content is reloaded.
        if (exitDialogShown) {
            exitDialogAd.reloadAd();
            return;
        }
        exitDialogShown = true;
        // The ad takes the full width and its own height, centred in the parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        exitDialogAd.showAd(params);
    }
}
