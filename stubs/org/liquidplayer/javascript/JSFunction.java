// Stand-in for LiquidCore's JSFunction (org.liquidplayer.javascript, not served): a JavaScript function; a subclass
// made with a method name runs its own method of that name when a script calls it.
package org.liquidplayer.javascript;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JSFunction extends JSObject {
    JSFunction(JSContext ctx, Function function) {
        super(ctx, function);
    }

    public JSFunction(JSContext ctx, String methodName) {
        Method method = null;
        for (Class<?> c = getClass(); method == null && c != JSFunction.class; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(methodName) && !m.isSynthetic()) method = m;
        if (method == null) throw new IllegalArgumentException("no method " + methodName + " in " + getClass());
        Method found = method;
        context = ctx;
        value = ctx.sync(cx -> new JavaMethod(ctx, this, found, this));
    }

    public JSValue call(JSObject thiz, Object... args) {
        return orUndefined(context.sync(cx -> {
            Object[] jsArgs = new Object[args == null ? 0 : args.length];
            for (int i = 0; i < jsArgs.length; i++) jsArgs[i] = context.toJS(cx, args[i]);
            Scriptable self = thiz == null ? context.scope : thiz.object();
            return context.wrap(((Function) value).call(cx, context.scope, self, jsArgs));
        }));
    }

    /** The Rhino function that calls a Java method, converting arguments and result. */
    static final class JavaMethod extends BaseFunction {
        private final JSContext ctx;
        private final Object receiver;
        private final Method method;
        final JSFunction owner;

        JavaMethod(JSContext ctx, Object receiver, Method method, JSFunction owner) {
            this.ctx = ctx;
            this.receiver = receiver;
            this.method = method;
            this.owner = owner;
            method.setAccessible(true);
            ScriptRuntime.setFunctionProtoAndParent(this, ctx.scope);
        }

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            Class<?>[] types = method.getParameterTypes();
            Object[] javaArgs = new Object[types.length];
            for (int i = 0; i < types.length; i++)
                javaArgs[i] = ctx.toJava(i < args.length ? args[i] : Undefined.instance, types[i]);
            try {
                Object result = method.invoke(receiver, javaArgs);
                return method.getReturnType() == void.class ? Undefined.instance : ctx.toJS(cx, result);
            } catch (InvocationTargetException e) {
                throw Context.throwAsScriptRuntimeEx(e.getCause());
            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw Context.throwAsScriptRuntimeEx(e);
            }
        }

        @Override
        public String getFunctionName() {
            return method.getName();
        }
    }
}
