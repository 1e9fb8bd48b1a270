/*
 * Resolves three theme values and the display density once, in the constructor, then uses them to
 * tint colors by elevation. applyOverlay returns the input unchanged unless the overlay flag is on
 * and the color, with its alpha ignored, equals the surface color. Otherwise overlayColor blends
 * the opaque color with the overlay color using ThemeUtils.blendColors, weighted by
 * calculateOverlayAlpha, and restores the input's alpha.
 */
package app.elevation;

import app.config.AppAttrIds;
import app.ui.theme.ThemeUtils;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlayProvider {

    private final boolean enabled;
    private final int themeSurfaceColor;
    private final int surfaceColor;
    private final float density;

    public ElevationOverlayProvider(Context context) {
        enabled = MaterialAttributes.resolveBoolean(
            context,
            AppAttrIds.elevationOverlayEnabled,
            false
        );

        themeSurfaceColor = ThemeUtils.resolveAttr(
            context,
            AppAttrIds.elevationOverlayColor,
            0
        );

        surfaceColor = ThemeUtils.resolveAttr(
            context,
            AppAttrIds.colorSurface,
            0
        );

        density = context.getResources().getDisplayMetrics().density;
    }

    private boolean isSurfaceColor(int color) {
        // Alpha is forced to 255 before comparing, so a translucent copy of the surface color
        // still counts as a match.
        return ColorUtils.setAlphaComponent(color, 255) == surfaceColor;
    }

    public float calculateOverlayAlpha(float elevation) {
        // A zero or negative elevation gives no tint, and a non-positive density would make the
        // conversion to dp meaningless.
        if (density <= 0 || elevation <= 0) {
            return 0f;
        }

        // Converts pixels to dp; for example, 8 px at density 2 is 4 dp, log1p(4) is about 1.609,
        // times 4.5 plus 2 is 9.24, so alpha is about 0.092.
        float elevationDp = elevation / density;

        // Overlay strength grows logarithmically with the elevation in dp, capped at 1.
        float alpha =
            ((float) Math.log1p(elevationDp) * 4.5f + 2f) / 100f;

        return Math.min(alpha, 1f);
    }

    public int overlayColor(int targetColor, float elevation) {
        float elevationAlpha = calculateOverlayAlpha(elevation);

        int originalAlpha = Color.alpha(targetColor);
        int solid = ColorUtils.setAlphaComponent(targetColor, 255);

        int overlay = ThemeUtils.blendColors(
            solid,
            themeSurfaceColor,
            elevationAlpha
        );

        return ColorUtils.setAlphaComponent(overlay, originalAlpha);
    }

    public int applyOverlay(int color, float elevation) {
        if (!enabled || !isSurfaceColor(color)) {
            return color;
        }

        return overlayColor(color, elevation);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
