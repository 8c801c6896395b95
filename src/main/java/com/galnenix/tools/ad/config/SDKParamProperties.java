/*
 * Wraps a java.util.Properties and turns it into typed getters for SDK switches, the Umeng key and
 * channel, and one ad id per ad type. Every getter reads the wrapped Properties again on each
 * call, so nothing is cached.
 */
package com.galnenix.tools.ad.config;

import java.util.Properties;

/**
 * The SDK's parameters, read from the app's AppConfig or a cloud config. Each value is read under
 * its getter's name less "get_"; an absent int is 0 and an absent string "".
 */
public class SDKParamProperties {
    /**
     * Held by reference; a null Properties makes every getter throw NullPointerException.
     */
    private final Properties _properties;

    public SDKParamProperties(Properties properties) {
        _properties = properties;
    }

    private int GetInt(String key) {
        // A missing key parses as "0"; the value is trimmed first, so " 1 " gives 1, but a
        // non-numeric value such as "yes" makes parseInt throw NumberFormatException.
        return Integer.parseInt(_properties.getProperty(key, "0").trim());
    }

    private String GetString(String key) {
        // A missing key gives "" rather than null, and the value is trimmed, so callers can test
        // for emptiness with no null check.
        return _properties.getProperty(key, "").trim();
    }

    public int get_useIdentification() {
        return GetInt("useIdentification");
    }

    public int get_usePrivacyPermission() {
        return GetInt("usePrivacyPermission");
    }

    public int get_useUseUMLog() {
        return GetInt("useUseUMLog");
    }

    public String get_umAppKey() {
        return GetString("umAppKey");
    }

    public String get_umAppChannel() {
        return GetString("umAppChannel");
    }

    public String get_rewardAdId() {
        return GetString("rewardAdId");
    }

    public String get_interAdId() {
        return GetString("interAdId");
    }

    public String get_imageAdId() {
        return GetString("imageAdId");
    }

    public String get_bannerAdId() {
        return GetString("bannerAdId");
    }

    public String get_nativeAdId() {
        return GetString("nativeAdId");
    }

    public String get_nativeInterAdId() {
        return GetString("nativeInterAdId");
    }

    public String get_nativeBannerAdId() {
        return GetString("nativeBannerAdId");
    }

    public String get_splashAdId() {
        return GetString("splashAdId");
    }
}
