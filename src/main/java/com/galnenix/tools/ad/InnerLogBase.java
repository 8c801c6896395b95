/*
 * Declares the analytics adapter contract: preInit and init both take a context, app key, message
 * secret and channel, and onPause and onResume take only a context.
 */
package com.galnenix.tools.ad;

import android.content.Context;

/**
 * The analytics adapter that AdUtils forwards to. AdUtils creates it by name (see
 * GetInterLogAdapter) and falls back to a no-op one.
 */
public abstract class InnerLogBase {
    public abstract void preInit(Context context, String umAppkey, String umMessageSecret, String umChannel);

    public abstract void init(Context context, String umAppkey, String umMessageSecret, String umChannel);

    public abstract void onPause(Context context);

    public abstract void onResume(Context context);
}
