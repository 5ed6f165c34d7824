/*
 * A View that draws the EMOJIS strings as text with one Paint: one centred glyph while inactive,
 * and a row of equal cells once active. selectedEmoji (-1 for none) and reactCount hold the
 * reaction state. A tap's x picks the cell in onTouchEvent, and onEmojiTapped updates that state,
 * reports the selection or deselection to the EmojiClickListener and then asks for dismissal.
 * setHomeBitmap sets the content id and deactivates, setOnToch activates, and both only redraw.
 */
package com.application.ui.view.emojireactionlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import unnamed.Logger;

/**
 * The reaction panel of a post: a row of emojis (like, love, laugh, wow, sad, angry). It shows the
 * post's "home" reaction until it is activated (setOnToch); then a tap on an emoji reacts with it,
 * a tap on the emoji already chosen takes the reaction back, and either way the view asks its
 * dialog to close.
 */
public class EmojiReactionView extends View {
    public static final String TAG = "EmojiReactionView";
    public static final String[] EMOJIS = {"\uD83D\uDC4D", "\u2764\uFE0F", "\uD83D\uDE02", "\uD83D\uDE2E", "\uD83D\uDE22", "\uD83D\uDE21"};

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public EmojiClickListener listener;
    public int contentId;
    /**
     * Index into EMOJIS, or -1 when no reaction is chosen.
     */
    public int selectedEmoji = -1;
    /**
     * Starts at 0 unless the caller writes the field; a tap changes it by at most one.
     */
    public int reactCount;
    // Before activation only the home emoji shows and touches are ignored.
    public boolean active;

    public EmojiReactionView(Context context) {
        this(context, null);
    }

    public EmojiReactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, getResources().getDisplayMetrics()));
    }

    /** Shows the home (like) emoji for this content. */
    public void setHomeBitmap(Context context, int contentId) {
        this.contentId = contentId;
        // Deactivates without clearing selectedEmoji or reactCount, so a reused view keeps the
        // earlier content's choice.
        this.active = false;
        invalidate();
    }

    /** Opens the row of emojis and starts taking taps. */
    public void setOnToch(Context context) {
        this.active = true;
        invalidate();
    }

    public void setOnEmojiClickListener(EmojiClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each cell is a square twice the text size. At 28sp and scale 3 that is 84 px, so the
        // view requests 168 px tall and 1008 px wide, which the parent's specs can shrink.
        int height = (int) (paint.getTextSize() * 2);
        setMeasuredDimension(resolveSize((int) (height * EMOJIS.length), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Shifts the baseline so the glyphs' ascent-to-descent box is centred vertically.
            float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
            if (!active) {
                // While inactive, the chosen emoji stands in for the home one, and the first is
                // shown when none is chosen.
                canvas.drawText(EMOJIS[selectedEmoji >= 0 ? selectedEmoji : 0], getWidth() / 2f, baseline, paint);
                return;
            }
            float cell = getWidth() / (float) EMOJIS.length;
            for (int i = 0; i < EMOJIS.length; i++) {
                // When one emoji is chosen, the others fade to 120 of 255; with none chosen, all
                // are opaque.
                paint.setAlpha(selectedEmoji < 0 || selectedEmoji == i ? 255 : 120);
                canvas.drawText(EMOJIS[i], cell * i + cell / 2f, baseline, paint);
            }
            // The paint is shared with the inactive draw, so its alpha is restored for the next
            // pass.
            paint.setAlpha(255);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while inactive leaves the touch to the parent.
        if (!active) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // x divided by the cell width picks the cell: width 1008, cell 168, x 500 gives 2. The
            // clamp covers an UP outside the view, e.g. a negative x or an x at the right edge.
            int index = (int) (event.getX() / (getWidth() / (float) EMOJIS.length));
            onEmojiTapped(Math.max(0, Math.min(EMOJIS.length - 1, index)));
        }
        // Consuming every event while active, ACTION_DOWN included, is what makes the later
        // ACTION_UP arrive here.
        return true;
    }

    /** Reacts with the emoji, or takes the reaction back when it is the one already chosen. */
    public void onEmojiTapped(int index) {
        try {
            // With a count of 4: tapping 1 gives selected 1 and count 5; tapping 1 again gives -1
            // and count 4, reported with emoji 1; tapping 2 while 1 is chosen keeps the count.
            if (index == selectedEmoji) {
                selectedEmoji = -1;
                // The count never drops below 0.
                reactCount = Math.max(0, reactCount - 1);
                if (listener != null) listener.onEmojiDeselected(reactCount, contentId, index);
            } else {
                // Changing from one emoji to another keeps the count.
                if (selectedEmoji < 0) reactCount++;
                selectedEmoji = index;
                if (listener != null) listener.onEmojiSelected(index, reactCount, contentId);
            }
            invalidate();
            // Asked after every tap, whether select or deselect, and only after the state has been
            // reported.
            if (listener != null) listener.onDismissRequested();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
