// Stand-in for xUtils 2 (com.lidroid.xutils): fills @ViewInject fields with the views of their ids.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View root) {
        for (Class<?> c = handler.getClass(); c != null && !isFramework(c.getName()); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(handler, root.findViewById(inject.value()));
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("cannot inject " + c.getName() + "." + field.getName(), e);
                }
            }
        }
    }

    private static boolean isFramework(String className) {
        return className.startsWith("android.") || className.startsWith("androidx.") || className.startsWith("java.");
    }
}
