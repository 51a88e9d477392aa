package api.data;

import kotlin.Metadata;
import org.json.JSONObject;

@Metadata(d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\u0002\b\u0007\b\0\u0018\0 \t2\u00020\u0001:\u0001\tB\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0005R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007R\u0011\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0007\u00a8\u0006\n"}, d2 = {"Lcom/hyprmx/android/sdk/api/data/Value;",
        "", "label", "", "value", "(Ljava/lang/String;Ljava/lang/String;)V", "getLabel", "()Ljava/lang/String;",
        "getValue", "Companion", "HyprMX-Mobile-Android-SDK_release"}, mv = {1, 1, 16})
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
                JSONObject json = new JSONObject(jsonString);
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
