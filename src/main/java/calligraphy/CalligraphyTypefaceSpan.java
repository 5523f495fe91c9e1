/*
 * Sets one typeface on the paint used both to measure and to draw the spanned text, so layout
 * widths match what is drawn. Styles that the paint's previous typeface had but the new typeface
 * lacks are simulated.
 */
package calligraphy;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * {@link MetricAffectingSpan} that applies a typeface, faking bold and italic where the typeface lacks them.
 */
public class CalligraphyTypefaceSpan extends MetricAffectingSpan {

    public final Typeface typeface;

    public CalligraphyTypefaceSpan(Typeface typeface) {
        if (typeface == null)
            throw new IllegalArgumentException("typeface is null");
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        applyTypeface(drawState);
    }

    @Override
    public void updateMeasureState(TextPaint drawState) {
        applyTypeface(drawState);
    }

    public final void applyTypeface(Paint paint) {
        Typeface tf = paint.getTypeface();
        int oldStyle = (tf != null) ? tf.getStyle() : Typeface.NORMAL;
        // Keeps the style bits the old typeface had that the new one lacks. For example, an old
        // BOLD_ITALIC (3) over a BOLD (1) typeface gives 3 & ~1 = 2, so only italic is faked, by
        // skewing the text.
        int newStyle = oldStyle & ~typeface.getStyle();
        if ((newStyle & Typeface.BOLD) != 0)
            paint.setFakeBoldText(true);
        if ((newStyle & Typeface.ITALIC) != 0)
            paint.setTextSkewX(-0.25f);
        paint.setTypeface(typeface);
    }
}
