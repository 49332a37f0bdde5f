/*
 * Reflection helpers that find fields and methods by name anywhere in a class's superclass chain,
 * force access to them, and read, write or invoke them. Every lookup failure or thrown exception
 * is swallowed and reported as null or false. Callers therefore cannot tell a missing member from
 * a member that holds null.
 */
package com.pelraria.lib.errorfix.toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {
    /**
     * Shorthand for a static method that takes no parameters.
     */
    public static <T> T callStaticMethod(Class<?> clazz, String methodName) {
        return (T) invokeStaticMethod(clazz, methodName, new Class[0], new Object[0]);
    }

    /**
     * getDeclaredField sees only members declared in that exact class, private ones included, so
     * the search recurses upward; past Object the superclass is null and null is returned.
     */
    public static Field findField(Class<?> clazz, String fieldName) {
        try {
            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            Class superClass = clazz.getSuperclass();
            if (superClass == null) {
                return null;
            }
            return findField(superClass, fieldName);
        }
    }

    public static <T> T getFieldValue(Object receiver, String fieldName) {
        if ((receiver == null) || (fieldName == null)) {
            return null;
        }
        try {
            Field field = findField(receiver.getClass(), fieldName);
            if (field != null) {
                field.setAccessible(true);
                Object fieldValue = field.get(receiver);
                // The cast is unchecked; a wrong T surfaces as a ClassCastException where the
                // caller uses the value, not here.
                return (T) fieldValue;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    private static Method findMethod(Class<?> clazz, String methodName, Class<?>[] typeParams) {
        try {
            // Parameter types must match the declaration exactly; passing a subtype's class does
            // not find the method.
            return clazz.getDeclaredMethod(methodName, typeParams);
        } catch (NoSuchMethodException e) {
            Class<?> superClass = clazz.getSuperclass();
            if (superClass == null) {
                return null;
            }
            return findMethod(superClass, methodName, typeParams);
        }
    }

    public static boolean setFieldValue(Object receiver, String fieldName, Object fieldValue) {
        if ((receiver == null) || (fieldName == null)) {
            return false;
        }
        try {
            Field field = findField(receiver.getClass(), fieldName);
            if (field != null) {
                field.setAccessible(true);
                // A value of the wrong type throws inside the try and comes back as false.
                field.set(receiver, fieldValue);
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static <T> T invokeStaticMethod(Class<?> clazz, String methodName, Class[] typeParams,
                                           Object[] values) {
        if ((clazz == null) || (methodName == null) || (typeParams == null) || (values == null))
            return null;
        // There must be one value per parameter type; for example, two classes with one value
        // returns null without any lookup.
        if (typeParams.length != values.length) {
            return null;
        }
        try {
            Method method = findMethod(clazz, methodName, typeParams);
            if (method != null) {
                method.setAccessible(true);

                // The receiver argument is ignored for static methods; an exception thrown by the
                // method arrives wrapped and is swallowed, giving null.
                Object result = method.invoke(clazz, values);
                return (T) result;
            }
        } catch (Throwable e) {
        }
        return null;
    }
}
