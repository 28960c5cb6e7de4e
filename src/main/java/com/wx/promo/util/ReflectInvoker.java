package com.wx.promo.util;

import java.lang.reflect.Method;

/**
 * 反射调用 a declared (also private) method; every exception goes to the caller.
 */
public class ReflectInvoker {

    public static Object invoke(String className, Object obj, String methodName, Class[] types, Object... values) throws Exception {
        // Only methods declared on that class itself are found, not inherited ones, and the
        // parameter types must match exactly.
        Method method = Class.forName(className).getDeclaredMethod(methodName, types);
        method.setAccessible(true);
        return method.invoke(obj, values);
    }
}
