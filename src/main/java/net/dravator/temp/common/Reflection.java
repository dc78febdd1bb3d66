/*
 * Reaches classes by name at run time, reading public static fields and calling public static
 * methods with fixed parameter lists. Lookup failures are swallowed, while exceptions thrown by
 * the called method reach the caller.
 */
package net.dravator.temp.common;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 按类名访问 main 包中的类 (temp 代码不直接依赖 main)
 */
public class Reflection {

    /** 静态字段的值; 类或字段不存在时返回 null */
    public static Object getStaticProperty(String className, String fieldName) {
        try {
            // getField sees only public fields, inherited ones included. A missing class, a
            // missing field, or an instance field read with a null target all give null.
            return Class.forName(className).getField(fieldName).get(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** 调用 className.methodName(Context, NewsModel) */
    public static void callSkipToDetail(String className, String methodName, Context context, NewsModel model) {
        callStatic(className, methodName, new Class<?>[] { Context.class, NewsModel.class }, context, model);
    }

    /** 调用 className.methodName(Context, ShowLinkedModel, int) */
    public static void callSkipToTemplate(String className, String methodName, Context context, ShowLinkedModel model, int launchType) {
        callStatic(className, methodName, new Class<?>[] { Context.class, ShowLinkedModel.class, int.class }, context, model, launchType);
    }

    // 方法按声明的参数类型查找; 方法本身抛出的异常照常抛出
    private static void callStatic(String className, String methodName, Class<?>[] types, Object... args) {
        Method m;
        try {
            // getMethod matches only public methods with exactly these parameter types, so a
            // method declared with Integer instead of int is not found.
            m = Class.forName(className).getMethod(methodName, types);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // The boxed launchType is unboxed for an int parameter.
            m.invoke(null, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            // Unwraps the invocation wrapper. Runtime exceptions pass through unchanged, while
            // checked exceptions and errors are wrapped in a RuntimeException.
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
