package net.talveren.reward.sdk.unity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ad request that Unity hands over as JSON text; anything but a JSON object gives no parameters.
 */
public class UnityAdRequest {
    /**
     * Keeps the keys in the order the JSON object's iterator gives them.
     */
    private final Map<String, String> parameters = new LinkedHashMap<String, String>();

    public UnityAdRequest(String jsonParam) {
        try {
            JSONObject json = new JSONObject(jsonParam);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // If reading a value throws, the keys already put stay and the rest are dropped.
                parameters.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            // Unity sends an empty string when it has no parameters.
        }
    }

    /**
     * Hands out the map itself, so a caller's changes show in this request.
     */
    public Map<String, String> getParameters() {
        return parameters;
    }
}
