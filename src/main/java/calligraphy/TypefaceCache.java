/*
 * Memoises typefaces by asset path and spans by typeface, with each map guarded by synchronising
 * on that map, so repeated font application reuses one Typeface and one span object.
 */
package calligraphy;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Cache with utility class to simplify loading a typeface or a span. */
public final class TypefaceCache {

  public static final Map<String, Typeface> typefaceCache = new HashMap<>();
  public static final Map<Typeface, CalligraphyTypefaceSpan> spanCache = new HashMap<>();

  public static Typeface loadTypeface(AssetManager assetManager, String filePath) {
    synchronized (typefaceCache) {
      try {
        if (!typefaceCache.containsKey(filePath)) {
          Typeface typeface = Typeface.createFromAsset(assetManager, filePath);
          typefaceCache.put(filePath, typeface);
          return typeface;
        } else {
          return typefaceCache.get(filePath);
        }

      } catch (Exception e) {
        Log.w("Calligraphy", "Can't create asset from " + filePath + ". Make sure you have passed in the correct path and file name.", e);
        // A failed path is stored as null. On the next call containsKey is true, so the method
        // returns null from the map without retrying the load or logging again.
        typefaceCache.put(filePath, null);
        return null;
      }
    }
  }

  public static CalligraphyTypefaceSpan getTypefaceSpan(Typeface typeface) {
    if (typeface == null)
      return null;

    synchronized (spanCache) {
      if (!spanCache.containsKey(typeface)) {
        CalligraphyTypefaceSpan span = new CalligraphyTypefaceSpan(typeface);
        spanCache.put(typeface, span);
        return span;
      } else {
        return spanCache.get(typeface);
      }
    }
  }

  public static boolean isCachedTypeface(Typeface typeface) {
    // Scans the values of typefaceCache without taking its lock, matching by the Typeface's
    // equals.
    return typeface != null && typefaceCache.containsValue(typeface);
  }
}
