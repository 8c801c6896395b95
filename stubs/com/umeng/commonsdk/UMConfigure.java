// STAND-IN for the Umeng SDK's UMConfigure (com.umeng.umsdk:common is served only as an AAR, and
// its work is reporting to Umeng's servers, which can't be reached here). It keeps and logs what
// it is given; it reports nothing.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey = null;
    public static String channel = null;
    public static boolean isInit = false;

    public static void preInit(Context context, String appkey, String channel) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        Log.i("UMConfigure", "preInit key=" + appkey + " channel=" + channel);
    }

    /**
     * pushSecret is ignored here; the real init uses it for Umeng push.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        isInit = true;
        Log.i("UMConfigure", "init key=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
    }
}
