/*
 * Keeps the native banner ad id in a lazily built, synchronized singleton; _adId is "" until
 * RefreshId copies nativeBannerAdId from AdUtils's SDKParamProperties.
 */
package com.galnenix.tools.ad.nativebannerad;

import com.galnenix.tools.ad.AdUtils;

public class JQNativeBannerAd {

    private static JQNativeBannerAd instance;
    public String _adId = "";

    public static synchronized JQNativeBannerAd getInstance() {
        if (instance == null) {
            instance = new JQNativeBannerAd();
        }
        return instance;
    }

    /**
     * The ad id is read again from AdUtils's current config.
     */
    public void RefreshId() {
        _adId = AdUtils.getInstance()._prop.get_nativeBannerAdId();
    }
}
