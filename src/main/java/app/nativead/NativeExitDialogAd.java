/*
 * Shows an exit-confirmation dialog over the activity with a native ad slot, and drives the native
 * ad loaded into it. The constructor only creates the SDK ad object; a load starts later through
 * showAd or reloadAd, and the SDK answers through the listener built in requestAd. showExitDialog
 * builds the overlay views on its first call and adds them to the content view. The success
 * callback reads those views through dialogRoot and adLayout, so the dialog must be built before a
 * load succeeds. The three dialog buttons report events through AdBridge and then return to the
 * game, exit through the game-center SDK, or start a reward video.
 */
package app.nativead;

import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;
import com.androidquery.AQuery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.util.AppUtil;
import com.yzxx.tyhysj.nearme.gamecenter.R;

import java.util.List;

import org.json.JSONException;

/**
 * 游戏退出弹窗原生广告
 */
public class NativeExitDialogAd {
    private Activity activity;
    /**
     * Id lookups search the activity's content, so they also reach the dialog's views once
     * showExitDialog has added them.
     */
    private AQuery viewFinder;
    /**
     * Holds the first entry of the latest successful ad list and stays null until a load succeeds;
     * click and impression reports go through it.
     */
    private INativeAdData adData;
    private ImageView imageView;
    /**
     * Both are assigned only in showExitDialog; before that call they are null.
     */
    private RelativeLayout adLayout, dialogLayout;
    private NativeAd nativeAd;
    private boolean adLoaded = false;
    private int adIndex = 0;
    private int adSlot;

    /**
     * Only creates the ad object; no request is sent until showAd or reloadAd calls loadAd.
     */
    public NativeExitDialogAd(Activity activity, String adId, int adIndex) {
        this.activity = activity;
        this.adIndex = adIndex;
        this.viewFinder = new AQuery(activity);
        requestAd(adId);
    }

