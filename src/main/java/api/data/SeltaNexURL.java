package api.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.image.cache.Result;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010 \n\u0002\b\u0007\b\0\u0018\0 \u000b2\u00020\u0001:\u0001\u000bB\u001b\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00030\u0005\u00a2\u0006\u0002\u0010\u0006R\u0017\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00030\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\f", d2 = {"Lcom/hyprmx/android/sdk/api/data/SeltaNexURL;", "", "url", "", "onPageLoadJS", "", "(Ljava/lang/String;Ljava/util/List;)V", "getOnPageLoadJS", "()Ljava/util/List;", "getUrl", "()Ljava/lang/String;", "Companion", "HyprMX-Mobile-Android-SDK_release"}, mv = {1, 1, 16})
public final class SeltaNexURL {
    public static final Parser PARSER = new Parser();
    public final List<String> onPageLoadJS;
    public final String url;

    public static final class Parser {
        public final Result<SeltaNexURL> parse(String str) {
            CharSequence charSequence = str;
            boolean z = true;
            if (charSequence == null || charSequence.length() == 0) {
                z = false;
            }
            if (!z) {
                return new Result.Error("Seltanex URL json is null or empty", 0, null);
            }
            Result error;
            try {
                JSONObject jSONObject = new JSONObject(str);
                String string = jSONObject.getString("url");
                List arrayList = new ArrayList();
                JSONArray optJSONArray = jSONObject.optJSONArray("on_page_load_js");
                if (optJSONArray != null) {
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        arrayList.add(optJSONArray.getString(i));
                    }
                }
                Intrinsics.checkExpressionValueIsNotNull(string, "url");
                error = new Result.Success(new SeltaNexURL(string, arrayList));
            } catch (JSONException e) {
                error = new Result.Error("JSON Exception parsing Seltanex URL.", 1, e);
            }
            return error;
        }
    }

    public SeltaNexURL(String str, List<String> list) {
        Intrinsics.checkParameterIsNotNull(str, "url");
        Intrinsics.checkParameterIsNotNull(list, "onPageLoadJS");
        this.url = str;
        this.onPageLoadJS = list;
    }
}
