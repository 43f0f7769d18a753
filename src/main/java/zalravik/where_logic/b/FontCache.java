/*
 * An eagerly created singleton loads typefaces from the assets "fonts/" folder and keeps each one
 * in a map keyed by file name, so repeated lookups reuse the same Typeface object.
 */
package zalravik.where_logic.b;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FontCache {
    private static FontCache instance = new FontCache();

    private Map<String, Typeface> typefaces;

    private FontCache() {
        typefaces = new HashMap<String, Typeface>();
    }

    public static FontCache getInstance() {
        return instance;
    }

    public Typeface getTypeface(String fontName, Context context) {
        if (!typefaces.containsKey(fontName))
            try {
                // A failed load adds no entry, so the call returns null and the next request for
                // that name tries again. For example, a missing file logs an error on every
                // request.
                typefaces.put(fontName, Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName));
            } catch (Exception e) {
                Log.e("resources", "Could not get typeface: " + e.getMessage());
            }
        return typefaces.get(fontName);
    }

}
