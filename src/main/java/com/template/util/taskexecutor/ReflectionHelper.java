package com.template.util.taskexecutor;

import java.lang.reflect.Field;

/**
 * Reads fields that their class doesn't expose.
 */
public final class ReflectionHelper {

    private ReflectionHelper() {
    }

    /**
     * The value of the named field of the object or one of its superclasses; null when there is
     * none or it can't be read.
     */
    public static Object getFieldValue(Object target, String fieldName) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
