/*
 * Keeps the reward ad id in a lazily built, synchronized singleton; _adId is "" until RefreshId
 * copies rewardAdId from AdUtils's SDKParamProperties.
 */
package com.galnenix.tools.ad.rewardad;

import com.galnenix.tools.ad.AdUtils;

public class JQRewardAd {

    private static JQRewardAd instance;
    public String _adId = "";

    public static synchronized JQRewardAd getInstance() {
        if (instance == null) {
            instance = new JQRewardAd();
        }
        return instance;
    }

    /**
     * The ad id is read again from AdUtils's current config.
     */
    public void RefreshId() {
        _adId = AdUtils.getInstance()._prop.get_rewardAdId();
    }
}
