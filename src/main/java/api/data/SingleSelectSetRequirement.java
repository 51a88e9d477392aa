package api.data;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;
import org.json.JSONArray;
import org.json.JSONObject;

@Metadata(d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\b\b\0\u0018\0 \u000f2\u00020\u0001:\u0001\u000fB\u001b\u0012\u0006\u0010\u0002\u001a\u00020\u0001\u0012\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u00a2\u0006\u0002\u0010\u0006R\u0012\u0010\u0007\u001a\u00020\bX\u0096\u0005\u00a2\u0006\u0006\u001a\u0004\b\t\u0010\nR\u000e\u0010\u0002\u001a\u00020\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0012\u0010\u000b\u001a\u00020\bX\u0096\u0005\u00a2\u0006\u0006\u001a\u0004\b\f\u0010\nR\u0017\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000e\u00a8\u0006\u0010"}, d2 = {"Lcom/hyprmx/android/sdk/api/data/SingleSelectSetRequirement;",
        "Lcom/hyprmx/android/sdk/api/data/RequiredInformation;", "requiredInfo", "values", "",
        "Lcom/hyprmx/android/sdk/api/data/Value;",
        "(Lcom/hyprmx/android/sdk/api/data/RequiredInformation;Ljava/util/List;)V", "name", "", "getName",
        "()Ljava/lang/String;", "title", "getTitle", "getValues", "()Ljava/util/List;", "Companion",
        "HyprMX-Mobile-Android-SDK_release"}, mv = {1, 1, 16})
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
                JSONArray array = jsonObject.optJSONArray("Values");
                if (array != null) {
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        values.add(Value.companion.fromJson(array.get(i).toString()));
                    }
                }
                SimpleRequiredInformation requiredInfo = new SimpleRequiredInformation(title, name);
                return new SingleSelectSetRequirement(requiredInfo, values);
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
