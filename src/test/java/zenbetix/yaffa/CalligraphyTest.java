/*
 * Checks through SettingsActivity that inflated text views take the configured default font, keep
 * the plain typeface when there is no config, and end with that plain typeface when the font file
 * is missing.
 */
package zenbetix.yaffa;

import static org.junit.Assert.*;

import android.graphics.Typeface;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import calligraphy.CalligraphyConfig;
import calligraphy.TypefaceCache;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CalligraphyTest extends AppTest {

    private static Typeface launch(String font) {
        // Assigns the static field directly, so the config stays set for any later test in the
        // same process; null removes it.
        CalligraphyConfig.defaultConfig = font == null ? null : new CalligraphyConfig.Builder()
                .setDefaultFontPath(font).setFontAttrId(R.attr.fontPath).build();
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The submit button must still come out as AppCompatButton, which shows that AppCompat's
        // factory runs through the wrapping inflater.
        assertEquals(AppCompatButton.class, a.findViewById(R.id.submit).getClass());
        return ((TextView) a.findViewById(R.id.etFName)).getTypeface();
    }

    @Test
    public void inflatedTextViewsGetTheAppFontUnlessItIsMissing() {
        Typeface font = TypefaceCache.loadTypeface(
                RuntimeEnvironment.getApplication().getAssets(), "fonts/OpenSansHebrew-Regular.ttf");
        assertNotNull(font);
        // assertSame expects the very instance that TypefaceCache returned.
        assertSame(font, launch("fonts/OpenSansHebrew-Regular.ttf"));
        Typeface plain = launch(null);
        assertNotEquals(font, plain);
        assertEquals(plain, launch("fonts/missing.ttf"));
    }
}
