/*
 * Static helpers that read theme colors through Material attribute resolution and mix them with
 * androidx ColorUtils. blendViewColors resolves two color attributes from a View and passes them
 * to blendColors, which scales the second color's alpha and composites it through overlayColor.
 */
package app.ui.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

public abstract class ThemeUtils {

    public static int resolveAttr(Context c, int id, int defaultColor) {
        TypedValue value = MaterialAttributes.resolve(c, id);
        return value != null ? value.data : defaultColor;
    }

    public static int resolveColorByName(Context c, int id, String name) {
        return MaterialAttributes.resolveOrThrow(c, id, name);
    }

    public static int resolveViewColor(View v, int id) {
        return MaterialAttributes.resolveOrThrow(v, id);
    }

    public static int resolveViewAttr(View v, int id, int defaultColor) {
        return ThemeUtils.resolveAttr(v.getContext(), id, defaultColor);
    }

    /**
     * compositeColors takes foreground then background, so baseColor is drawn over overlayColor.
     */
    public static int overlayColor(int overlayColor, int baseColor) {
        return ColorUtils.compositeColors(baseColor, overlayColor);
    }

    /**
     * Example: base alpha 255 with ratio 0.5 gives Math.round(127.5) = 128; a result outside
     * 0..255 makes setAlphaComponent throw.
     */
    public static int blendColors(int overlayColor, int baseColor, float alphaRatio) {
        return overlayColor(overlayColor, ColorUtils.setAlphaComponent(baseColor, Math.round(Color.alpha(baseColor) * alphaRatio)));
    }

    public static int blendViewColors(View v, int overlayColorResId, int baseColorResId, float alphaRatio) {
        return blendColors(resolveViewColor(v, overlayColorResId), resolveViewColor(v, baseColorResId), alphaRatio);
    }
}
