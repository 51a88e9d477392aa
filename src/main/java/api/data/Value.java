/*
 * Pairs a label with a value, parsed from JSON text in which both the Label and Value keys are
 * required.
 */
package api.data;

import org.json.JSONObject;

public final class Value {
    @org.jetbrains.annotations.NotNull
    public final java.lang.String label;
    @org.jetbrains.annotations.NotNull
    public final java.lang.String value;
    @org.jetbrains.annotations.NotNull
    public static final Companion companion = new Companion();
    
    public Value(@org.jetbrains.annotations.NotNull
    java.lang.String label, @org.jetbrains.annotations.NotNull
    java.lang.String value) {
        super();
        this.label = label;
        this.value = value;
    }
    
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull
        public final Value fromJson(@org.jetbrains.annotations.NotNull
        java.lang.String jsonString) {
            try {
                // Input that is not a JSON object text fails here with JSONException.
                JSONObject json = new JSONObject(jsonString);
                // getString throws JSONException when either key is missing; rethrow sends it on
                // unwrapped, so SingleSelectSetRequirement's parse of the enclosing Values array
                // fails too.
                String label = json.getString("Label");
                String value = json.getString("Value");
                return new Value(label, value);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
