/*
 * Keeps the interstitial ad id in a lazily built, synchronized singleton; _adId is "" until
 * RefreshId copies interAdId from AdUtils's SDKParamProperties.
 */
package com.galnenix.tools.ad.interad;

import com.galnenix.tools.ad.AdUtils;

public class JQInterAd {

    private static JQInterAd instance;
    public String _adId = "";

    public static synchronized JQInterAd getInstance() {
        if (instance == null) {
            instance = new JQInterAd();
        }
        return instance;
    }

    /**
     * The ad id is read again from AdUtils's current config.
     */
    public void RefreshId() {
        _adId = AdUtils.getInstance()._prop.get_interAdId();
    }
}
