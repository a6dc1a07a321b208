/*
 * Shows a full-screen native interstitial from the NativeAdvanceAd SDK over the current activity.
 * The constructor creates the SDK ad object, but no request goes out until showAdWithLayout or
 * reloadAd calls loadAd on it. The load listener then either only sets adReady (when preloadOnly
 * is set) or calls renderAd, which builds an overlay, fills it with the ad's image, logo and
 * texts, and binds it to the SDK so clicks are handled there. Failures and empty results go back
 * to AdBridge with the retry count raised by one. Closing or clicking the ad calls dismiss, which
 * removes the overlay and starts a fresh preload; the activity and overlay are static, so all
 * instances share them.
 */
package app.nativead;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.yzxx.tyhysj.nearme.gamecenter.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import com.androidquery.AQuery;

public class NativeInterstitialAd {

    /**
     * Static, so each new instance replaces the activity that getTopMargin and every other
     * instance use.
     */
    private static Activity activity;
    /**
     * Set true when a valid ad arrives and set back to false once renderAd starts showing it, so
     * it means a loaded ad that has not been shown yet.
     */
    public boolean adReady = false;
    private NativeAdvanceAd nativeAd;
    private INativeAdvanceData adData;
    /**
     * Static overlay shared by all instances; while it is non-null, addAdContainer builds nothing,
     * so only the instance that built it has its adView set.
     */
    private static RelativeLayout container;
    private RelativeLayout adView;
    private int topMargin;
    private ImageView imageView;
    /**
     * Attempt number handed in by AdBridge; each failure path passes retryCount + 1 back so
     * AdBridge can count attempts.
     */
    private int retryCount = 0;
    /**
     * When true, a successful load only sets adReady, and a failed load asks for another preload
     * rather than another show.
     */
    public boolean preloadOnly = false;
    private AQuery helper;

    /**
     * Stores the activity in the static field before loadAd runs, because loadAd passes that field
     * to the SDK constructor.
     */
    public NativeInterstitialAd(Activity activity, String posid, int curRetryCount) {
        NativeInterstitialAd.activity = activity;
        this.retryCount = curRetryCount;
        helper = new AQuery(activity);
        loadAd(posid);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. density 2.75 and 16 dp
     * gives 44.0 + 0.5 = 44.5, which becomes 44.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (density * dp + 0.5f);
    }

    /**
     * Draws an opaque rounded rectangle as a mask, then draws the bitmap with SRC_IN so only its
     * pixels inside the mask survive; the corners become transparent. Returns null for a null
     * bitmap or a negative radius.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, int radius) {
        if (bitmap != null && radius >= 0) {
            Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            paint.setAntiAlias(true);
            // Clears the new canvas to fully transparent so the area outside the rounded rectangle
            // stays empty.
            canvas.drawARGB(0, 0, 0, 0);
            // Only the paint's alpha matters for the SRC_IN mask; the red itself never shows in
            // the result.
            paint.setColor(Color.RED);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return createBitmap;
        }
        return null;
    }

    /**
     * The color is used for both the fill and the stroke.
     */
    public static GradientDrawable createRoundDrawable(int strokeWidth, int radius, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke(strokeWidth, color);
        return gradientDrawable;
    }

