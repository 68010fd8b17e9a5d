package com.zaldarel.foreigners.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the presenter named by a base class's type argument, e.g. the P of
 * NewBaseActivity&lt;P&gt;, through its no-arg constructor.
 */
public class GenericUtil {

    /**
     * A new instance of type argument index of the nearest generic superclass of owner's class,
     * or null when there is none or it can't be created.
     */
    public static Object getTypeArgument(Object owner, int index) {
        Class<?> clazz = owner.getClass();
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (index < args.length && args[index] instanceof Class) {
                    try {
                        return ((Class<?>) args[index]).newInstance();
                    } catch (Exception e) {
                        return null;
                    }
                }
                return null;
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
}
