/*
 * A plain data holder: the constructor copies its nine arguments into public fields in the same
 * order and does no checking.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Parcelable;

/**
 * What one snackbar shows, as SnackbarManager.Builder collects it: the message, the action (text,
 * icon, payload handed to the action callback), how long it stays, and its colours and typeface.
 */
public class SnackbarInfo {
    public String message;
    public String actionText;
    public int actionId;
    public Parcelable payload;
    public short duration;
    public ColorStateList actionTextColor;
    public ColorStateList backgroundColor;
    public int textColor;
    public Typeface typeface;

    /**
     * Several neighbouring parameters share a type, two Strings and two ColorStateLists, so
     * swapped arguments still compile; callers must keep their argument order in step with this
     * signature.
     */
    public SnackbarInfo(String message, String actionText, int actionId, Parcelable payload, short duration,
                        ColorStateList actionTextColor, ColorStateList backgroundColor, int textColor, Typeface typeface) {
        this.message = message;
        this.actionText = actionText;
        this.actionId = actionId;
        this.payload = payload;
        this.duration = duration;
        this.actionTextColor = actionTextColor;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.typeface = typeface;
    }
}