    /**
     * Clicks that arrive before any ad data exists are ignored, so no click is reported for an
     * empty slot.
     */
    View.OnClickListener adClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (adData != null) {
                adData.onAdClick(view);
                AdBridge.sendEventToGame("退出弹窗原生广告点击");
            }
        }
    };

    private RelativeLayout dialogRoot = null;
    /**
     * Hides the dialog and clears the reward-gold mode so the game resumes; the views stay
     * attached for the next showExitDialog.
     */
    View.OnClickListener backListener = new View.OnClickListener() {
        public void onClick(View view) {
            AdBridge.sendEventToGame("退出弹窗-点击我再想想");
            if (dialogLayout != null) {
                AdBridge.rewardGoldMode = false;
                dialogLayout.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * The dialog is hidden first; the process is ended only from the SDK's exitGame callback, so
     * the SDK's own exit flow decides whether the game really exits.
     */
    View.OnClickListener exitListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AdBridge.sendEventToGame("退出弹窗-点击稍后再玩");
            if (dialogLayout != null) {
                AdBridge.rewardGoldMode = false;
                dialogLayout.setVisibility(View.INVISIBLE);
            }
            GameCenterSDK.getInstance().onExit(activity, new GameExitCallback() {
                @Override
                public void exitGame() {
                    AdBridge.sendEventToGame("退出游戏");
                    AppUtil.exitGameProcess(activity);
                }
            });
        }
    };
    /**
     * Only starts the reward video; the dialog stays visible and the reward-gold mode is left as
     * it is.
     */
    View.OnClickListener rewardListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AdBridge.sendEventToGame("退出弹窗-点击领取金币退出");
            AdBridge.showVideo();
        }
    };

    //dp转px
    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 before the int cast rounds to nearest: with density 1.5, 3 dp gives 4.5 + 0.5
        // = 5.0, so 5 px.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /*
     * 圆角效果处理
     */
    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        // A null bitmap or negative radius yields null; radius 0 gives square corners.
        if (bitmap == null || radius < 0) {
            return null;
        }
        //生成输出的bitmap
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        //建立画布
        Canvas canvas = new Canvas(output);
        //画笔
        final Paint paint = new Paint();
        //原图bitmap的矩形
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        //圆角的矩形
        final RectF rectF = new RectF(rect);
        //抗锯齿
        paint.setAntiAlias(true);
        //画布填充为透明
        canvas.drawARGB(0, 0, 0, 0);
        //画笔颜色为红色
        paint.setColor(Color.RED);
        //画圆角矩形
        canvas.drawRoundRect(rectF, radius, radius, paint);
        //设置相交模式paint
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //最后将原图画到圆角矩形上，圆角之外均为透明
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    // 创建圆角矩形模板
    public static GradientDrawable createRoundRectDrawable(int strokeWidth, int radius, int color) {
        // Fill and stroke use the same color, so the border blends into the fill and only the
        // corner radius shapes the result.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);//颜色
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke(strokeWidth, color);
        return gradientDrawable;
    }

    // 传入颜色、宽和高, 返回该颜色填充的圆角Drawable
    public static Drawable createTintedDrawable(int tintColor, int width, int height) {
        // 创建一个Bitmap对象，并将其传递给BitmapDrawable对象
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The array starts all zero, so each shifted term is 0 and every pixel becomes exactly
        // tintColor; for width 2 and height 1 both pixels are tintColor.
        int[] pixels = new int[width * height];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int index = i * width + j;
                int intensity = (pixels[index] >> 16 & 0xff) << 16 | tintColor | (pixels[index] >> 8 & 0xff) << 8 | pixels[index] & 0xff;
                pixels[index] = intensity;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // Rounds the solid block with a fixed 15 px corner radius.
        Bitmap roundBitmap = roundCorners(bitmap, 15);
        return new BitmapDrawable(roundBitmap);
    }

    private static void logInfo(String s) {
        Log.i("NativeInterstitialAd", s);
    }

    /**
     * Safe to call before the dialog exists, since adLayout is checked for null.
     */
    public void hideAd() {
        try {
            if (adLayout != null) {
                adLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the caller's placement to the ad area, then requests an ad; adLayout must already
     * exist, so showExitDialog has to run first.
     */
    public void showAd(RelativeLayout.LayoutParams params) {
        if (nativeAd != null) {
            adLayout.setLayoutParams(params);
            nativeAd.loadAd();
        }
    }

    // 请求广告
    public void requestAd(String adId) {
        // All three callbacks run after loadAd; both failure paths hide the ad area and clear
        // adLoaded.
        nativeAd = new NativeAd(activity, adId, new INativeAdListener() {
            @Override
            public void onAdError(NativeAdError adError, INativeAdData adData) {
                // A failed load hides the ad area.
                hideAd();
                adLoaded = false;
                AdBridge.sendEventToGame("退出弹窗原生广告失败;广告id=" + adId+"errorcode="+adError.getCode());
                logInfo("onAdError ：" + adError.toString());
            }

            @Override
            public void onAdFailed(NativeAdError error) {
                hideAd();
                adLoaded = false;
                logInfo("indexcount" + adIndex + "onAdFailed ：" + error.toString());
            }

            @Override
            public void onAdSuccess(List adList) {
                // The button always forwards clicks to the ad, even when the list below turns out
                // empty.
                dialogRoot.findViewById(R.id.native_but).setOnClickListener(adClickListener);
				
                try {
                    // Only the config value "1" widens clicks to the whole ad area, icon and
                    // image; any other value or a missing key keeps clicks on the button only.
                    if ("1".equals(AdBridge.config.getString("exit_dialog_ad_layout_click"))) {
                        System.out.println("exit_dialog_ad_layout_clicK  配置为1 广告区域都可以点击上报！");
                        dialogRoot.findViewById(R.id.native_layout).setOnClickListener(adClickListener);
                        dialogRoot.findViewById(R.id.native_icon).setOnClickListener(adClickListener);
                        dialogRoot.findViewById(R.id.native_image).setOnClickListener(adClickListener);
                    } else {
                        System.out.println("Native: 广告区域不可以点击！");
                    }
                } catch (JSONException e) {
                    System.out.println("exit_dialog_ad_layout_click  获取失败！");
                }

                // An empty or null list leaves the ad area as it was and records nothing.
                if (adList != null && adList.size() > 0) {
                    adLoaded = true;
                    if (adLayout != null) {
                        adLayout.setVisibility(View.VISIBLE);
                    }
                    adData = (INativeAdData) adList.get(0);
                    // The first large image is preferred; the first icon is used only when there
                    // are no images, so at most one of the two views is filled.
                    if (adData.getImgFiles() != null && adData.getImgFiles().size() > 0) {
                        String imgUrl = adData.getImgFiles().get(0).getUrl();
                        Picasso.with(activity).load(imgUrl).transform(new RoundCornerTransform( 0)).into(((ImageView) adLayout.findViewById(R.id.native_image)));
                    } else {
                        if (adData.getIconFiles() != null && adData.getIconFiles().size() > 0) {
                            String imgUrl = adData.getIconFiles().get(0).getUrl();
                            Picasso.with(activity).load(imgUrl).transform(new RoundCornerTransform(0)).into(((ImageView) adLayout.findViewById(R.id.native_icon)));

                        }

                    }
                    // The logo is loaded with no null check on the file.
                    INativeAdFile iconFile = adData.getLogoFile();
                    Picasso.with(activity).load(iconFile.getUrl()).into(((ImageView) adLayout.findViewById(R.id.native_ad)));

                    viewFinder.id(R.id.appdesc).text(adData.getDesc() != null ? adData.getDesc() : "");
                    viewFinder.id(R.id.apptitle).text(adData.getTitle() != null ? adData.getTitle() : "");
                    // Missing text becomes an empty string, and a missing button label falls back
                    // to a fixed default.
                    viewFinder.id(R.id.native_but).text(adData.getClickBnText() != null ? adData.getClickBnText() : "免费下载");

                    // The impression is reported against the ad area only when the SDK still
                    // considers the ad valid.
                    if (adData != null && adData.isAdValid()) {
                        adData.onAdShow(adLayout);
                    }

                }
            }
        });
    }
    /**
     * Picasso transform that clips a bitmap to a rounded rectangle; the success callback uses
     * radius 0, so corners stay square.
     */
    public class RoundCornerTransform implements Transformation {

        private int radius;

        /**
         * @param radius 圆角半径   单位为px
         */
        public RoundCornerTransform(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // The output has the input's size and config; the bitmap shader paints the image
            // inside the rounded rectangle, and SRC_IN then keeps the redrawn image only where
            // that shape was drawn.
            Bitmap output = Bitmap.createBitmap(width, height, bitmap.getConfig());
            Paint paint = new Paint();
            Canvas canvas = new Canvas(output);
            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

            RectF rectF = new RectF(new Rect(0, 0, width, height));
            canvas.drawRoundRect(rectF, radius, radius, paint);

            paint.setFilterBitmap(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            canvas.drawBitmap(bitmap, 0, 0, paint);

            // The input is recycled because a new bitmap is returned, which Picasso's transform
            // contract requires.
            bitmap.recycle();

            return output;
        }

        @Override
        public String key() {
            // Picasso caches by this key, so transforms with equal radius share cached results.
            return "round : radius = " + radius;
        }
    }

    /**
     * The first call builds and attaches the overlay; later calls only make the existing dialog
     * visible again.
     */
    public void showExitDialog() {
        System.out.println("Native: initNativeExitDialog！"+dialogLayout);

        if(dialogRoot==null)
        {
            dialogRoot = new RelativeLayout(activity);
            // MATCH_PARENT on both axes makes the overlay cover the whole content area, so it sits
            // above the game view.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            dialogRoot.setGravity(Gravity.CENTER);

            activity.addContentView(dialogRoot, params);


            dialogLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.native_exit_dialog_layout, null);

            adLayout = (RelativeLayout) dialogLayout.findViewById(R.id.native_layout);


            dialogLayout.setVisibility(View.VISIBLE);
            // The ad area stays hidden until a load succeeds and onAdSuccess makes it visible.
            adLayout.setVisibility(View.INVISIBLE);


            dialogLayout.setGravity(Gravity.CENTER);
            dialogLayout.setLayoutParams(params);
            dialogRoot.addView(dialogLayout);


            // Listeners are set only once, when the views are created.
            dialogRoot.findViewById(R.id.btn_exit_dialog_back_game).setOnClickListener(backListener);
            dialogRoot.findViewById(R.id.btn_exit_dialog_exit_game).setOnClickListener(exitListener);

            dialogRoot.findViewById(R.id.btn_exit_dialod_gold_reward).setOnClickListener(rewardListener);
        }else
        {
            dialogLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Requests a new ad into the existing views, keeping the layout params set earlier by showAd.
     */
    public void reloadAd() {
        if (nativeAd != null) {
            nativeAd.loadAd();
        }
    }

}
