/*
 * Keeps the splash ad id in a lazily built, synchronized singleton; _adId is "" until RefreshId
 * copies splashAdId from AdUtils's SDKParamProperties.
 */
package com.galnenix.tools.ad.splashad;

import com.galnenix.tools.ad.AdUtils;

public class JQSplashAd {

    private static JQSplashAd instance;
    public String _adId = "";

    public static synchronized JQSplashAd getInstance() {
        if (instance == null) {
            instance = new JQSplashAd();
        }
        return instance;
    }

    /**
     * The ad id is read again from AdUtils's current config.
     */
    public void RefreshId() {
        _adId = AdUtils.getInstance()._prop.get_splashAdId();
    }
}
