/*
 * Places a floating icon over the activity that opens the game center's leisure section when
 * tapped. The constructor inflates the icon layout into a container added to the content view;
 * showAd then positions it and shows its "more" part and wires the click, while hideAd hides only
 * that part. The position is set in pixels from fixed and caller values, and the screen metrics
 * read there are only logged.
 */
package app.nativead;

import com.squareup.picasso.Transformation;
import com.androidquery.AQuery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.params.INativeAdData;
import com.nearme.game.sdk.GameCenterSDK;
import com.yzxx.tyhysj.nearme.gamecenter.R;

public class NativeIconAd {
    private Activity activity;
    private AQuery viewFinder;
    private INativeAdData adData;
    private RelativeLayout adLayout, moreLayout;


    public NativeIconAd(Activity activity) {
        this.activity = activity;
        this.viewFinder = new AQuery(activity);
        initView();
    }

    //dp转px
    public static int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Any tap on the icon jumps to the game center's leisure subject; no ad click is reported.
     */
    View.OnClickListener iconClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            logInfo("View.OnClickListener adClickListener");
            GameCenterSDK.getInstance().jumpLeisureSubject();
        }
    };

    /**
     * Margins are raw pixels, not dp: a call with y = 120 puts the icon 566 px from the left and
     * 120 px from the top of its container.
     */
    private void setBannerLocation(int x, int y) {
        logInfo("hhhhhhhhhhh>>>>>x=" + x + "====" + y);
        float widthInPx = ScreenMetrics.getWidthInPx(activity);
        float heightInPx = ScreenMetrics.getHeightInPx(activity);
        float widthInDp = ScreenMetrics.getWidthInDp(activity);
        float heightInDp = ScreenMetrics.getHeightInDp(activity);
        logInfo("vvvvvvvvvvvvv");
        logInfo("setBannerLocation widthInPx=" + widthInPx + "#heightInPx=" + heightInPx + "#widthInDp=" + widthInDp + "#heightInDp=" + heightInDp);

        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        //右移566（x 未使用）


        bannerParams.leftMargin = 566;


        //下移 y
        bannerParams.topMargin = y;


        logInfo("vvvvvvvvvvvvv" + bannerParams.leftMargin + "===" + bannerParams.topMargin);
        adLayout.setLayoutParams(bannerParams);
    }


    private static void logInfo(String s) {
        Log.i("NativeIconAd", s);
    }


    /**
     * Must run before showAd or hideAd, which use adLayout and moreLayout; the constructor calls
     * it once.
     */
    private void initView() {
        RelativeLayout containView = new RelativeLayout(activity);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        activity.addContentView(containView, bannerParams);
        adLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.native_icon_layout, null);
        moreLayout = (RelativeLayout) adLayout.findViewById(R.id.native_more);
        containView.addView(adLayout);
    }

    /**
     * Only the inner "more" view is hidden; the icon layout itself stays visible.
     */
    public void hideAd() {
        logInfo("hideNativeAdhideNativeAdhideNativeAdhideNativeAd" + adLayout);
        if (moreLayout != null) {
            moreLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each call re-applies the position and re-registers the same click listener on the icon,
     * replacing the earlier one.
     */
    public void showAd(int x, int y) {
        logInfo("ddddddddddddd");
        logInfo("aaaaaaaaaaaaaaa");
        setBannerLocation(x, y);
        if (moreLayout != null) {
            moreLayout.setVisibility(View.VISIBLE);
        }

        viewFinder.id(R.id.native_icon).clicked(iconClickListener);
        logInfo("bbbbbbbbbbb");
    }

    public void logPause() {
        logInfo("rrrrrrrrrrrrrr");
    }


    /**
     * Picasso transform that clips an image to a rounded rectangle of the given pixel radius.
     */
    public class IconRoundCornerTransform implements Transformation {

        private int radius;

        /**
         * @param radius 圆角半径   单位为px
         */
        public IconRoundCornerTransform(int radius) {
            this.radius = radius;
        }

        @Override
        public String key() {
            // The key carries the radius so Picasso keeps separate cache entries for different
            // radii.
            return " round : radius = " + radius;
        }

        @Override
        public Bitmap transform(Bitmap bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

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

            // The input is recycled since a new bitmap is returned, as Picasso's transform
            // contract requires.
            bitmap.recycle();

            return output;
        }
    }
}
