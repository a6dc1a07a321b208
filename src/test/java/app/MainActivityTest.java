/*
 * Robolectric tests that start MainActivity with its real ad_config while ServedAds decides which
 * ad ids get content. They drive the ads through AdBridge calls, clicks and back presses, then
 * check views, game events logged under GAME_TAG and AdBridge's static flags.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.nativead.AdBridge;
import app.nativead.NativeInterstitialAd;

import com.heytap.msp.mobad.api.ad.ServedAds;
import com.nearme.game.sdk.GameCenterSDK;
import com.yzxx.tyhysj.nearme.gamecenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    /**
     * AdBridge and ServedAds keep static state between tests in the same JVM, so it is reset
     * before each test.
     */
    @Before
    public void clearBook() {
        ServedAds.clear();
        AdBridge.clickCount = 0;
        AdBridge.videoLoaded = false;
    }

    private MainActivity start() {
        // setup runs the activity through create, start, resume and visible, which calls
        // AdBridge.init. idle then runs any work that ad loading posted.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Robolectric's main looper runs posted tasks only when it is idled, so helpers idle after
        // each action.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void back() {
        // Both down and up events are sent so that the activity's back handling fires.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static void serveExitAd() {
        // The logo URL points at the loopback host, so no outside server is contacted.
        ServedAds.serve("exit_dialog_1", "Exit title", "Exit desc", "Play", null, null, "http://127.0.0.1:9/logo.png");
    }

    @Test
    public void startAttachesTheIconAndPreloadsTheFirstInterstitial() {
        start();
        assertTrue(activity.findViewById(R.id.native_icon).isAttachedToWindow());
        // Nothing is served for the first interstitial id, so the start-up preload reports no ad
        // for it.
        assertTrue(logs(AdBridge.GAME_TAG).get(0).endsWith("no ad for interstitial_1"));
    }

    @Test
    public void interstitialShowsClosesAndDismissesOnAdClick() {
        ServedAds.serve("interstitial_1", "Title", "Desc", null, null, null, null);
        start();
        AdBridge.showNativeInterstitial(0);
        idle();
        assertEquals("Title", text(R.id.apptitle));
        assertEquals("Desc", text(R.id.appdesc));
        // No button text was served, so the button shows its default label.
        assertEquals("免费下载", text(R.id.native_but));
        assertEquals(View.INVISIBLE, visibility(R.id.native_more));

        click(R.id.native_close);
        assertNull(activity.findViewById(R.id.native_close));
        // Two preload logs are expected: one from start-up and one started when the ad closed.
        assertEquals(2, logs("AdBridge").stream().filter(m -> m.contains("预加载")).count());
        assertEquals(View.VISIBLE, visibility(R.id.native_more));

        AdBridge.showNativeInterstitial(0);
        idle();
        // Clicking the ad button dismisses the ad and increments AdBridge.clickCount once.
        click(R.id.native_but);
        assertNull(activity.findViewById(R.id.native_close));
        assertEquals(1, AdBridge.clickCount);

        // A separate ad object placed with explicit layout params still renders the served
        // content.
        new NativeInterstitialAd(activity, "interstitial_1", 0).showAdWithLayout(new RelativeLayout.LayoutParams(10, 10));
        idle();
        assertEquals("Title", text(R.id.apptitle));
    }

    @Test
    public void interstitialRetriesTheNextIdAndStopsAfterTheLast() {
        start();
        // Nothing is served, so showing from index 0 gives no ad view and ends with the no-ad
        // event.
        AdBridge.showNativeInterstitial(0);
        idle();
        assertNull(activity.findViewById(R.id.native_close));
        assertTrue(logs(AdBridge.GAME_TAG).contains("原生插屏广告无广告"));

        // Only the second id is served, so showing from index 0 again ends up displaying the
        // second id's ad.
        ServedAds.serve("interstitial_2", "Second", "", "Get", null, null, null);
        AdBridge.showNativeInterstitial(0);
        idle();
        assertEquals("Second", text(R.id.apptitle));
        assertEquals("Get", text(R.id.native_but));
        click(R.id.native_close);
    }

    @Test
    public void exitDialogShowsItsAdHidesAndExits() {
        serveExitAd();
        start();
        back();
        // The back-to-game button's parent is the dialog view, and it is kept to check visibility
        // after the dialog hides.
        View dialog = (View) activity.findViewById(R.id.btn_exit_dialog_back_game).getParent();
        // showExitDialog sets gold mode before showing.
        assertTrue(AdBridge.rewardGoldMode);
        assertEquals(View.VISIBLE, visibility(R.id.native_layout));
        assertEquals("Exit title", text(R.id.apptitle));
        assertEquals("Play", text(R.id.native_but));

        click(R.id.btn_exit_dialog_back_game);
        // Going back to the game hides the dialog and clears gold mode.
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        assertFalse(AdBridge.rewardGoldMode);

        ServedAds.clear();
        AdBridge.videoLoaded = true;
        back();
        // The second back press takes the reload path. With no ad served, the dialog shows but its
        // ad area stays invisible, and videoLoaded is not touched.
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals(View.INVISIBLE, visibility(R.id.native_layout));
        assertTrue(AdBridge.videoLoaded);

        click(R.id.btn_exit_dialog_exit_game);
        // Choosing exit finishes the activity and kills the process.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void exitDialogAdAreaReportsClicksOnlyWhenConfigured() {
        serveExitAd();
        start();
        back();
        click(R.id.native_layout);
        // With the config key present, clicking the ad area is reported as a click.
        assertEquals(1, logs(ServedAds.TAG).stream().filter(m -> m.startsWith("click")).count());

        // Starting again re-runs init with a freshly read config, so removing the key afterwards
        // affects only this activity. After that, only the button click is reported, for two
        // clicks in total.
        start();
        AdBridge.config.remove("exit_dialog_ad_layout_click");
        back();
        click(R.id.native_layout);
        click(R.id.native_but);
        assertEquals(2, logs(ServedAds.TAG).stream().filter(m -> m.startsWith("click")).count());
    }

    @Test
    public void rewardButtonPlaysTheVideoForTheGoldReward() {
        ServedAds.serveVideo("video_1");
        start();
        back();
        // The reward button plays the served video while gold mode is still set, so the gold
        // reward event is logged and the flag is cleared.
        click(R.id.btn_exit_dialod_gold_reward);
        assertTrue(logs(AdBridge.GAME_TAG).contains("激励视频奖励-退出弹窗金币"));
        assertFalse(AdBridge.rewardGoldMode);
    }

    @Test
    public void iconIsPlacedOpensTheLeisurePageAndHidesItsMoreArea() {
        start();
        AdBridge.showNativeBanner(10, 40);
        View icon = activity.findViewById(R.id.native_icon);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) icon.getParent()).getLayoutParams();
        // topMargin equals the y passed in, while leftMargin is checked against a fixed value for
        // Robolectric's default screen and is not the x passed in.
        assertEquals(566, params.leftMargin);
        assertEquals(40, params.topMargin);

        icon.performClick();
        // Clicking the icon leads to exactly one log under the game centre SDK tag.
        assertEquals(1, logs(GameCenterSDK.TAG).size());

        AdBridge.hideBanner("");
        // Hiding the banner also hides the icon's more area.
        assertEquals(View.INVISIBLE, visibility(R.id.native_more));
    }
}
