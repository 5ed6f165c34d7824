// Stand-in for the colour palettes of MPAndroidChart (renamed in the app): default slice colours
// used when the server sends none. Own choice of colours.
package unnamed;

import android.graphics.Color;

public class ChartColors {
    public static final String TAG = "ChartColors";

    public static final int[] PALETTE_PRIMARY = {
            Color.rgb(30, 136, 229), Color.rgb(67, 160, 71), Color.rgb(251, 140, 0),
            Color.rgb(229, 57, 53), Color.rgb(142, 36, 170)
    };

    public static final int[] PALETTE_SECONDARY = {
            Color.rgb(0, 172, 193), Color.rgb(192, 202, 51), Color.rgb(255, 179, 0),
            Color.rgb(216, 27, 96), Color.rgb(94, 53, 177)
    };
}
