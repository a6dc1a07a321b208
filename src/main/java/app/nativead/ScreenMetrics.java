/*
 * Reads the activity's current display metrics on every call and gives the screen size in physical
 * pixels or in density-independent pixels. A dp value is pixels divided by density; for example,
 * 1080 px at density 3.0 gives 360 dp.
 */
package app.nativead;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenMetrics {
    private static DisplayMetrics metrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }

    public static float getWidthInPx(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static float getHeightInPx(Activity activity) {
        return metrics(activity).heightPixels;
    }

    public static float getWidthInDp(Activity activity) {
        return metrics(activity).widthPixels / metrics(activity).density;
    }

    public static float getHeightInDp(Activity activity) {
        return metrics(activity).heightPixels / metrics(activity).density;
    }
}
