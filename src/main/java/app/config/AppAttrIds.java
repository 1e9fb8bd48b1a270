package app.config;

import com.EvriRo.EvriRoAlmancaA2.R;

/**
 * Theme attribute ids read by the elevation overlay and the theme overlay helpers.
 */
public abstract class AppAttrIds {

    public static final int elevationOverlayEnabled = R.attr.elevationOverlayEnabled;
    public static final int elevationOverlayColor = R.attr.elevationOverlayColor;
    public static final int colorSurface = R.attr.colorSurface;
    // The view's own theme attribute, read after android:theme.
    public static final int themeStyle = R.attr.theme;
    public static final int appearance = R.attr.materialThemeOverlay;
}
