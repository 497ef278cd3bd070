// Stand-in for the MARSDK game SDK's resource lookup: "R.type.name" to the id in ctx's package.
package com.torlavio.sdk.utils;

import android.content.Context;

public class ResourceHelper {
    /** The id of R.type.name, or 0 when there is no such resource. */
    public static int getIdentifier(Context ctx, String name) {
        String[] parts = name.split("\\.", 3);
        if (parts.length != 3) return 0;
        return ctx.getResources().getIdentifier(parts[2], parts[1], ctx.getPackageName());
    }
}
