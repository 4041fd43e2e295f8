/*
 * Lazily creates and caches three typefaces in one process-wide instance: one from an asset file
 * and two from system family names. Each is built on first request and reused afterwards. The
 * class also reports whether the device language is outside a fixed list of six codes.
 */
package app.feedback;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import app.base.StringDecoder;

public class FontCache {
    private static FontCache instance;
    private Typeface assetFont;
    private Typeface systemFontPrimary;
    private Typeface systemFontSecondary;

    private FontCache() {
    }

    /**
     * Only getInstance is synchronized; the typeface getters are not, so two threads may each
     * build the same typeface, and the last write wins.
     */
    public static synchronized FontCache getInstance() {
        if (instance == null) {
            instance = new FontCache();
        }
        return instance;
    }

    public Typeface getAssetFont(Context context) {
        if (assetFont == null) {
            String path = StringDecoder.decode("", "");
            // With an empty decoded path the primary system typeface is cached as the asset font
            // too, so later calls skip the check.
            assetFont = TextUtils.isEmpty(path) ? getSystemFont(context)
                    : Typeface.createFromAsset(context.getAssets(), path);
        }
        return assetFont;
    }

    public Typeface getSystemFont(Context context) {
        if (systemFontPrimary == null) {
            String familyName = StringDecoder.decode("", "");
            systemFontPrimary = Typeface.create(familyName, Typeface.NORMAL);
        }
        return systemFontPrimary;
    }

    public Typeface getSecondarySystemFont(Context context) {
        if (systemFontSecondary == null) {
            String familyName = StringDecoder.decode("", "");
            systemFontSecondary = Typeface.create(familyName, Typeface.NORMAL);
        }
        return systemFontSecondary;
    }

    public boolean isNonLatinLocale(Context context) {
        // Compares only the language code, not the country; the result is true when the code
        // equals none of the six decoded codes.
        String locale = context.getResources().getConfiguration().locale.getLanguage();
        return !locale.equals(StringDecoder.decode("", "")) && !locale.equals(StringDecoder.decode("", ""))
                && !locale.equals(StringDecoder.decode("", "")) && !locale.equals(StringDecoder.decode("", ""))
                && !locale.equals(StringDecoder.decode("", "")) && !locale.equals(StringDecoder.decode("", ""));
    }
}
