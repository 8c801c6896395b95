/*
 * Passes each InnerLogBase call straight to the Umeng SDK: preInit and init go to UMConfigure, and
 * pause and resume go to MobclickAgent.
 */
package com.galnenix.tools.log.umlog;

import android.content.Context;

import com.galnenix.tools.ad.InnerLogBase;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * The Umeng analytics adapter, created by name in AdUtils.GetInterLogAdapter.
 */
public class UMLogUtil extends InnerLogBase {
    @Override
    public void preInit(Context context, String umAppkey, String umMessageSecret, String umChannel) {
        // The message secret is dropped here; only init passes it on.
        UMConfigure.preInit(context, umAppkey, umChannel);
    }

    @Override
    public void init(Context context, String umAppkey, String umMessageSecret, String umChannel) {
        // Registers as a phone device and passes the message secret as the last argument.
        UMConfigure.init(context, umAppkey, umChannel, UMConfigure.DEVICE_TYPE_PHONE, umMessageSecret);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }
}
