package billing;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and possibly a message (String). You
 * can inquire whether a result is a success or a failure by calling {@link #isSuccess()} and
 * {@link #isFailure()}.
 */
public class IabResult {

    public int responseCode;
    public String message;
    public String userMessage;

    public IabResult(int responseCode, String message) {
        this.responseCode = responseCode;
        // A null, empty or whitespace-only message falls back to the description of the response
        // code.
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(responseCode);
            this.userMessage = this.message;
        } else {
            this.message = new StringBuilder(message + " (response: ").append(IabHelper.getResponseDesc(responseCode)).append(")").toString();
            // userMessage keeps the caller's text without the appended response description.
            this.userMessage = message;
        }
    }
    public boolean isSuccess() {
        // Only code 0 counts as success; every other value, negative ones included, is a failure.
        return responseCode == 0;
    }
    public boolean isFailure() {
        return !isSuccess();
    }

    public String toString() { return new StringBuilder("IabResult: ").append(message).toString(); }
}
