// Stand-in for the AppBrain SDK's context helper com.appbrain.c.ad (obfuscated name kept, as
// com.appbrain.a.ActivityListeners calls it): finds the Activity behind a Context.
package com.appbrain.c;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ad {

    private ad() {
    }

    /** The Activity the context is or wraps (through any ContextWrapper chain), else null. */
    public static Activity a(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
