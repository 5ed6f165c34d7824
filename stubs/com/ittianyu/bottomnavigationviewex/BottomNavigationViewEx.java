// Stand-in for BottomNavigationViewEx of the BottomNavigationViewEx library (not served by the
// registry): Material's BottomNavigationView with the settings MotherActivity calls, done through
// Material's own API. The members go by the one-letter names MotherActivity calls:
// c = enableAnimation, d = enableItemShiftingMode, e = enableShiftingMode,
// f = getBottomNavigationItemView, m = setIconSize, r = setTextSize, s = setTextVisibility.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import unnamed.Logger;

public class BottomNavigationViewEx extends BottomNavigationView {
    public static final String TAG = "BottomNavigationViewEx";
    public boolean animationEnabled = true;
    public float textSize = 0f;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Without the animation the selected label keeps the size of the others.
    public void c(boolean enabled) {
        try {
            animationEnabled = enabled;
            // Only a size set earlier through r is reapplied, so with none set, turning the
            // animation off changes nothing here, whereas the library's enableAnimation(false)
            // stops the selected label's scaling itself.
            if (!enabled && textSize > 0f)
                r(textSize);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // Item shifting: the selected item moving sideways.
    public void d(boolean enabled) {
        try {
            setItemHorizontalTranslationEnabled(enabled);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // Shifting mode: only the selected item shows its label.
    public void e(boolean enabled) {
        try {
            setLabelVisibilityMode(enabled ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // The view of item i in the menu view, the first child of BottomNavigationView.
    public View f(int index) {
        try {
            return ((ViewGroup) getChildAt(0)).getChildAt(index);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return null;
    }

    // Icon size in dp; Material's icons are square, so the larger side is used.
    public void m(float width, float height) {
        try {
            setItemIconSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Math.max(width, height), getResources().getDisplayMetrics()));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // Label size in sp, set on both labels (normal and selected) of every item.
    public void r(float size) {
        try {
            textSize = size;
            ViewGroup menuView = (ViewGroup) getChildAt(0);
            for (int i = 0; i < menuView.getChildCount(); i++)
                setLabelSize(menuView.getChildAt(i), size);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void setLabelSize(View view, float size) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                setLabelSize(((ViewGroup) view).getChildAt(i), size);
        }
    }

    public void s(boolean visible) {
        try {
            setLabelVisibilityMode(visible ? LabelVisibilityMode.LABEL_VISIBILITY_LABELED : LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
