/*
 * Parses one JSON object into a SeltaNexURL: a required "url" string plus an optional, ordered
 * list of script strings from "on_page_load_js". Every failure comes back as a Result.Error
 * instead of an exception.
 */
package api.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.image.cache.Result;
import kotlin.jvm.internal.Intrinsics;

public final class SeltaNexURL {
    public static final Parser PARSER = new Parser();
    public final List<String> onPageLoadJS;
    public final String url;

    public static final class Parser {
        public final Result<SeltaNexURL> parse(String str) {
            CharSequence charSequence = str;
            boolean z = true;
            // Null or empty text returns code 0 before any JSON parsing; a syntax error or a
            // missing "url" key gives code 1 from the catch.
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
                // Without this array the script list is empty; entries that are present keep their
                // array order.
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
