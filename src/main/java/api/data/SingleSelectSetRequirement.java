/*
 * Models a required input whose answer is picked from a fixed set of label/value options. The
 * nested fromJson reads the mandatory Title and Name into a SimpleRequiredInformation and parses
 * each entry of the optional Values array through Value.companion.fromJson. The resulting object
 * answers getTitle and getName by asking that inner record.
 */
package api.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SingleSelectSetRequirement implements RequiredInformation {
    public final RequiredInformation requiredInfo;
    @org.jetbrains.annotations.NotNull
    public final java.util.List<Value> values;
    @org.jetbrains.annotations.NotNull
    public static final Companion companion = new Companion();
    
    public SingleSelectSetRequirement(@org.jetbrains.annotations.NotNull
    RequiredInformation requiredInfo, @org.jetbrains.annotations.NotNull
    java.util.List<Value> values) {
        super();
        this.requiredInfo = requiredInfo;
        this.values = values;
    }
    
    @java.lang.Override
    @org.jetbrains.annotations.NotNull
    public java.lang.String getTitle() {
        return requiredInfo.getTitle();
    }
    
    @java.lang.Override
    @org.jetbrains.annotations.NotNull
    public java.lang.String getName() {
        return requiredInfo.getName();
    }
    
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull
        public final SingleSelectSetRequirement fromJson(@org.jetbrains.annotations.NotNull
        org.json.JSONObject jsonObject) {
            try {
                String title = jsonObject.getString("Title");
                String name = jsonObject.getString("Name");
                ArrayList<Value> values = new ArrayList<>();
                // A missing Values key leaves the option list empty instead of failing; an empty
                // array likewise gives an empty list.
                JSONArray array = jsonObject.optJSONArray("Values");
                if (array != null) {
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        // Each element is turned back into text and reparsed, so an element that
                        // is not a JSON object with Label and Value makes the whole parse throw.
                        values.add(Value.companion.fromJson(array.get(i).toString()));
                    }
                }
                SimpleRequiredInformation requiredInfo = new SimpleRequiredInformation(title, name);
                return new SingleSelectSetRequirement(requiredInfo, values);
            } catch (Throwable e) {
                // The caught throwable, such as a JSONException for a missing Title or Name,
                // leaves unwrapped; the outer throw only tells the compiler this path ends.
                throw rethrow(e);
            }
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
