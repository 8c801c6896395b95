/*
 * Robolectric tests for AdUtils against the test app's assets and resources: config loading, cloud
 * reload, switcher setters, resource-id lookup, bitmap download, adapter creation, Umeng wiring,
 * lifecycle forwarding and Bundle filling. setUp clears AdUtils's static instance by reflection,
 * resets the Umeng classes' static fields and runs InitAdSdk, so every test starts from the
 * AppConfig values. The per-ad-type singletons and JQAdCore are not reset between tests, so each
 * test checks only values it has set itself.
 */
package com.galnenix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.galnenix.tools.ad.AdUtils;
import com.galnenix.tools.ad.InnerLogBase;
import com.galnenix.tools.ad.bannerad.JQBannerAd;
import com.galnenix.tools.ad.config.AdSwitcherConfig;
import com.galnenix.tools.ad.imagead.JQImageAd;
import com.galnenix.tools.ad.interad.JQInterAd;
import com.galnenix.tools.ad.nativead.JQNativeAd;
import com.galnenix.tools.ad.nativebannerad.JQNativeBannerAd;
import com.galnenix.tools.ad.nativeinterad.JQNativeInterAd;
import com.galnenix.tools.ad.rewardad.JQRewardAd;
import com.galnenix.tools.ad.splashad.JQSplashAd;
import com.galnenix.tools.core.JQAdCore;
import com.galnenix.tools.log.umlog.UMLogUtil;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {
    private Application app;
    private AdUtils adUtils;

    @Before
    public void setUp() throws Exception {
        // Each test starts as a freshly launched app: a new AdUtils and an untouched Umeng stand-in.
        Field instance = AdUtils.class.getDeclaredField("instance");
        // The field is private, so access has to be forced before it can be written.
        instance.setAccessible(true);
        // A static field takes null as its target object; storing null makes the next getInstance
        // build a new AdUtils.
        instance.set(null, null);
        // These static fields outlive a test, and the Umeng tests below compare them against null
        // and false.
        UMConfigure.appKey = null;
        UMConfigure.channel = null;
        UMConfigure.isInit = false;
        MobclickAgent.resumedContext = null;
        app = RuntimeEnvironment.getApplication();
        adUtils = AdUtils.getInstance();
        // Every test depends on this call: it reads AppConfig and creates the analytics adapter
        // that the Umeng tests check.
        adUtils.InitAdSdk(app);
    }

    private boolean stored(String name) {
        // Each flag lives in a preferences file of its own name under a key of the same name; a
        // missing file or key reads as false.
        return app.getSharedPreferences(name, 0).getBoolean(name, false);
    }

    private static Properties props(String... pairs) {
        // Takes the arguments as alternating keys and values, so ("a","1","b","2") gives a=1 and
        // b=2; an odd count makes pairs[i + 1] throw.
        Properties properties = new Properties();
        for (int i = 0; i < pairs.length; i += 2) {
            properties.setProperty(pairs[i], pairs[i + 1]);
        }
        return properties;
    }

    @Test
    public void initReadsAppConfigAndStoresOnlyTheChecksThatAreOff() {
        // AppConfig: usePrivacyPermission=0, useIdentification=1
        assertEquals(1, adUtils.GetIdentificationState());
        // Only the check that is off gets a stored flag: usePrivacyPermission 0 writes
        // userAgreementResult true, and useIdentification 1 writes no IdentificationState.
        assertTrue(stored("userAgreementResult"));
        assertFalse(stored("IdentificationState"));
    }

    @Test
    public void withoutAppConfigEveryValueTakesItsDefault() {
        // Wraps the real app but returns the system's assets, which hold no AppConfig, so
        // InitAdSdk falls back to the defaults.
        Application noConfig = new Application() {
            {
                // attachBaseContext is protected, so an instance initializer calls it; the wrapper
                // then hands out app's SharedPreferences, which stored() reads.
                attachBaseContext(app);
            }

            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        adUtils.InitAdSdk(noConfig);
        // useIdentification falls back to 0, so the IdentificationState flag is now written true,
        // and umAppKey reads as "".
        assertEquals(0, adUtils.GetIdentificationState());
        assertTrue(stored("IdentificationState"));
        assertEquals("", adUtils._prop.get_umAppKey());
    }

    @Test
    public void cloudConfigRefreshesEveryAdTypesId() {
        // The cloud Properties replace the whole config, so any key not listed here, such as
        // useIdentification, reads as 0 afterwards.
        adUtils.ReloadConfigByCloudConfig(props("rewardAdId", "r", "interAdId", "i", "imageAdId", "im",
                "bannerAdId", "b", "nativeAdId", "n", "nativeInterAdId", "ni", "nativeBannerAdId", "nb",
                "splashAdId", "s"));
        assertEquals(0, adUtils.GetIdentificationState());
        // All eight singletons hold their new ids, so the reload refreshes every ad type.
        assertEquals("r", JQRewardAd.getInstance()._adId);
        assertEquals("i", JQInterAd.getInstance()._adId);
        assertEquals("im", JQImageAd.getInstance()._adId);
        assertEquals("b", JQBannerAd.getInstance()._adId);
        assertEquals("n", JQNativeAd.getInstance()._adId);
        assertEquals("ni", JQNativeInterAd.getInstance()._adId);
        assertEquals("nb", JQNativeBannerAd.getInstance()._adId);
        assertEquals("s", JQSplashAd.getInstance()._adId);
    }

    @Test
    public void switcherSettersStoreTheirValues() {
        // The distinct values 1 to 8 show that each setter writes its own field;
        // SetNativeAutoClose fills nativeClickClose and SetNativeInterIsBottom fills
        // nativeInterAlignBottom.
        adUtils.SetNativeBannerAdRefreshTime(1);
        adUtils.SetNativeAutoClose(2);
        adUtils.SetNativeBannerClose(3);
        adUtils.SetNativePoolCount(4);
        adUtils.SetNativeInterPoolCount(5);
        adUtils.SetNativeBannerPoolCount(6);
        adUtils.SetBannerPoolCount(7);
        adUtils.SetNativeInterIsBottom(8);
        AdSwitcherConfig config = adUtils.get_adSwitcherConfig();
        assertEquals(1, config.nativeBannerAutoRefreshTime);
        assertEquals(2, config.nativeClickClose);
        assertEquals(3, config.nativeBannerClose);
        assertEquals(4, config.nativePoolCount);
        assertEquals(5, config.nativeInterPoolCount);
        assertEquals(6, config.nativeBannerPoolCount);
        assertEquals(7, config.bannerPoolCount);
        assertEquals(8, config.nativeInterAlignBottom);
    }

    @Test
    public void resourceIdsComeFromTheAppsR() {
        // R is the test app's generated class, so the expected ids are whatever values the build
        // gave them.
        assertEquals(R.layout.ad_native_layout, adUtils.GetLayoutByName("ad_native_layout"));
        assertEquals(R.id.ad_title, adUtils.GetViewIdByName("ad_title"));
        assertEquals(R.color.ad_background, adUtils.GetColorByName("ad_background"));
        assertEquals(R.drawable.ad_close, adUtils.GetDrawableByName("ad_close"));
        assertEquals(R.mipmap.ad_icon, adUtils.GetMipmapByName("ad_icon"));
        assertEquals(R.xml.ad_file_paths, adUtils.GetXMLByName("ad_file_paths"));
        // A name with no such resource gives -1.
        assertEquals(-1, adUtils.GetLayoutByName("no_such_layout"));
    }

    /** Serves the app's 16x16 drawable as /ad.png on 127.0.0.1; anything else is a 404. */
    static HttpServer servePng() throws IOException {
        // The path is relative to the working directory, so the tests must run from the module
        // root.
        byte[] png = Files.readAllBytes(Paths.get("src/test/res/drawable/ad_close.png"));
        // Port 0 lets the system choose a free port, which callers read through getAddress; a
        // backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.png", exchange -> {
            // Sending the length ahead tells the client to read exactly png.length bytes; close
            // then ends the exchange.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        // With no executor set, start serves requests on the server's own thread, so the test
        // thread can block inside GetBitmapByUrl while the server answers.
        server.start();
        return server;
    }

    @Test
    public void bitmapByUrlDecodesOnlyA200() throws Exception {
        HttpServer server = servePng();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Bitmap bitmap = adUtils.GetBitmapByUrl(base + "/ad.png");
            assertEquals(16, bitmap.getWidth());
            // A 404 and a string that is not a URL both give null instead of throwing.
            assertNull(adUtils.GetBitmapByUrl(base + "/missing.png"));
            assertNull(adUtils.GetBitmapByUrl("no url"));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the port open; 0 means
            // exchanges still running are not waited for.
            server.stop(0);
        }
        // Once the server is stopped the connection fails, and that failure also gives null.
        assertNull(adUtils.GetBitmapByUrl(base + "/ad.png"));
    }

    @Test
    public void adapterByTypeCreatesTheClassOrGivesNull() {
        // The class is loaded by name and instantiated; a name with no class behind it gives null,
        // not an exception.
        assertTrue(adUtils.GetAdapterByType(UMLogUtil.class.getName(), InnerLogBase.class) instanceof UMLogUtil);
        assertNull(adUtils.GetAdapterByType("com.galnenix.tools.NoSuchAdapter", InnerLogBase.class));
    }

    @Test
    public void umLogIsInitialisedWithKeyAndChannelAndThenSeesTheLifecycle() {
        // setUp's InitAdSdk has already created UMLogUtil as the adapter.
        assertTrue(adUtils.get_InnerLogAdapter() instanceof UMLogUtil);
        adUtils.OnResume(app);
        // Before InitUMSDKAfterPermission, a resume does not reach MobclickAgent.
        assertNull(MobclickAgent.resumedContext);
        adUtils.InitUMSDKAfterPermission(app);
        // The key and channel come from AppConfig's umAppKey and umAppChannel.
        assertEquals("demo-app-key", UMConfigure.appKey);
        assertEquals("demo-channel", UMConfigure.channel);
        assertTrue(UMConfigure.isInit);
        adUtils.OnResume(app);
        assertSame(app, MobclickAgent.resumedContext);
        adUtils.OnPause(app);
        // OnPause reaches MobclickAgent.onPause, which clears resumedContext.
        assertNull(MobclickAgent.resumedContext);
    }

    @Test
    public void umLogDoesNothingWhenOffOrWithoutKeyOrChannel() {
        // Each config misses one condition (logging off, no key, no channel), and each must leave
        // UMConfigure untouched even after both init calls.
        for (Properties config : Arrays.asList(
                props("useUseUMLog", "0", "umAppKey", "k", "umAppChannel", "c"),
                props("useUseUMLog", "1", "umAppChannel", "c"),
                props("useUseUMLog", "1", "umAppKey", "k"))) {
            adUtils.ReloadConfigByCloudConfig(config);
            adUtils.PreInitUMSDK(app);
            adUtils.InitUMSDKAfterPermission(app);
            assertNull(UMConfigure.appKey);
            assertFalse(UMConfigure.isInit);
        }
    }

    @Test
    public void lifecycleReachesJQAdCore() {
        JQAdCore core = JQAdCore.getInstance();
        adUtils.OnResume(app);
        assertSame(app, core._context);
        assertFalse(core._isPause);
        adUtils.OnPause(app);
        assertTrue(core._isPause);
        // A wrapper around app is a different object, so the held context survives this OnDestroy.
        adUtils.OnDestroy(new ContextWrapper(app));
        assertSame(app, core._context);
        // Only the exact context stored by OnResume clears the field.
        adUtils.OnDestroy(app);
        assertNull(core._context);
    }

    @Test
    public void bundlePutRoutesByTypeAndSkipsNullsAndUnsupportedValues() {
        Bundle bundle = new Bundle();
        // put chooses the Bundle setter by the value's runtime type: String, Integer, Long and an
        // ArrayList of integers here.
        AdUtils.BundleUtil.put("text", "hello", bundle);
        AdUtils.BundleUtil.put("count", 7, bundle);
        AdUtils.BundleUtil.put("time", 7L, bundle);
        AdUtils.BundleUtil.put("ids", new ArrayList<>(Arrays.asList(1, 2)), bundle);
        AdUtils.BundleUtil.put("none", null, bundle);
        AdUtils.BundleUtil.put("object", new Object(), bundle);
        assertEquals("hello", bundle.getString("text"));
        assertEquals(7, bundle.getInt("count"));
        assertEquals(7L, bundle.getLong("time"));
        assertEquals(Arrays.asList(1, 2), bundle.getIntegerArrayList("ids"));
        // null and a plain Object are skipped without error, so six puts leave four entries.
        assertEquals(4, bundle.size());
    }
}
