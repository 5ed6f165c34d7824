// Stand-in for ComponentBase of MPAndroidChart (not served by the registry): what the legend and
// the description share.
package com.github.mikephil.charting.components;

public class ComponentBase {
    public boolean enabled = true;
    public float textSize = 10f;
    public float xOffset = 5f;
    public float yOffset = 5f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextSize(float size) {
        // Kept raw; MPAndroidChart clamps to 6–24 dp and converts to pixels.
        textSize = size;
    }

    public void setYOffset(float offset) {
        yOffset = offset;
    }
}
