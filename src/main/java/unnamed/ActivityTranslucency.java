/*
 * Makes an activity translucent through reflection. It looks for the nested Activity type whose
 * simple name contains TranslucentConversionListener, then calls convertToTranslucent with a null
 * listener. Any failure, including a missing method, is silently swallowed.
 */
package unnamed;

import android.app.Activity;

import java.lang.reflect.Method;

public class ActivityTranslucency {
    public static void makeTranslucent(Activity activity) {
        try {
            Class<?> translucentConversionListenerClazz = null;
            for (Class<?> clazz : Activity.class.getDeclaredClasses()) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", new Class[] { translucentConversionListenerClazz });
            method.setAccessible(true);
            method.invoke(activity, new Object[] { null });
        } catch (Throwable th) {
        }
    }
}
