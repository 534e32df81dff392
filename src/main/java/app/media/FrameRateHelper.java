/*
 * Passes a target frame rate to a surface and logs, rather than throws, if the surface rejects it.
 */
package app.media;

import android.view.Surface;

public final class FrameRateHelper {
    public static void setFrameRate(Surface surface, float fps) {
        // compatibility: 0 = default, 1 = fixed source
        boolean compatible = fps != 0.0f;
        try {
            surface.setFrameRate(fps, compatible ? 1 : 0);
        } catch (IllegalStateException e) {
            MediaLog.warn("VideoFrameReleaseHelper", "Failed to call Surface.setFrameRate", e);
        }
    }
}
