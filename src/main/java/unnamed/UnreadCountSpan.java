/*
 * A ReplacementSpan gives the text layout its width through getSize, then paints the covered
 * characters itself in draw. draw calls getSize again, so the pill it fills is exactly as wide as
 * the space the layout reserved.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws the unread count of a home tab title ("Inbox  3 ") as white text on a rounded red pill,
 * in place of the characters it covers.
 */
public class UnreadCountSpan extends ReplacementSpan {
    public static final String TAG = "UnreadCountSpan";
    public static final int BACKGROUND_COLOR = 0xffe53935;

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        try {
            // The pill is the text plus half a line height of padding on each side.
            return Math.round(paint.measureText(text, start, end) + paint.getTextSize());
        } catch (Exception e) {
            Logger.error(TAG, e);
            // Zero width makes the span take no space when measuring fails, instead of breaking
            // the whole line's layout.
            return 0;
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        try {
            String count = text.subSequence(start, end).toString().trim();
            float width = getSize(paint, text, start, end, null);
            // The paint is shared with the rest of the line, so its colour is saved here and
            // restored at the end; without that the text after the span would be drawn white.
            int color = paint.getColor();
            RectF pill = new RectF(x, top, x + width, bottom);
            paint.setColor(BACKGROUND_COLOR);
            // Half the line height as the corner radius turns both ends into full semicircles.
            float radius = (bottom - top) / 2f;
            canvas.drawRoundRect(pill, radius, radius, paint);
            paint.setColor(Color.WHITE);
            float textWidth = paint.measureText(count);
            // Centering uses the trimmed count's width, so spaces around the number (as in " 3 ")
            // widen the pill, because getSize measured them, but don't shift the digits off
            // centre.
            canvas.drawText(count, x + (width - textWidth) / 2f, y, paint);
            paint.setColor(color);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
