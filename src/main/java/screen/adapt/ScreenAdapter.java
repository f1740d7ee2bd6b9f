/*
 * Pushes one xdpi value into every DisplayMetrics it can reach: the system Resources, the
 * application context's Resources, and each DisplayMetrics field that reflection finds on the
 * Resources class and its superclasses. The first call to collectAndSetXdpi scans the class
 * hierarchy and caches the matching fields in the static metricsFields; later calls reuse that
 * cache. createAdaptTask wraps the whole pass in a Runnable so it can be run again later.
 */
package screen.adapt;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class ScreenAdapter {
    public ScreenAdapter() {

    }

    public static void adaptOnce() {
        adaptSystemResources();
    }

    // 设置 dpi
    public static Runnable createAdaptTask() {
        return new Runnable() {
            @Override
            public void run() {
                adaptOnce();
            }
        };
    }

    public static void adaptSystemResources() {
        // The system's current xdpi is read and written back, so the pass reapplies the present
        // value everywhere rather than computing a new one.
        float xdpi = Resources.getSystem().getDisplayMetrics().xdpi;

        setXdpi(Resources.getSystem(), xdpi);
    }

    public static void setXdpi(@NonNull Resources resources, float xdpi) {
        resources.getDisplayMetrics().xdpi = xdpi;
        // Requires Utils to already hold a context.
        Utils.getApp().getResources().getDisplayMetrics().xdpi = xdpi;
        collectAndSetXdpi(resources, xdpi);
    }

    /**
     * Stays null until the first collectAndSetXdpi call fills it; it is shared by all callers.
     */
    public static List<Field> metricsFields = null;
    public static void setXdpiForCachedFields(Resources resources, float xdpi) {
        // Requires metricsFields to be filled first; with a null cache this loop throws before any
        // field is touched.
        for (Field field : metricsFields) {
            try {
                DisplayMetrics value = (DisplayMetrics) field.get(resources);

                if (value != null)
                    value.xdpi = xdpi;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 首次调用时通过反射收集 Resources 及其父类中的 DisplayMetrics 字段并设置 xdpi，之后使用缓存的字段
    public static void collectAndSetXdpi(Resources resources, float xdpi) {
        if (metricsFields == null) {
            metricsFields = new ArrayList<>();
            Class resClz = resources.getClass();
            Field[] declaredFields = resClz.getDeclaredFields();

            // Walks up the hierarchy one class at a time and stops at the first class with no
            // declared fields or once getSuperclass returns null.
            while (declaredFields != null && declaredFields.length > 0) {
                for (Field field : declaredFields)
                    if (field.getType().isAssignableFrom(DisplayMetrics.class)) {
                        field.setAccessible(true);

                        DisplayMetrics value = getMetrics(resources, field);

                        // Only fields that hold a value on this first scan are cached, so a field
                        // that was null then is never updated later.
                        if (value != null) {
                            metricsFields.add(field);
                            value.xdpi = xdpi;
                        }
                    }

                resClz = resClz.getSuperclass();

                if (resClz == null) break;

                declaredFields = resClz.getDeclaredFields();
            }
        }
        else setXdpiForCachedFields(resources, xdpi);
    }

    public static DisplayMetrics getMetrics(Resources resources, Field field) {
        try {
            // Any failure, such as a failed cast or blocked access, yields null instead of an
            // exception.
            return (DisplayMetrics) field.get(resources);
        } catch (Exception e) {
            return null;
        }
    }
}
