/*
 * Looks up ColorStateList resources in a way that also works before API 23. From 23 on, the
 * platform call is used. Below 23, lists inflated from XML are cached per Context and resource id,
 * together with the Configuration they were built under. A cached list is returned only while the
 * Context's current configuration still equals the stored one; otherwise the entry is dropped and
 * the list is inflated again. Plain color values are not inflated here but passed to
 * ContextCompat.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

public final class ResourceColors {
    public static TypedValue getTypedValue() {
        // Each thread reuses its own TypedValue, so isColorResource needs no lock and creates no
        // new object per call.
        if (tempTypedValue.get() == null) {
            tempTypedValue.set(new TypedValue());
        }
        return (TypedValue) tempTypedValue.get();
    }

    public static void addColorStateList(Context context, int resId, ColorStateList colorStateList) {
        synchronized (cacheLock) {
            SparseArray sparseArray = (SparseArray) colorCache.get(context);
            if (sparseArray == null) {
                sparseArray = new SparseArray();
                colorCache.put(context, sparseArray);
            }
            // append replaces any entry already stored for resId.
            sparseArray.append(resId, new ColorCacheEntry(colorStateList, context.getResources().getConfiguration()));
        }
    }

    public static ColorStateList getCachedColorStateList(Context context, int resId) {
        synchronized (cacheLock) {
            SparseArray sparseArray = (SparseArray) colorCache.get(context);
            if (sparseArray == null || sparseArray.size() <= 0) {
                return null;
            }
            ColorCacheEntry colorCacheEntry = (ColorCacheEntry) sparseArray.get(resId);
            if (colorCacheEntry != null) {
                if (colorCacheEntry.config.equals(context.getResources().getConfiguration())) {
                    ColorStateList colorStateList = colorCacheEntry.colors;
                    return colorStateList;
                }
                // A list built under another configuration, for example before a rotation or
                // locale change, is removed so that the caller inflates a fresh one.
                sparseArray.remove(resId);
            }
        }
        return null;
    }

    public static boolean isColorResource(Context context, int resId) {
        Resources resources = context.getResources();
        TypedValue typedValue = getTypedValue();
        resources.getValue(resId, typedValue, true);
        // Types 28 to 31 are TypedValue.TYPE_FIRST_COLOR_INT to TYPE_LAST_COLOR_INT, the plain
        // ARGB and RGB color values. References are resolved first, so an alias to a color also
        // counts. An unknown resId makes getValue throw Resources.NotFoundException.
        if (typedValue.type < 28 || typedValue.type > 31) {
            return false;
        }
        return true;
    }

    public static ColorStateList inflateColorStateList(Context context, int resId) {
        // A plain color has no XML to parse, so returning null sends getColorStateList to its
        // ContextCompat fallback.
        if (isColorResource(context, resId)) {
            return null;
        }
        Resources resources = context.getResources();
        XmlResourceParser xml = resources.getXml(resId);
        try {
            ColorStateList inflate = ColorStateListInflaterCompat.createFromXml(resources, xml, context.getTheme());
            return inflate;
        } catch (Exception e) {
            // A parse failure returns null, which also leads to the ContextCompat fallback.
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        }
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 23) {
            ColorStateList colorStateList = context.getColorStateList(resId);
            return colorStateList;
        }
        ColorStateList cachedColorStateList = getCachedColorStateList(context, resId);
        if (cachedColorStateList == null) {
            ColorStateList inflateColorStateList2 = inflateColorStateList(context, resId);
            if (inflateColorStateList2 != null) {
                addColorStateList(context, resId, inflateColorStateList2);
                cachedColorStateList = inflateColorStateList2;
            } else {
                // Results from ContextCompat are not cached, so they are looked up again on each
                // call.
                cachedColorStateList = ContextCompat.getColorStateList(context, resId);
            }
        }
        return cachedColorStateList;
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        DrawableManager drawableManager = DrawableManager.getInstance();
        return drawableManager.getDrawable(context, drawableId);
    }

    public static final ThreadLocal<TypedValue> tempTypedValue = new ThreadLocal();
    /**
     * Weak keys let an entry go once its Context is no longer strongly reachable elsewhere.
     * WeakHashMap is not synchronized, so every access goes through cacheLock.
     */
    public static final WeakHashMap<Context, SparseArray<ColorCacheEntry>> colorCache = new WeakHashMap(0);
    public static final Object cacheLock = new Object();

    public static class ColorCacheEntry {
        public final ColorStateList colors;
        public final Configuration config;

        public ColorCacheEntry(ColorStateList list, Configuration configuration) {
            this.colors = list;
            this.config = configuration;
        }
    }
}
