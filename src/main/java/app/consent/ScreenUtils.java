package app.consent;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

/** Screen sizes and units. */
public final class ScreenUtils {

    /**
     * For example, 72 dp at a density of 2 gives 144 px.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** At least 600 dp wide: list and map stand side by side. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Two panes only on a tablet held in landscape; a tablet in portrait gets one pane.
     */
    public static boolean isTwoPaneLayout(Context context) {
        return isTablet(context) && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
