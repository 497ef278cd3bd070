// Stand-in for the MARSDK game SDK's settings: string values by key, read as strings or ints.
package com.torlavio.sdk;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {
    private final Map<String, String> values = new HashMap<>();

    public SDKParams put(String key, Object value) {
        values.put(key, String.valueOf(value));
        return this;
    }

    /** The value, or null when the key is missing. */
    public String getString(String key) {
        return values.get(key);
    }

    /** The value as an int, or 0 when the key is missing or not a number. */
    public int getInt(String key) {
        try {
            return Integer.parseInt(values.get(key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
