// STAND-IN for the Umeng SDK's MobclickAgent (see UMConfigure's stand-in): it keeps and logs the
// resumed context; it reports nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    /**
     * Exists only here; the real MobclickAgent exposes no such field.
     */
    public static Context resumedContext = null;

    public static void onResume(Context context) {
        resumedContext = context;
        Log.i("MobclickAgent", "onResume " + context);
    }

    public static void onPause(Context context) {
        resumedContext = null;
        Log.i("MobclickAgent", "onPause " + context);
    }
}
