// Stand-in for SnowfallView of the snowfall library (not served by the registry): a view that
// draws white flakes falling down over its area while it is shown. Own small drawing code.
package com.jetradarmobile.snowfall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class SnowfallView extends View {
    public static final String TAG = "SnowfallView";
    public static final int FLAKES = 60;
    public float[] flakeX = new float[FLAKES];
    public float[] flakeY = new float[FLAKES];
    public float[] flakeSize = new float[FLAKES];
    public float[] flakeSpeed = new float[FLAKES];
    public Random random = new Random();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean placed = false;

    public SnowfallView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public SnowfallView(Context context, AttributeSet attrs) {
        // Ignores the XML attributes the library's SnowfallView reads, such as flake count, image
        // and speed; this view always draws 60 white circles.
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    // Puts a flake at a random place across the width, at a random height or at the top.
    public void reset(int i, boolean anywhere) {
        float density = getResources().getDisplayMetrics().density;
        flakeX[i] = random.nextFloat() * getWidth();
        flakeY[i] = anywhere ? random.nextFloat() * getHeight() : -flakeSize[i];
        flakeSize[i] = (2f + random.nextFloat() * 4f) * density;
        flakeSpeed[i] = (1f + random.nextFloat() * 3f) * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0)
            return;
        if (!placed) {
            for (int i = 0; i < FLAKES; i++)
                reset(i, true);
            placed = true;
        }
        // Each frame moves every flake down; a flake below the bottom starts again at the top.
        for (int i = 0; i < FLAKES; i++) {
            canvas.drawCircle(flakeX[i], flakeY[i], flakeSize[i], paint);
            flakeY[i] += flakeSpeed[i];
            if (flakeY[i] - flakeSize[i] > getHeight())
                reset(i, false);
        }
        if (getVisibility() == VISIBLE)
            postInvalidateOnAnimation();
    }
}
