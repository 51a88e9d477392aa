// Stand-in for LiquidCore's JSValue (org.liquidplayer.javascript, not served): any JavaScript value of a JSContext,
// held as its Rhino value.
package org.liquidplayer.javascript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class JSValue {
    JSContext context;
    Object value;

    JSValue() {
    }

    /** undefined */
    public JSValue(JSContext ctx) {
        context = ctx;
        value = Undefined.instance;
    }

    /** val converted: null, Boolean, Number, String, List, array, Map, or another JSValue. */
    public JSValue(JSContext ctx, Object val) {
        context = ctx;
        value = ctx.sync(cx -> ctx.toJS(cx, val));
    }

    JSValue orUndefined(JSValue v) {
        return v != null ? v : new JSValue(context);
    }

    public boolean isUndefined() {
        return Undefined.isUndefined(value);
    }

    public boolean isNull() {
        return value == null;
    }

    public boolean isBoolean() {
        return value instanceof Boolean;
    }

    public boolean isString() {
        return value instanceof CharSequence;
    }

    public boolean isObject() {
        return value instanceof Scriptable && !isUndefined();
    }

    public boolean isFunction() {
        return value instanceof Function;
    }

    public Boolean toBoolean() {
        return Context.toBoolean(value);
    }

    @Override
    public String toString() {
        return context.sync(cx -> Context.toString(value));
    }

    /** JSON.stringify of the value; null where it has no JSON form. */
    public String toJSON() {
        return context.sync(cx -> {
            Object json = NativeJSON.stringify(cx, context.scope, value, null, null);
            return json instanceof CharSequence ? json.toString() : null;
        });
    }

    public JSObject toObject() {
        return (JSObject) context.sync(cx ->
                context.wrap(value instanceof Scriptable ? value : Context.toObject(value, context.scope)));
    }

    public JSFunction toFunction() {
        return (JSFunction) context.sync(cx -> {
            if (!(value instanceof Function)) throw ScriptRuntime.typeError("not a function");
            return context.wrap(value);
        });
    }
}
