// Stand-in for LiquidCore's JSObject (org.liquidplayer.javascript, not served): a JavaScript object; made from a
// class, it offers that class's static methods to scripts, arguments and results converted.
package org.liquidplayer.javascript;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class JSObject extends JSValue {
    JSObject() {
    }

    JSObject(JSContext ctx, Scriptable object) {
        context = ctx;
        value = object;
    }

    /**
     * Only the class's static methods are offered here; LiquidCore instead calls the interface's
     * methods on this object's subclass.
     */
    public JSObject(JSContext ctx, Class<?> iface) {
        context = ctx;
        value = ctx.sync(cx -> {
            Scriptable object = cx.newObject(ctx.scope);
            for (Method m : iface.getDeclaredMethods())
                if (Modifier.isStatic(m.getModifiers()) && !m.isSynthetic())
                    ScriptableObject.putProperty(object, m.getName(), new JSFunction.JavaMethod(ctx, null, m, null));
            return object;
        });
    }

    Scriptable object() {
        return (Scriptable) value;
    }

    public JSValue property(String name) {
        return orUndefined(context.sync(cx -> {
            Object v = ScriptableObject.getProperty(object(), name);
            return context.wrap(v == Scriptable.NOT_FOUND ? Undefined.instance : v);
        }));
    }

    /** value: a JSValue or a Java value that JSValue converts. */
    public void property(String name, Object value) {
        context.sync(cx -> {
            ScriptableObject.putProperty(object(), name, context.toJS(cx, value));
            return null;
        });
    }

    public boolean hasProperty(String name) {
        return Boolean.TRUE.equals(context.sync(cx -> ScriptableObject.hasProperty(object(), name)));
    }

    public boolean deleteProperty(String name) {
        return Boolean.TRUE.equals(context.sync(cx -> ScriptableObject.deleteProperty(object(), name)));
    }
}
