package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Plain stand-in (ExoPlayer is not on the class path) for ExoPlayer's DefaultTimeBar: the
 * player controls' bar of the playing position, here the platform SeekBar, which the
 * PlayerControlView keeps at the player's position. The video screen disables it to lock
 * seeking.
 */
public class DefaultTimeBar extends SeekBar {

    public DefaultTimeBar(Context context) {
        super(context);
    }

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
