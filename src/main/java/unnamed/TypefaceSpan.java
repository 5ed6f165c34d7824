/*
 * Text span that draws and measures text in one given typeface, applying it the same way in both
 * passes so that layout width matches what is drawn; a null typeface is rejected in the
 * constructor.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {

    public final Typeface typeface;

    public TypefaceSpan(Typeface typeface) {
        if (typeface == null) {
            throw new IllegalArgumentException("typeface is null");
        }
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        applyTypeface(textPaint);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        applyTypeface(textPaint);
    }

    /**
     * Example: an old style of BOLD_ITALIC (3) and a new style of ITALIC (2) give fake = 3 & ~2 =
     * 1, so bold is faked with fake-bold text; a null old typeface counts as style 0 and fakes
     * nothing.
     */
    public final void applyTypeface(Paint paint) {

        int oldStyle;
        Typeface oldTypeface = paint.getTypeface();

        if (oldTypeface == null) {
            oldStyle = 0;
        } else {
            oldStyle = oldTypeface.getStyle();
        }

        // Styles the old typeface had but the new one lacks are faked on the paint.
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}
