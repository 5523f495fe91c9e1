package calligraphy;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

/**
 * Utility methods for applying custom typefaces.
 */
public final class CalligraphyUtils {

    /**
     * Cached result of the AppCompat check, null until first checked.
     */
    public static Boolean appCompatAvailable = null;

    /**
     * Apply a custom typeface to the view if it can be loaded.
     *
     * @param fontPath the asset path of the custom font to apply
     * @param deferred also apply the typeface as a span and watch later text changes
     * @return {@code true} if custom font was applied
     */
    public static boolean applyFontToView(Context context, TextView textView, String fontPath, boolean deferred) {
        if (textView == null || context == null)
            return false;

        // Loads go through the cache, so a path that failed once returns null on every later call
        // without another attempt.
        Typeface typeface = TypefaceCache.loadTypeface(context.getAssets(), fontPath);
        if (typeface != null) {
            // Enable subpixel and anti-aliased text rendering.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            textView.setTypeface(typeface);

            // Each deferred call registers one more watcher on the view. Nothing here removes
            // earlier ones.
            if(deferred) {

                // Set the text as a spannable carrying the typeface span and register a
                // TextWatcher for later text changes.

                textView.setText(applySpan(textView.getText(), typeface), TextView.BufferType.SPANNABLE);
                textView.addTextChangedListener(new TypefaceTextWatcher(typeface));
            }

            return true;
        }
        return false;
    }


    /**
     * Apply our typeface to the span.
     *
     * @param charSequence the CharSequence we should apply the span to
     * @param typeface the typeface to use in the span
     */
    public static CharSequence applySpan(CharSequence charSequence, Typeface typeface) {
        // Null or empty text is returned unchanged, without a span.
        if (charSequence == null || charSequence.length() <= 0)
            return charSequence;

        // Plain text is wrapped in a new SpannableString. Text that is already Spannable gets the
        // span in place.
        if (!(charSequence instanceof Spannable)) {
            charSequence = new SpannableString(charSequence);
        }
        //noinspection ConstantConditions
        ((Spannable) charSequence).setSpan(TypefaceCache.getTypefaceSpan(typeface),
                0 /*start*/, charSequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span covers the whole text and is exclusive at both ends, so characters later
        // inserted at either edge do not pick it up.
        return charSequence;
    }

    // Check if we are using the AppCompat library or not
    public static boolean isAppCompatAvailable() {
        // The class lookup runs at most once per process unless two callers race. After that the
        // static field answers.
        if (appCompatAvailable == null) {
            try {
                Class.forName("androidx.appcompat.widget.Toolbar");
                appCompatAvailable = true;
            } catch (ClassNotFoundException e) {
                appCompatAvailable = false;
            }
        }

        return appCompatAvailable;
    }
}
