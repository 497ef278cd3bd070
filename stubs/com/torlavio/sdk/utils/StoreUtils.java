// Stand-in for the MARSDK game SDK's small store: ints kept in SharedPreferences.
package com.torlavio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreUtils {
    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("mar_store", Context.MODE_PRIVATE);
    }

    public static int getInt(Context ctx, String key, int def) {
        return prefs(ctx).getInt(key, def);
    }

    public static void putInt(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).apply();
    }
}
