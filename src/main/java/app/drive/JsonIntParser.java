package app.drive;

import app.base.StringDecoder;

import org.json.JSONObject;

public class JsonIntParser {
    public static int parseJsonInt(String str) {
        int i = 0;
        try {
            i = new JSONObject(str).getJSONObject(StringDecoder.decode("", "")).getInt(StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }
}
