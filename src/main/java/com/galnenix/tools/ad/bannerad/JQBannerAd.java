/*
 * Keeps the banner ad id in a lazily built, synchronized singleton; _adId starts as "" and is
 * overwritten from AdUtils's SDKParamProperties each time RefreshId runs.
 */
package com.galnenix.tools.ad.bannerad;

import com.galnenix.tools.ad.AdUtils;

public class JQBannerAd {

    private static JQBannerAd instance;
    public String _adId = "";

    public static synchronized JQBannerAd getInstance() {
        if (instance == null) {
            instance = new JQBannerAd();
        }
        return instance;
    }

    /**
     * The ad id is read again from AdUtils's current config.
     */
    public void RefreshId() {
        _adId = AdUtils.getInstance()._prop.get_bannerAdId();
    }
}
