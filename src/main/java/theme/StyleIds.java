package theme;

import com.EvriRo.EvriRoAlmancaA2.R;

/* Holds the resource id of the app's style. */
public abstract class StyleIds {
    /**
     * The value must equal the style's id in the app's compiled resources, and nothing here checks
     * it.
     */
    public static final int themeResId = R.style.uygulama_temasi;
}