    /**
     * 设置图片tint color
     */
    public static Drawable createTintedDrawable(int tintColor, int width, int height) {
        // The pixel array starts all zero, so each loop pass ORs tintColor into zero channels and
        // every pixel ends up equal to tintColor; the bitmap is then rounded with a radius of 15.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] data = new int[width * height];
        int alpha;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                final int idx = y * width + x;
                alpha =
                      ((data[idx] >> 16) & 0xff)
                            << 16 | tintColor | ((data[idx] >> 8) & 0xff)
                                                      << 8 | (data[idx] & 0xff);
                data[idx] = alpha;
            }
        }
        bmp.setPixels(data, 0, width, 0, 0, width, height);
        Bitmap bmp2 = toRoundBitmap(bmp, 15);
        return new BitmapDrawable(bmp2);
    }

    private static void logInfo(String msg) {
        Log.i("NativeInterstitialAd", msg);
    }

    /**
     * Uses a fifth of the display height, e.g. 1920 pixels tall gives a 384-pixel top margin for
     * the ad view.
     */
    private static int getTopMargin() {
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y / 5;
    }

    /**
     * Builds the overlay only once: a full-screen RelativeLayout added to the activity's content,
     * holding the inflated ad layout. renderAd depends on this to find every view it fills.
     */
    private void addAdContainer() {
        // 遮罩布局
        if (container == null) {
            container = new RelativeLayout(activity);
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.MATCH_PARENT);
            rp.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.setGravity(Gravity.CENTER);
            activity.addContentView(container, rp);

            // The margin is set after the container was added, and the same params object is then
            // given to adView, which pushes the ad down by getTopMargin.
            rp.setMargins(0, getTopMargin(), 0, 0);

            // 广告布局
            adView = (RelativeLayout) LayoutInflater.from(activity)
                  .inflate(R.layout.native_new_interstitial_layout, null);
            adView.setGravity(Gravity.CENTER);
            adView.setLayoutParams(rp);
            container.addView(adView);
        }
    }

    /**
     * Detaches and nulls the shared static container so the next renderAd builds a new overlay. It
     * then starts a fresh preload with the retry count back at 0. Exceptions are only printed.
     */
    public void dismiss() {
        try {
            // adView is hidden but kept; it is replaced only when addAdContainer builds a new
            // overlay.
            if (adView != null)
                adView.setVisibility(View.INVISIBLE);
            if (container != null) {
                // The parent is taken before the container is nulled, so a container with no
                // parent would throw here and the catch below would skip the preload.
                container.removeAllViews();
                ((ViewGroup) container.getParent()).removeView(container);
                container = null;
            }
            // Runs on every dismiss, including the one in the load listener, so a failed show also
            // starts a preload at retry 0 before the retry show is requested.
            AdBridge.preLoadNativeInterstitial(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the layout to an ad view already built, if any, and starts a load; the result arrives
     * through the listener set in loadAd.
     */
    public void showAdWithLayout(RelativeLayout.LayoutParams layoutParams) {
        // 请求广告
        if (nativeAd == null)
            return;
        // Applied only if a previous render built adView; a first show keeps the margin layout set
        // in addAdContainer.
        if (adView != null)
            adView.setLayoutParams(layoutParams);
        nativeAd.loadAd();
    }

    /**
     * 加载广告数据，成功回回调
     */
    public void loadAd(String posId) {
        // 创建原生广告实例
        nativeAd = new NativeAdvanceAd(activity,
              posId,
              new INativeAdvanceLoadListener() {
                  // Only the first item of the list is used. If it is null or not valid, nothing
                  // is shown and no retry is made, so adReady keeps its previous value.
                  @Override
                  public void onAdSuccess(List arrayList) {
                      // 广告加载成功
                      //广告加载成功,此处拿到广告对象
                      if (arrayList == null || arrayList.size() <= 0) {
                          // An empty result in show mode tears down any overlay and asks AdBridge
                          // to show again, e.g. retryCount 2 requests attempt 3; in preload mode
                          // it simply stops.
                          if (!preloadOnly) {
                              dismiss();
                              AdBridge.showNativeInterstitial(retryCount + 1);
                          }
                          return;
                      }
                      // Kept in a field because renderAd and the click listener read it later on
                      // the UI thread.
                      adData = (INativeAdvanceData) arrayList.get(0);
                      if (adData != null && adData.isAdValid()) {
                          //广告有效,拿到广告对象后,开始调用对应方法
                          adReady = true;
                          if (preloadOnly) {
                              AdBridge.logDebug("当前制作预加载，不做显示逻辑！");
                              return;
                          }
                          renderAd();
                      }
                  }

                  @Override
                  public void onAdFailed(int ret, String msg) {
                      //广告加载失败
                      if (preloadOnly) {
                          // Preloads retry as preloads and shows retry as shows, each with the
                          // count raised by one; adReady is cleared in both cases.
                          AdBridge.preLoadNativeInterstitial(retryCount + 1);
                      } else {
                          dismiss();
                          AdBridge.showNativeInterstitial(retryCount + 1);
                      }
                      adReady = false;
                      AdBridge.logDebug(
                            "NativeIntersitialAd onAdFailed   原生插屏广告失败"
                                  + " code+"
                                  + ret
                                  + "msg="
                                  + msg);
                      AdBridge.sendEventToGame("原生插屏广告失败" + " code+" + ret + "msg=" + msg);
                  }
              });
    }

    public void reloadAd() {
        // 刷新广告数据
        if (nativeAd != null) {
            nativeAd.loadAd();
        }
    }

    /**
     * Runs all view work on the UI thread. Any exception there, including a missing view, is
     * caught and reported to the game, not thrown.
     */
    public void renderAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Pauses the UI thread for 120 ms before the overlay is built.
                    Thread.sleep(120);
                    addAdContainer();

                    // Clears the flag as soon as this ad is used, so it is not shown twice from
                    // the same load.
                    adReady = false;
                    final View close =
                          container.findViewById(R.id.native_close);
                    close.setOnClickListener(closeListener);

                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }

                    String logURL = "";

                    // Prefers the first large image; the first icon is used only when there are no
                    // images. A URL is loaded only if it is non-empty and contains "http",
                    // otherwise the failure is reported to the game.
                    if (adData.getImgFiles() != null
                          && adData.getImgFiles().size() > 0) {
                        List<? extends INativeAdFile> imgFiles = adData.getImgFiles();
                        String url = imgFiles.get(0).getUrl();
                        logURL = url;
                        if (url != null
                              && !url.equals("")
                              && url.indexOf("http") > -1) {
                            Picasso.with(activity)
                                  .load(url)
                                  .transform(new RoundedBitmapTransform(0))
                                  .into((ImageView) adView.findViewById(
                                        R.id.native_icon));
                        } else {
                            AdBridge.sendEventToGame("原生插屏广告图片加载失败 ：URL:" + url);
                        }
                    } else if (adData.getIconFiles() != null
                          && adData.getIconFiles().size() > 0) {

                        String imgUrl = adData.getIconFiles().get(0).getUrl();
                        logURL = imgUrl;
                        if (imgUrl != null
                              && !imgUrl.equals("")
                              && imgUrl.indexOf("http") > -1) {
                            Picasso.with(activity)
                                  .load(imgUrl)
                                  .transform(new RoundedBitmapTransform(0))
                                  .into((ImageView) adView.findViewById(
                                        R.id.native_icon));

                        } else {
                            AdBridge.sendEventToGame("原生插屏广告图片加载失败 ：URL:" + imgUrl);
                        }
                    }


                    // The logo goes into a separate view; when it is missing, the report carries
                    // logURL, the main image URL taken above, and not the logo URL.
                    INativeAdFile logoFile = adData.getLogoFile();
                    if (logoFile != null
                          && logoFile.getUrl() != null
                          && !logoFile.getUrl().equals("")
                          && logoFile.getUrl().indexOf("http") > -1) {
                        Picasso.with(activity)
                              .load(logoFile.getUrl())
                              .into((ImageView) adView.findViewById(R.id.native_ad));

                    } else {
                        AdBridge.sendEventToGame("原生插屏广告图片加载失败 ：URL:" + logURL);
                        //广告logo加载失败
                    }

                    ((TextView) container.findViewById(R.id.appdesc)).setText(adData.getDesc() == null ? "" : adData.getDesc());
                    ((TextView) container.findViewById(R.id.apptitle)).setText(adData.getTitle() == null ? "" : adData.getTitle());
                    ((TextView) container.findViewById(R.id.native_but)).setText(adData.getClickBnText() == null ? "免费下载" : adData.getClickBnText());

                    //原生插屏广告交互回调接口
                    adData.setInteractListener(
                          new INativeAdvanceInteractListener() {
                              @Override
                              public void onError(int code, String msg) {
                                  // 广告出错
                                  AdBridge.logDebug("原生插屏广告出错，ret:" + code + ",msg:" + msg);
                              }

                              @Override
                              public void onShow() {
                                  AdBridge.sendEventToGame("原生插屏广告展示");
                                  AdBridge.logDebug("原生插屏广告展示");
                                  // 广告曝光
                              }

                              // A click removes the overlay only when ad data is present, but
                              // always raises AdBridge.clickCount and allows interstitials again.
                              @Override
                              public void onClick() {
                                  AdBridge.logDebug("原生插屏广告点击");
                                  // 广告点击
                                  if (adData != null) {
                                      AdBridge.sendEventToGame("原生插屏广告点击");
                                      dismiss();
                                  }

                                  AdBridge.clickCount++;
                                  AdBridge.interstitialAllowed = true;
                              }
                          });
                    // The banner is hidden before binding so it does not cover the interstitial.
                    AdBridge.hideBanner("");
                    NativeAdvanceContainer nativeAdvanceContainer =
                          container.findViewById(R.id.native_ad_container);


                    // Only these three views report clicks to the SDK; the close button is left
                    // out, so it keeps its own listener.
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(container.findViewById(R.id.native_icon));
                    clickViewList.add(container.findViewById(R.id.native_but));
                    clickViewList.add(container.findViewById(R.id.native_layout)); // 点击事件点击位置有关系，请注意。点击哪就响应哪里的点击


                    // Binding last lets the SDK see the finished views; the interact listener was
                    // set before so that show and click callbacks reach it.
                    adData.bindToView(activity,
                          nativeAdvanceContainer,
                          clickViewList);

                } catch (Exception e) {
                    AdBridge.sendEventToGame("原生插屏广告加载异常 ：error=" + e.getMessage());
                }
            }
        });
    }


    /**
     * Picasso transform that draws the image into a new bitmap of the same size and config,
     * clipped to a rounded rectangle of the given radius.
     */
    public class RoundedBitmapTransform implements Transformation {
        private int radius;

        public RoundedBitmapTransform(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap output = Bitmap.createBitmap(width, height, bitmap.getConfig());
            Paint paint = new Paint();
            Canvas canvas = new Canvas(output);
            paint.setAntiAlias(true);
            // The clamped shader fills the rounded rectangle with the image itself, and the SRC_IN
            // draw then keeps the image only inside that shape.
            paint.setShader(new BitmapShader(bitmap,
                  BitmapShader.TileMode.CLAMP,
                  BitmapShader.TileMode.CLAMP));
            Rect rect = new Rect(0, 0, width, height);
            RectF recF = new RectF(rect);
            canvas.drawRoundRect(recF, radius, radius, paint);
            paint.setFilterBitmap(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);

            // Picasso requires a transform that returns a new bitmap to recycle its input; the
            // input must not be used after this.
            bitmap.recycle();
            return output;
        }

        @Override
        public String key() {
            // Picasso uses this string in its cache key, so transforms with different radii cache
            // separately.
            return "round : radius = " + radius;
        }
    }

    /**
     * Closing removes the overlay and allows interstitials again. If the config value is_Over_Ban
     * is above 0, that value is passed to showNativeBanner so a banner follows; a missing key
     * throws JSONException, which is only printed.
     */
    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();

            AdBridge.sendEventToGame("原生插屏广告关闭");
            AdBridge.interstitialAllowed = true;
            // 关闭原生插屏的时候，判断当前是否有需要加载banner的主广告位，如果有就直接去出banner
            try {
                if (AdBridge.config.getInt("is_Over_Ban") > 0)
                    AdBridge.showNativeBanner(AdBridge.config.getInt("is_Over_Ban"), 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };
}
