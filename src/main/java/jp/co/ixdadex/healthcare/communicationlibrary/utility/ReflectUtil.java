/*
 * Calls a method by name and exact parameter types, searching declared methods from a starting
 * class up the superclass chain. Accessibility is forced on for the call so private members work,
 * then set back to its previous value.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {
    public ReflectUtil() {}

    public static synchronized Object invokeStatic(Class clazz, String methodName, Class<?>[] argTypes, Object[] args) throws IllegalAccessException, InvocationTargetException {
        while(true) {
            Method method = null;

            try {
                method = clazz.getDeclaredMethod(methodName, argTypes);
            } catch (NoSuchMethodException e) {
                // A miss moves the search to the superclass. If no class declares the method, the
                // search passes Object, getSuperclass returns null, and the next lookup throws
                // NullPointerException.
                clazz = clazz.getSuperclass();
                continue;
            }

            boolean originalAccessible = method.isAccessible();
            method.setAccessible(true);
            // The receiver is null because the method is static. An exception thrown by the target
            // arrives wrapped in InvocationTargetException.
            Object ret = method.invoke((Object)null, args);
            method.setAccessible(originalAccessible);
            return ret;
        }
    }

    public static synchronized Object invokeMethod(Object o, String methodName, Class<?>[] argTypes, Object[] args) throws IllegalAccessException, InvocationTargetException {
        // The search starts from the object's runtime class, so an override is found before the
        // superclass version.
        Class clazz = o.getClass();

        while(true) {
            Method method = null;

            try {
                method = clazz.getDeclaredMethod(methodName, argTypes);
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
                continue;
            }

            boolean originalAccessible = method.isAccessible();
            method.setAccessible(true);
            Object ret = method.invoke(o, args);
            method.setAccessible(originalAccessible);
            return ret;
        }
    }
}
