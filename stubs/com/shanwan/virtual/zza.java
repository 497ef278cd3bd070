// Stand-in for outside code the splash calls first, whose work the project does not show.
// It does nothing, so the splash runs on.
package com.shanwan.virtual;

import android.app.Activity;

public class zza {
    public static void zzaa(Activity activity) {
    }
}
