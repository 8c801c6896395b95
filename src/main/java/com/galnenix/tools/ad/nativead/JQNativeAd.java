/*
 * Keeps the native ad id in a lazily built, synchronized singleton; _adId is "" until RefreshId
 * copies nativeAdId from AdUtils's SDKParamProperties.
 */
package com.galnenix.tools.ad.nativead;

import com.galnenix.tools.ad.AdUtils;

public class JQNativeAd {

    private static JQNativeAd instance;
    public String _adId = "";

    public static synchronized JQNativeAd getInstance() {
        if (instance == null) {
            instance = new JQNativeAd();
        }
        return instance;
    }

    /**
     * The ad id is read again from AdUtils's current config.
     */
    public void RefreshId() {
        _adId = AdUtils.getInstance()._prop.get_nativeAdId();
    }
}
