/*
 * Static helpers that read styled attributes from a TypedArray. When the attribute points at a
 * resource, they load it through AppCompat first and fall back to the array's own value.
 * Dimensions that reference a theme attribute are resolved against the context's theme. Two checks
 * compare the configured font scale with fixed thresholds. The class holds no state and is used
 * only through its static methods.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.resources.TextAppearance;

public abstract class AttributeReader {

    /**
     * Tries the referenced resource id through AppCompatResources first. It falls back to the array's
     * value when the id is 0 or the loader returns null.
     */
    public static ColorStateList readColorStateList(Context context, TypedArray array, int attrId) {
        if (array.hasValue(attrId)) {
            int resId = array.getResourceId(attrId, 0);
            if (resId != 0) {
                ColorStateList result = AppCompatResources.getColorStateList(context, resId);
                if (result != null) {
                    return result;
                }
            }
        }
        return array.getColorStateList(attrId);
    }

    /**
     * Same lookup as readColorStateList, but for AppCompat's TintTypedArray wrapper. A literal
     * color such as #FF0000 has no resource id, so getResourceId gives 0 and the array converts
     * the value itself.
     */
    public static ColorStateList readCompatColorStateList(Context context, TintTypedArray array, int attrId) {
        if (array.hasValue(attrId)) {
            int resId = array.getResourceId(attrId, 0);
            if (resId != 0) {
                ColorStateList result = AppCompatResources.getColorStateList(context, resId);
                if (result != null) {
                    return result;
                }
            }
        }
        return array.getColorStateList(attrId);
    }

    public static int readDimensionPixelSize(Context context, TypedArray array, int attrId, int defaultValue) {
        TypedValue value = new TypedValue();
        // A theme attribute reference is resolved against the current theme
        if (array.getValue(attrId, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
            // Looks up the referenced attribute as a one-element array, so its value sits at index
            // 0. recycle hands the TypedArray back and must come after the read.
            TypedArray resolved = context.getTheme().obtainStyledAttributes(new int[]{value.data});
            int result = resolved.getDimensionPixelSize(0, defaultValue);
            resolved.recycle();
            return result;
        }
        return array.getDimensionPixelSize(attrId, defaultValue);
    }

    public static Drawable readDrawable(Context context, TypedArray array, int attrId) {
        if (array.hasValue(attrId)) {
            int resId = array.getResourceId(attrId, 0);
            if (resId != 0) {
                Drawable result = AppCompatResources.getDrawable(context, resId);
                if (result != null) {
                    return result;
                }
            }
        }
        // A literal value or a null loader result falls through to the array's own drawable
        // conversion.
        return array.getDrawable(attrId);
    }

    // Returns the first index if the array has a value there, otherwise the second
    static int resolveIndex(TypedArray array, int index1, int index2) {
        if (array.hasValue(index1)) {
            return index1;
        }
        return index2;
    }

    /**
     * Builds a TextAppearance from the referenced style resource. It returns null when the
     * attribute is missing or holds no resource reference, so callers must handle null.
     */
    public static TextAppearance readFont(Context context, TypedArray array, int attrId) {
        if (array.hasValue(attrId)) {
            int resId = array.getResourceId(attrId, 0);
            if (resId != 0) {
                return new TextAppearance(context, resId);
            }
        }
        return null;
    }

    /**
     * Thresholds are inclusive. A scale of 1.3 counts as large, and 2.0 makes both this and
     * isExtraLargeFontScale true.
     */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static boolean isExtraLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 2.0f;
    }
}
