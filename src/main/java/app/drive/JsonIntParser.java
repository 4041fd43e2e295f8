/*
 * Reads an integer from an object nested in a JSON string, returning 0 when the string cannot be
 * parsed or either key is missing.
 */
package app.drive;

import app.base.StringDecoder;

import org.json.JSONObject;

public class JsonIntParser {
    public static int parseJsonInt(String json) {
        int value = 0;
        try {
            value = new JSONObject(json).getJSONObject(StringDecoder.decode("", "")).getInt(StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
