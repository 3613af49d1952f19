/*
 * Wraps Java reflection lookups so that each checked reflection exception is logged under the
 * "QuoteClassManager" tag and turned into null, 0 or a no-op instead of propagating. The methods
 * chain: getClass returns a Class that getField, getMethod and newInstance take. Each of those
 * returns null when its input is null, so a failed early step passes silently through the rest of
 * the chain. invoke and toInt consume an object or Field and never throw the checked reflection
 * exceptions.
 */
package com.wellebex.gmubase.JSAPI;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ClassManager {
    public static Class<?> getClass(String classPath) {
        Class<?> classObj = null;
        if (classPath != null) {
            try {
                classObj = Class.forName(classPath);
            } catch (ClassNotFoundException ex) {
                Log.d("QuoteClassManager", "ClassNotFoundException: %s" + classPath);
            }
        }
        return classObj;
    }

    public static Field getField(Class<?> classObj, String field) {
        Field objField = null;
        if (classObj != null && field != null) {
            try {
                // Class.getField finds only public fields, including inherited ones; a non-public
                // field ends as a logged miss and null.
                objField = classObj.getField(field);
            } catch (NoSuchFieldException ex) {
                Log.d("QuoteClassManager", " NoSuchFieldException: %s" + field + " in " + classObj.getName());
            }
        }
        return objField;
    }

    public static Class<?> getFieldClass(Field field) {
        Class<?> classObj = null;
        if (field != null) {
            try {
                classObj = field.getDeclaringClass();
            } catch (IllegalArgumentException ex) {
                Log.d("QuoteClassManager", "getFieldClass IllegalArgumentException");
            }
        }
        return classObj;
    }

    public static Method getMethod(Class<?> classObj, String sStaticMethod, Class<?>[] paramClass) {
        Method objMethod = null;
        if (classObj != null && sStaticMethod != null) {
            try {
                // Class.getMethod treats a null paramClass as an empty array, so null here looks
                // up the no-argument overload; only public methods are found.
                objMethod = classObj.getMethod(sStaticMethod, paramClass);
            } catch (NoSuchMethodException ex) {
                Log.d("QuoteClassManager", " NoSuchMethodException: %s" + sStaticMethod + " in " + classObj.getName());
            }
        }
        return objMethod;
    }

    public static void invoke(Object obj, String method, Object[] param, Class<?>[] paramClass) {
        // Unlike getMethod, this requires a non-null paramClass. The method is resolved on the
        // runtime class of obj, and its return value is discarded.
        if (obj != null && paramClass != null && method != null) {
            try {
                Class<?> classTag = obj.getClass();
                Method methodObj = classTag.getMethod(method, paramClass);
                // An exception thrown inside the called method arrives wrapped in
                // InvocationTargetException and is only logged, so the caller cannot tell success
                // from failure.
                methodObj.invoke(obj, param);
            } catch (NoSuchMethodException e) {
                Log.d("QuoteClassManager", method + ": NoSuchMethodException");
            } catch (IllegalAccessException ex2) {
                Log.d("QuoteClassManager", method + ": IllegalAccessException");
            } catch (InvocationTargetException ex22) {
                Log.d("QuoteClassManager", method + ": InvocationTargetException");
            }
        }
    }

    public static Object newInstance(Class<?> classObj) {
        Object object = null;
        if (classObj != null) {
            try {
                // Class.newInstance needs an accessible no-argument constructor. Any exception the
                // constructor itself throws is not among those caught here.
                object = classObj.newInstance();
            } catch (InstantiationException ex) {
                Log.d("QuoteClassManager", "newInstance: InstantiationException");
            } catch (IllegalAccessException ex2) {
                Log.d("QuoteClassManager", "newInstance: IllegalAccessException");
            }
        }
        return object;
    }

    public static int toInt(Field field) {
        int result = 0;
        if (field != null) {
            try {
                // The argument to getInt is the target instance, which is ignored for a static
                // field, so this reads static int fields. For an instance field the int array is
                // not an instance of the declaring class, giving a logged IllegalArgumentException
                // and 0. That 0 cannot be told apart from a real zero.
                result = field.getInt(new int[0]);
            } catch (IllegalArgumentException ex) {
                Log.d("QuoteClassManager", "toInt IllegalAccessException");
            } catch (IllegalAccessException ex2) {
                Log.d("QuoteClassManager", "toInt IllegalAccessException");
            }
        }
        return result;
    }
}
