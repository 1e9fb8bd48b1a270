/*
 * Builds a Context for a view from its XML attributes. If the attribute set or its default style
 * names an appearance resource, the context is wrapped in a ContextThemeWrapper using that
 * resource. A theme named by android:theme or by AppAttrIds.themeStyle is then applied on top.
 * Each helper reads one TypedArray, recycles it and returns a resource id, where 0 means not set.
 */
package app.theme2;

import app.config.AppAttrIds;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeUtils {
    private static final int[] themeAttrs = new int[]{
            android.R.attr.theme,
            AppAttrIds.themeStyle
    };

    private static final int[] appearanceAttrs = new int[] {
            AppAttrIds.appearance
    };

    private static int getThemeStyleResId(Context context, AttributeSet set) {
        TypedArray ta = context.obtainStyledAttributes(set, themeAttrs);

        int result = ta.getResourceId(0, 0); // android.R.attr.theme
        // android:theme wins when both attributes are set. For example, with theme 0 and
        // themeStyle set, the themeStyle id is returned.
        if (result == 0) {
            result = ta.getResourceId(1, 0); // theme overlay attribute
        }

        ta.recycle();
        return result;
    }

    private static int getAppearanceResId(Context context, AttributeSet set,
                                          int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(set, appearanceAttrs, defStyleAttr, defStyleRes);
        int result = ta.getResourceId(0, 0);

        ta.recycle();
        return result;
    }

    public static Context createThemedContext(Context context, AttributeSet set,
                                       int defStyleAttr, int defStyleRes) {
        final int appearanceResId = getAppearanceResId(context, set, defStyleAttr, defStyleRes);
        // Only the immediate context is checked, so a wrapper chain that holds the same overlay
        // deeper down gets wrapped again.
        boolean hasThemeOverlay = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == appearanceResId;
        if (appearanceResId == 0 || hasThemeOverlay) {
            // Nothing to apply, or the context already includes this overlay; bail out early
            return context;
        }

        // Otherwise, wrap the base context with theme overlay.
        final Context tintContext = new ContextThemeWrapper(context, appearanceResId);

        // This is read from the original context and the attribute set only, with no default
        // style. Because applyStyle is called with force true, it overrides values already set by
        // the appearance overlay.
        final int themeStyleId = getThemeStyleResId(context, set);
        if (themeStyleId != 0) {
            final Theme theme = tintContext.getTheme();
            theme.applyStyle(themeStyleId, true);
        }

        return tintContext;
    }
}
