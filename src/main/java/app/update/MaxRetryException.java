/*
 * A checked exception whose fixed message reports that the maximum retry count was exceeded.
 */
package app.update;

public class MaxRetryException extends Exception {

    public MaxRetryException() {
        super("Maximum retry exceeded");
    }
}
