/*
 * Keeps the native interstitial ad id in a lazily built, synchronized singleton; _adId is "" until
 * RefreshId copies nativeInterAdId from AdUtils's SDKParamProperties.
 */
package com.galnenix.tools.ad.nativeinterad;

import com.galnenix.tools.ad.AdUtils;

public class JQNativeInterAd {

    private static JQNativeInterAd instance;
    public String _adId = "";

    public static synchronized JQNativeInterAd getInstance() {
        if (instance == null) {
            instance = new JQNativeInterAd();
        }
        return instance;
    }

    /**
     * The ad id is read again from AdUtils's current config.
     */
    public void RefreshId() {
        _adId = AdUtils.getInstance()._prop.get_nativeInterAdId();
    }
}
