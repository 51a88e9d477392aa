/*
 * Reads an integer-valued entry from a loosely typed map, such as a decoded call result, and
 * returns null when the key is absent, the value is null or it is neither Long nor Int.
 */
package app.auth

public class APIUtils {
    companion object {
        val TAG = ("g")

        fun getInteger(data:Map<String, Any?>, key:String) : Int? {
            if(!data.containsKey(key)) {
                return null
            }
            val rawValue = data[key]
            if(rawValue != null) {
                // A Long is narrowed with toInt(), which keeps only the low 32 bits and does not
                // throw: 4294967297 becomes 1.
                if (rawValue is Long) {
                    try {
                        val castedInt = rawValue.toInt()
                        return castedInt
                    } catch(e: Exception) {
                        TAG + "getInteger:weird Integer conversion fail" + e
                    }
                } else if(rawValue is Int) {
                    try {
                        return rawValue
                    } catch(e: Exception) {
                        TAG + "getInteger:weird Integer conversion fail" + e
                    }
                } else {
                    TAG + "getInteger:weird Integer conversion fail"
                }
            }
            return null
        }
    }
}
