// Stand-in for the ad network (not available here): the book of ads it serves, which a run or
// test fills per position id before a load, and the served ads themselves. Not in the real SDK.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public final class ServedAds implements INativeAdData, INativeAdvanceData {
    public static final String TAG = "AdNetwork";
    public static final int NO_AD = 1003;
    private static final Map<String, ServedAds> BOOK = new HashMap<>();
    private static final Set<String> VIDEOS = new HashSet<>();

    private final String title, desc, button, img, icon, logo;
    private INativeAdvanceInteractListener listener;

    private ServedAds(String title, String desc, String button, String img, String icon, String logo) {
        this.title = title;
        this.desc = desc;
        this.button = button;
        this.img = img;
        this.icon = icon;
        this.logo = logo;
    }

    public static void serve(String posId, String title, String desc, String button,
                             String img, String icon, String logo) {
        BOOK.put(posId, new ServedAds(title, desc, button, img, icon, logo));
    }

    public static void serveVideo(String posId) {
        VIDEOS.add(posId);
    }

    public static void clear() {
        BOOK.clear();
        VIDEOS.clear();
    }

    static boolean hasVideo(String posId) {
        return VIDEOS.contains(posId);
    }

    /** The network's answer arrives later, on the main looper. */
    static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Answers with the ad served for posId, or with none. */
    static void load(String posId, Consumer<List<ServedAds>> served, Runnable none) {
        ServedAds ad = BOOK.get(posId);
        answer(ad != null ? () -> served.accept(Collections.singletonList(ad)) : none);
    }

    private static List<INativeAdFile> files(String url) {
        return url == null ? Collections.<INativeAdFile>emptyList()
                : Collections.<INativeAdFile>singletonList(() -> url);
    }

    public List<INativeAdFile> getImgFiles() {
        return files(img);
    }

    public List<INativeAdFile> getIconFiles() {
        return files(icon);
    }

    /** The network's logo mark: always a file, with the served URL. */
    public INativeAdFile getLogoFile() {
        return () -> logo;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getClickBnText() {
        return button;
    }

    /**
     * Always true in this stub, while the SDK's ad data reports false once an ad is no longer
     * valid to show.
     */
    public boolean isAdValid() {
        return true;
    }

    public void onAdShow(View view) {
        Log.i(TAG, "impression: " + title);
    }

    public void onAdClick(View view) {
        Log.i(TAG, "click: " + title);
    }

    public void setInteractListener(INativeAdvanceInteractListener listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores the context and the container and calls onShow at once during the bind,
     * while the SDK reports onShow only when the ad is displayed.
     */
    public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onClick());
        }
        listener.onShow();
    }
}
