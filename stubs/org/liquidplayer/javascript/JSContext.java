// Stand-in for LiquidCore's JSContext (org.liquidplayer.javascript, not served): one JavaScript global scope run
// by Rhino (org.mozilla:rhino) in interpreted mode, usable from any thread. Script errors go to the exception
// handler when one is set, else they are thrown as JSException.
package org.liquidplayer.javascript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;
import org.mozilla.javascript.WrappedException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JSContext extends JSObject {
    public interface IJSExceptionHandler {
        void handle(JSException exception);
    }

    interface Op<T> {
        T run(Context cx);
    }

    private static final ContextFactory FACTORY = new ContextFactory() {
        @Override
        protected Context makeContext() {
            Context cx = super.makeContext();
            cx.setOptimizationLevel(-1);
            cx.setLanguageVersion(Context.VERSION_ES6);
            return cx;
        }
    };

    final ScriptableObject scope;
    private IJSExceptionHandler handler;

    public JSContext() {
        Context cx = FACTORY.enterContext();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
        context = this;
        value = scope;
    }

    public void setExceptionHandler(IJSExceptionHandler handler) {
        this.handler = handler;
    }

    public JSValue evaluateScript(String script, String sourceURL, int startingLineNumber) {
        return orUndefined(sync(cx -> wrap(cx.evaluateString(scope, script,
                sourceURL == null ? "<script>" : sourceURL, Math.max(1, startingLineNumber), null))));
    }

    /** Runs op with this thread's Rhino context entered; a script error goes to the handler (null comes back). */
    <T> T sync(Op<T> op) {
        Context cx = FACTORY.enterContext();
        try {
            return op.run(cx);
        } catch (RhinoException e) {
            Throwable inner = e instanceof WrappedException ? ((WrappedException) e).getWrappedException() : null;
            JSException ex = inner instanceof JSException ? (JSException) inner
                    : new JSException(new JSObject(this, errorOf(cx, e)));
            if (handler == null) throw ex;
            handler.handle(ex);
            return null;
        } finally {
            Context.exit();
        }
    }

    private Scriptable errorOf(Context cx, RhinoException e) {
        Object thrown = e instanceof JavaScriptException ? ((JavaScriptException) e).getValue() : null;
        Scriptable error;
        if (thrown instanceof Scriptable) {
            error = (Scriptable) thrown;
        } else {
            String name = e instanceof EcmaError ? ((EcmaError) e).getName()
                    : e instanceof EvaluatorException && !(e instanceof WrappedException) ? "SyntaxError" : "Error";
            String message = thrown != null ? Context.toString(thrown)
                    : e instanceof EcmaError ? ((EcmaError) e).getErrorMessage() : e.details();
            error = cx.newObject(scope, name, new Object[] {message});
        }
        Object stack = ScriptableObject.getProperty(error, "stack");
        if (!(stack instanceof CharSequence) || stack.toString().isEmpty())
            ScriptableObject.putProperty(error, "stack", e.getScriptStackTrace());
        return error;
    }

    /** A JS value as the API hands it out: functions as JSFunction, objects as JSObject. */
    JSValue wrap(Object v) {
        if (v instanceof JSFunction.JavaMethod && ((JSFunction.JavaMethod) v).owner != null)
            return ((JSFunction.JavaMethod) v).owner;
        if (v instanceof Function) return new JSFunction(this, (Function) v);
        if (v instanceof Scriptable && v != Undefined.SCRIPTABLE_UNDEFINED) return new JSObject(this, (Scriptable) v);
        JSValue out = new JSValue();
        out.context = this;
        out.value = v instanceof CharSequence ? v.toString() : v;
        return out;
    }

    /** Java null, booleans, numbers, strings, lists, arrays and maps to JS; JSValues give their value. */
    Object toJS(Context cx, Object o) {
        if (o instanceof JSValue) return ((JSValue) o).value;
        if (o == null || o instanceof Boolean || o instanceof Scriptable || Undefined.isUndefined(o)) return o;
        if (o instanceof CharSequence || o instanceof Character) return o.toString();
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o instanceof Map) {
            Scriptable obj = cx.newObject(scope);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                ScriptableObject.putProperty(obj, String.valueOf(e.getKey()), toJS(cx, e.getValue()));
            return obj;
        }
        Object[] items = o instanceof Collection ? ((Collection<?>) o).toArray() : o instanceof Object[] ? (Object[]) o : null;
        if (items == null) return Context.javaToJS(o, scope);
        Object[] js = new Object[items.length];
        for (int i = 0; i < items.length; i++) js[i] = toJS(cx, items[i]);
        return cx.newArray(scope, js);
    }

    /** A JS value as a Java parameter of type t. */
    Object toJava(Object v, Class<?> t) {
        if (JSValue.class.isAssignableFrom(t)) {
            JSValue w = wrap(v);
            return t.isInstance(w) ? w : null;
        }
        if (v == null || Undefined.isUndefined(v)) {
            if (t == boolean.class) return false;
            if (t == int.class) return 0;
            if (t == long.class) return 0L;
            if (t == double.class) return 0.0;
            return null;
        }
        if (t == String.class) return Context.toString(v);
        if (t == boolean.class || t == Boolean.class) return Context.toBoolean(v);
        if (t == int.class || t == Integer.class) return (int) Context.toNumber(v);
        if (t == long.class || t == Long.class) return (long) Context.toNumber(v);
        if (t == double.class || t == Double.class) return Context.toNumber(v);
        return plain(v);
    }

    /** A JS value as plain Java: null, Boolean, Number, String, List, Map (functions stay JSFunction). */
    Object plain(Object v) {
        if (v == null || Undefined.isUndefined(v)) return null;
        if (v instanceof CharSequence) return v.toString();
        if (v instanceof Wrapper) return ((Wrapper) v).unwrap();
        if (v instanceof Function) return wrap(v);
        if (v instanceof NativeArray) {
            NativeArray array = (NativeArray) v;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.getLength(); i++) list.add(plain(array.get(i, array)));
            return list;
        }
        if (v instanceof Scriptable) {
            Scriptable obj = (Scriptable) v;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Object id : obj.getIds())
                map.put(String.valueOf(id), plain(ScriptableObject.getProperty(obj, String.valueOf(id))));
            return map;
        }
        return v;
    }
}
