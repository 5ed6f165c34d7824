/*
 * Wraps a Content that holds text and an icon. toString shows the text, or a placeholder when the
 * text is null. content must be set before any getter runs.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class ContentHolder {
    public Content content;

    public CharSequence getText() {
        return this.content.text;
    }

    public Drawable getIcon() {
        return this.content.icon;
    }

    @Override
    public String toString() {
        return getText() != null ? getText().toString() : "(no content)";
    }

    public static class Content {
        public Drawable icon;
        public CharSequence text;
    }
}
