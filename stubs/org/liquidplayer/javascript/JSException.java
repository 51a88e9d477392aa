// Stand-in for LiquidCore's JSException (org.liquidplayer.javascript, not served): a script error, holding the
// thrown JavaScript error object.
package org.liquidplayer.javascript;

public class JSException extends RuntimeException {
    private final JSObject error;

    public JSException(JSObject error) {
        super(error.toString());
        this.error = error;
    }

    public JSObject getError() {
        return error;
    }
}
