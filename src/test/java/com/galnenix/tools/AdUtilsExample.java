/*
 * Walks one AdUtils instance through a host app's life under Robolectric and prints each result
 * instead of asserting it: SDK init and consent flags, Umeng init with resume and pause, switcher
 * settings, a cloud config reload, resource lookup by name, bitmap download, Bundle filling and
 * destroy. The steps share the AdUtils and JQAdCore singletons and the Umeng classes' static
 * fields, so their order matters: Umeng sees OnResume only after InitUMSDKAfterPermission, and
 * OnDestroy comes last.
 */
package com.galnenix.tools;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.galnenix.tools.ad.AdUtils;
import com.galnenix.tools.ad.config.AdSwitcherConfig;
import com.galnenix.tools.ad.rewardad.JQRewardAd;
import com.galnenix.tools.ad.splashad.JQSplashAd;
import com.galnenix.tools.core.JQAdCore;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Properties;

/**
 * The host app's side of the README's example: what an app does with AdUtils, run in Robolectric
 * and printed. Run alone: mvn -q test -Dtest=AdUtilsExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdUtilsExample {
    @Test
    public void run() throws Exception {
        // Sends android.util.Log output, including the Umeng classes' log lines, to standard
        // output, so it appears between the printed results.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        AdUtils ad = AdUtils.getInstance();

        // Reads AppConfig through the app's assets; the print shows which flag files InitAdSdk
        // wrote to SharedPreferences.
        ad.InitAdSdk(app);
        System.out.println("useIdentification: " + ad.GetIdentificationState()
                + ", userAgreementResult stored: " + app.getSharedPreferences("userAgreementResult", 0).getAll()
                + ", IdentificationState stored: " + app.getSharedPreferences("IdentificationState", 0).getAll());

        // This call comes first because in AdUtilsTest an OnResume made before it leaves
        // MobclickAgent's resumed context null.
        ad.InitUMSDKAfterPermission(app);
        ad.OnResume(app);
        System.out.println("Umeng stand-in: key=" + UMConfigure.appKey + ", channel=" + UMConfigure.channel
                + ", initialised=" + UMConfigure.isInit + ", resumed=" + (MobclickAgent.resumedContext == app));
        // After OnPause, JQAdCore keeps its context and reports paused, while MobclickAgent's
        // resumed context is cleared.
        ad.OnPause(app);
        System.out.println("JQAdCore after OnPause: context=" + JQAdCore.getInstance()._context
                + ", paused=" + JQAdCore.getInstance()._isPause + "; Umeng resumed=" + MobclickAgent.resumedContext);

        // Each setter writes one AdSwitcherConfig field as given; the fields not set here stay 0.
        ad.SetNativePoolCount(3);
        ad.SetBannerPoolCount(2);
        AdSwitcherConfig switcher = ad.get_adSwitcherConfig();
        System.out.println("nativePoolCount=" + switcher.nativePoolCount + ", bannerPoolCount=" + switcher.bannerPoolCount);

        Properties cloud = new Properties();
        cloud.setProperty("rewardAdId", "cloud-reward-7");
        cloud.setProperty("splashAdId", "cloud-splash-9");
        // The reload replaces the whole config, so the six ad types not listed refresh to "", and
        // flags such as useIdentification now read 0.
        ad.ReloadConfigByCloudConfig(cloud);
        System.out.println("after cloud config: reward=" + JQRewardAd.getInstance()._adId
                + ", splash=" + JQSplashAd.getInstance()._adId);

        // Each lookup resolves a name within one resource type of the app's R; the last name is
        // unknown and gives -1.
        System.out.println("layout ad_native_layout=" + ad.GetLayoutByName("ad_native_layout")
                + ", id ad_title=" + ad.GetViewIdByName("ad_title")
                + ", color ad_background=" + ad.GetColorByName("ad_background")
                + ", drawable ad_close=" + ad.GetDrawableByName("ad_close")
                + ", mipmap ad_icon=" + ad.GetMipmapByName("ad_icon")
                + ", xml ad_file_paths=" + ad.GetXMLByName("ad_file_paths")
                + ", layout missing=" + ad.GetLayoutByName("missing"));

        // Reuses the test's local server; it listens on a free port picked by the system, which
        // getAddress reports.
        HttpServer server = AdUtilsTest.servePng();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The 200 response decodes to a 16x16 Bitmap; the 404 prints null.
        Bitmap bitmap = ad.GetBitmapByUrl(base + "/ad.png");
        System.out.println("bitmap: " + bitmap.getWidth() + "x" + bitmap.getHeight()
                + ", 404 gives " + ad.GetBitmapByUrl(base + "/missing.png"));
        server.stop(0);

        Bundle bundle = new Bundle();
        AdUtils.BundleUtil.put("placement", "home", bundle);
        AdUtils.BundleUtil.put("count", 3, bundle);
        // The null value is skipped, so the printed Bundle holds only placement and count.
        AdUtils.BundleUtil.put("empty", null, bundle);
        System.out.println("bundle: " + bundle);

        // The same app object that OnResume stored, so JQAdCore drops it and the print shows null.
        ad.OnDestroy(app);
        System.out.println("JQAdCore after OnDestroy: context=" + JQAdCore.getInstance()._context);
    }
}
