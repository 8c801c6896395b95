/*
 * Keeps the image ad id in a lazily built, synchronized singleton; _adId is "" until RefreshId
 * first copies it from AdUtils's current SDKParamProperties.
 */
package com.galnenix.tools.ad.imagead;

import com.galnenix.tools.ad.AdUtils;

public class JQImageAd {

    private static JQImageAd instance;
    public String _adId = "";

    public static synchronized JQImageAd getInstance() {
        if (instance == null) {
            instance = new JQImageAd();
        }
        return instance;
    }

    /**
     * The ad id is read again from AdUtils's current config.
     */
    public void RefreshId() {
        _adId = AdUtils.getInstance()._prop.get_imageAdId();
    }
}
