/*
 * A plain mutable holder of eight int settings, each 0 until its setter runs; callers read the
 * fields directly after AdUtils.get_adSwitcherConfig.
 */
package com.galnenix.tools.ad.config;

/**
 * The ad switcher settings, written as given by the Set… calls of AdUtils.
 */
public class AdSwitcherConfig {
    public int nativeBannerAutoRefreshTime;
    public int nativeClickClose;
    public int nativeBannerClose;
    public int nativePoolCount;
    public int nativeInterPoolCount;
    public int nativeBannerPoolCount;
    public int bannerPoolCount;
    public int nativeInterAlignBottom;
}
