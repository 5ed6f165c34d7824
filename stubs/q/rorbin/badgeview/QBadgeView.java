// Stand-in for QBadgeView of the badgeview library (not served by the registry): a count badge
// drawn over the top-right corner of a target view. Only the members MotherActivity calls, under
// the library's short names: a(target), b(count), c(colour), d(offsetX, offsetY, inDp).
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import unnamed.Badge;

public class QBadgeView extends View implements Badge {
    public static final String TAG = "QBadgeView";

    public int count;
    public Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float offsetX;
    public float offsetY;

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    /** Sets the number; 0 hides the badge. */
    @Override
    public Badge b(int count) {
        this.count = count;
        invalidate();
        return this;
    }

    /** Background colour of the badge. */
    public Badge c(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    /** Distance of the badge's centre from the target's top-right corner. */
    public Badge d(float offsetX, float offsetY, boolean inDp) {
        float factor = inDp ? getResources().getDisplayMetrics().density : 1f;
        this.offsetX = offsetX * factor;
        this.offsetY = offsetY * factor;
        invalidate();
        return this;
    }

    /** Draws over the target by joining it (or its parent) as a full-size child. */
    public Badge a(View target) {
        // A target that is no ViewGroup puts the badge at its parent's top-right corner; the
        // library wraps the target itself in a container.
        ViewGroup host = target instanceof ViewGroup ? (ViewGroup) target : (ViewGroup) target.getParent();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Negative counts draw nothing here; the library draws a plain dot.
        if (count <= 0) return;
        String text = count > 99 ? "99+" : String.valueOf(count);
        float radius = Math.max(textPaint.getTextSize(), textPaint.measureText(text)) / 2f + 4;
        float cx = getWidth() - offsetX;
        float cy = offsetY;
        canvas.drawCircle(cx, cy, radius, backgroundPaint);
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
