/*
 * Wraps a context in the theme overlay named by the materialThemeOverlay attribute, then
 * re-applies any theme set on the view on top of it. Callers pass the view's attributes and
 * default style. The original context is returned when no overlay is set, or when it is already a
 * wrapper carrying that same overlay. That check stops nested views from wrapping again.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import de.alratia.bakerylocator.R;

import androidx.appcompat.view.ContextThemeWrapper;

public final class ThemeOverlay {

    public static final int[] themeAttrs = { android.R.attr.theme, R.attr.theme };

    public static final int[] overlayAttrs = { R.attr.materialThemeOverlay };

    public static Context wrapWithOverlay(
            final Context original, final AttributeSet attrs, final int defStyleAttr,
            final int defStyleRes) {
        final TypedArray ta = original.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr,
                defStyleRes);
        // Index 0 is the only entry of overlayAttrs; a result of 0 means no overlay is set.
        final int materialThemeOverlayId = ta.getResourceId(0, 0);
        ta.recycle();
        final boolean lastOverlayWasTheSame =
                original instanceof ContextThemeWrapper && ((ContextThemeWrapper) original).getThemeResId() == materialThemeOverlayId;
        if (materialThemeOverlayId != 0 && !lastOverlayWasTheSame) {
            final ContextThemeWrapper themedContext =
                    new ContextThemeWrapper(original, materialThemeOverlayId);
            // Read without the default style. android:theme at index 0 takes precedence over the
            // app theme attribute at index 1.
            final TypedArray a = original.obtainStyledAttributes(attrs, themeAttrs);
            final int themeId = a.getResourceId(0, 0);
            final int fallbackThemeId = a.getResourceId(1, 0);
            a.recycle();
            final int realId = (themeId == 0) ? fallbackThemeId : themeId;
            if (realId != 0) {
                // Applying with force true lets the view's own theme override values set by the
                // overlay. For example, if both set a color, the view theme's color wins.
                themedContext.getTheme().applyStyle(realId, true);
            }
            return themedContext;
        } else {
            return original;
        }
    }

}
