/*
 * Reads the system display metrics to give the screen width in pixels and to convert dp to pixels.
 */
package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int dpToPx(float dp) {
        // At xxhdpi the density is 3, so 10 dp becomes 30 px.
        return Math.round(dp * metrics().density);
    }
}
