/*
 * A singleton that tracks a context and a pause flag: OnResume stores the context and clears the
 * flag, OnPause only sets the flag, and OnDestroy may clear the context.
 */
package com.galnenix.tools.core;

import android.content.Context;

/**
 * Holds the context that ads are shown in, as the app's lifecycle reports it through AdUtils.
 */
public class JQAdCore {

    private static JQAdCore instance;
    public Context _context = null;
    public boolean _isPause = false;

    public static synchronized JQAdCore getInstance() {
        if (instance == null) {
            instance = new JQAdCore();
        }
        return instance;
    }

    public void OnResume(Context context) {
        _context = context;
        _isPause = false;
    }

    public void OnPause(Context context) {
        _isPause = true;
    }

    /**
     * The context is dropped only when it is the one held.
     */
    public void OnDestroy(Context context) {
        // The comparison is by identity, so a ContextWrapper around the held context does not
        // count as it and leaves it in place.
        if (_context == context) {
            _context = null;
        }
    }
}
