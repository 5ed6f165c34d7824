// Stand-in for Description of MPAndroidChart (not served by the registry): the small text in a
// chart's corner; the app only switches it off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    public String text = "";

    public void setText(String text) {
        this.text = text;
    }
}
