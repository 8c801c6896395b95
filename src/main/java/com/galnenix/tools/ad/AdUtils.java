/*
 * Singleton glue for an ad SDK. It reads the bundled AppConfig properties into SDKParamProperties
 * and stores default consent and identification flags in SharedPreferences. It also finds resource
 * ids by name through the app's generated R classes, downloads bitmaps, loads an optional logging
 * adapter by reflection, and forwards lifecycle calls to JQAdCore and that adapter. InitAdSdk must
 * run first, because most methods read _prop or _context without checking for null.
 * ReloadConfigByCloudConfig can later replace _prop and tell each ad-type singleton to refresh its
 * ids. BundleUtil is a stateless helper that writes typed values into a Bundle and skips nulls.
 */
package com.galnenix.tools.ad;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.galnenix.tools.ad.bannerad.JQBannerAd;
import com.galnenix.tools.ad.config.AdSwitcherConfig;
import com.galnenix.tools.ad.config.SDKParamProperties;
import com.galnenix.tools.ad.imagead.JQImageAd;
import com.galnenix.tools.ad.interad.JQInterAd;
import com.galnenix.tools.ad.nativead.JQNativeAd;
import com.galnenix.tools.ad.nativebannerad.JQNativeBannerAd;
import com.galnenix.tools.ad.nativeinterad.JQNativeInterAd;
import com.galnenix.tools.ad.rewardad.JQRewardAd;
import com.galnenix.tools.ad.splashad.JQSplashAd;
import com.galnenix.tools.core.JQAdCore;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class AdUtils {

    /**
     * The one shared instance, created lazily by getInstance; all the state below lives on it.
     */
    private static AdUtils instance;
    /**
     * Parsed configuration, null until InitAdSdk or ReloadConfigByCloudConfig assigns it;
     * GetIdentificationState is the only reader in this class that checks it for null first.
     */
    public SDKParamProperties _prop = null;
    /**
     * Application stored by InitAdSdk; CheckAppAbility uses it for SharedPreferences and the
     * resource lookups use its package name.
     */
    private Application _context = null;
    private AdSwitcherConfig _adSwitcherConfig = null;
    /**
     * Becomes true only after InitUMSDKAfterPermission has called the adapter's init, and nothing
     * here resets it; OnResume and OnPause forward to the adapter only while it is true.
     */
    private boolean isUMInit = false;
    /**
     * Cached logging adapter, filled on the first call of get_InnerLogAdapter and reused after
     * that.
     */
    private InnerLogBase innerLogAdapter = null;

    /**
     * The method is synchronized so that two threads calling it at the same moment cannot each
     * create their own instance.
     */
    public static synchronized AdUtils getInstance() {
        if (instance == null) {
            instance = new AdUtils();
        }
        return instance;
    }

    /**
     * Loads the asset named AppConfig as a Java properties file. If it is missing or unreadable,
     * the error is logged and an empty Properties is returned, so SDKParamProperties is then built
     * from no keys at all.
     */
    private static Properties GetProperty(Context context) {
        Properties properties = new Properties();
        AssetManager assetManager = context.getAssets();
        // try-with-resources closes the asset stream whether load succeeds or throws.
        try (InputStream inputStream = assetManager.open("AppConfig")) {
            properties.load(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("读取配置文件", "读取配置失败，请检查配置文件是否存在");
        }
        return properties;
    }

    /**
     * Returns 0 before any config has been loaded; otherwise returns the configured value as
     * stored, not limited to 0 or 1 here.
     */
    public int GetIdentificationState() {
        if (_prop == null) return 0;
        return _prop.get_useIdentification();
    }

    /**
     * Resolves the adapter once. It first tries reflective loading, and if that yields null it
     * falls back to an anonymous adapter whose four callbacks do nothing, so callers always get a
     * non-null object. The lazy check is not synchronized.
     */
    public InnerLogBase get_InnerLogAdapter() {
        if (innerLogAdapter == null) {
            innerLogAdapter = GetInterLogAdapter();
            if (innerLogAdapter == null) {
                innerLogAdapter = new InnerLogBase() {
                    @Override
                    public void preInit(Context context, String umAppkey, String umMessageSecret, String umChannel) {

                    }

                    @Override
                    public void init(Context context, String umAppkey, String umMessageSecret, String umChannel) {

                    }

                    @Override
                    public void onPause(Context context) {

                    }

                    @Override
                    public void onResume(Context context) {

                    }
                };
            }
        }
        return innerLogAdapter;
    }

    /**
     * Creates the switcher config on first use; the Set* methods below all write into this single
     * object, so values set earlier survive later calls.
     */
    public AdSwitcherConfig get_adSwitcherConfig() {
        if (_adSwitcherConfig == null) {
            _adSwitcherConfig = new AdSwitcherConfig();
        }
        return _adSwitcherConfig;
    }

    /**
     * Call order matters: _context is stored before CheckAppAbility runs, and _prop is loaded
     * before it, because CheckAppAbility dereferences both.
     */
    public void InitAdSdk(Application context) {
        this._context = context;
        InitConfig(context);
        CheckAppAbility();
    }

    /**
     * When privacy consent or real-name checks are turned off, their flags are stored as true.
     * When they are turned on, nothing is written here, so the stored value comes from elsewhere.
     * Each flag is saved with apply, which writes to disk asynchronously.
     */
    public void CheckAppAbility() {
        if (_prop.get_usePrivacyPermission() == 0) {
            //未启用隐私协议时，视为已同意
            SharedPreferences.Editor sp = _context.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE).edit();
            sp.putBoolean("userAgreementResult", true);
            sp.apply();
        }

        if (_prop.get_useIdentification() == 0) {
            //未启用实名认证时，视为已通过
            SharedPreferences.Editor sp = _context.getSharedPreferences("IdentificationState", Context.MODE_PRIVATE).edit();
            sp.putBoolean("IdentificationState", true);
            sp.apply();
        }
    }

    /**
     * Builds _prop from the bundled asset only; cloud values arrive later through
     * ReloadConfigByCloudConfig.
     */
    private void InitConfig(Context context) {
        Properties pros = GetProperty(context);
        _prop = new SDKParamProperties(pros);
    }

    /**
     * The new properties replace _prop before any RefreshId call, so ids read through AdUtils
     * during those calls come from the new set. CheckAppAbility is not rerun, so flags already
     * written under the old config stay in SharedPreferences.
     */
    public void ReloadConfigByCloudConfig(Properties properties) {
        _prop = new SDKParamProperties(properties);

        JQRewardAd.getInstance().RefreshId();
        JQInterAd.getInstance().RefreshId();
        JQImageAd.getInstance().RefreshId();
        JQBannerAd.getInstance().RefreshId();
        JQNativeAd.getInstance().RefreshId();
        JQNativeInterAd.getInstance().RefreshId();
        JQNativeBannerAd.getInstance().RefreshId();
        JQSplashAd.getInstance().RefreshId();

    }

    /**
     * This and the following Set* methods store the int exactly as given, with no range or sign
     * check, into the shared AdSwitcherConfig.
     */
    public void SetNativeBannerAdRefreshTime(int time) {
        get_adSwitcherConfig().nativeBannerAutoRefreshTime = time;
    }

    public void SetNativeAutoClose(int time) {
        get_adSwitcherConfig().nativeClickClose = time;
    }

    public void SetNativeBannerClose(int isClose) {
        get_adSwitcherConfig().nativeBannerClose = isClose;
    }

    public void SetNativePoolCount(int count) {
        get_adSwitcherConfig().nativePoolCount = count;
    }

    public void SetNativeInterPoolCount(int count) {
        get_adSwitcherConfig().nativeInterPoolCount = count;
    }

    public void SetNativeBannerPoolCount(int count) {
        get_adSwitcherConfig().nativeBannerPoolCount = count;
    }

    public void SetBannerPoolCount(int count) {
        get_adSwitcherConfig().bannerPoolCount = count;
    }

    public void SetNativeInterIsBottom(int state) {
        get_adSwitcherConfig().nativeInterAlignBottom = state;
    }

    /**
     * Reads the public static int field called name from the app's R$layout class, found through
     * the package name of _context. Any failure (class absent, field absent, or _context still
     * null) is logged and gives -1. For example, GetLayoutByName("no_such_layout") returns -1.
     */
    public int GetLayoutByName(String name) {
        int layoutId = -1;
        try {
            // "$" is the binary-name separator Class.forName needs to reach the nested class
            // R.layout.
            Class r = Class.forName(_context.getPackageName() + ".R$layout");
            Field idField = r.getField(name);
            layoutId = idField.getInt(null);
        } catch (Exception ex) {
            Log.d("AdUtils Exception", "找不到Layout ：" + name);
        }
        return layoutId;
    }

    /**
     * Same reflective lookup against R$id; returns -1 when the view id name is not found.
     */
    public int GetViewIdByName(String name) {
        int viewId = -1;
        try {
            Class r = Class.forName(_context.getPackageName() + ".R$id");
            Field idField = r.getField(name);
            viewId = idField.getInt(null);
        } catch (Exception ex) {
            Log.d("AdUtils Exception", "找不到Id ：" + name);
        }
        return viewId;
    }

    /**
     * Returns the R$color resource id for the name, not a resolved color value; returns -1 on any
     * failure.
     */
    public int GetColorByName(String name) {
        int color = -1;
        try {
            Class r = Class.forName(_context.getPackageName() + ".R$color");
            Field idField = r.getField(name);
            color = idField.getInt(null);
        } catch (Exception ex) {
            Log.d("AdUtils Exception", "找不到Color ：" + name);
        }
        return color;
    }

    /**
     * Same lookup against R$drawable, returning -1 when the name is absent.
     */
    public int GetDrawableByName(String name) {
        int drawable = -1;
        try {
            Class r = Class.forName(_context.getPackageName() + ".R$drawable");
            Field idField = r.getField(name);
            drawable = idField.getInt(null);
        } catch (Exception ex) {
            Log.d("AdUtils Exception", "找不到Drawable ：" + name);
        }
        return drawable;
    }

    /**
     * Same lookup against R$mipmap, returning -1 on failure.
     */
    public int GetMipmapByName(String name) {
        int mipmap = -1;
        try {
            Class r = Class.forName(_context.getPackageName() + ".R$mipmap");
            Field idField = r.getField(name);
            mipmap = idField.getInt(null);
        } catch (Exception ex) {
            Log.d("AdUtils Exception", "找不到Drawable ：" + name);
        }
        return mipmap;
    }

    /**
     * Same lookup against R$xml, returning -1 on failure.
     */
    public int GetXMLByName(String name) {
        int id = -1;
        try {
            Class r = Class.forName(_context.getPackageName() + ".R$xml");
            Field idField = r.getField(name);
            id = idField.getInt(null);
        } catch (Exception ex) {
            Log.d("AdUtils Exception", "找不到Drawable ：" + name);
        }
        return id;
    }


    /**
     * Fetches an image with a blocking GET, so Android requires it to run off the main thread. The
     * result is null for any response other than 200, for any exception, or when BitmapFactory
     * cannot decode the body. The connect timeout is 3000 ms.
     */
    public Bitmap GetBitmapByUrl(String urlString) {
        Bitmap bm = null;
        try {
            URL url = new URL(urlString);
            // The scheme is compared case-insensitively. Any other scheme takes the plain branch,
            // and if its connection is not an HttpURLConnection the cast throws, which the catch
            // below turns into a null result.
            if (url.getProtocol().toLowerCase().equals("https")) {
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(3000);
                // Uses the platform's default SSL context, so certificate checking follows the
                // system defaults.
                SSLContext sslContext = SSLContext.getDefault();
                conn.setSSLSocketFactory(sslContext.getSocketFactory());

                conn.setDoInput(true);
                conn.connect();
                int code = conn.getResponseCode();
                // Only HTTP 200 is decoded; every other status leaves bm null without reading the
                // body.
                if (code == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    bm = BitmapFactory.decodeStream(is);
                    is.close();
                }
            } else {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(3000);

                conn.setDoInput(true);
                conn.connect();
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    bm = BitmapFactory.decodeStream(is);
                    is.close();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bm;
    }

    /**
     * Creates the named class through its no-arg constructor. The type argument is never checked
     * at run time, so a class of the wrong type only fails with ClassCastException at the caller's
     * assignment. It returns null when the class is missing, has no accessible no-arg constructor,
     * or its constructor throws.
     */
    public <T> T GetAdapterByType(String name, Class<T> type) {
        T adapter = null;
        try {
            adapter = (T) Class.forName(name).newInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return adapter;
    }

    /**
     * Tries each candidate class name in order and returns the first one that instantiates. With
     * the single name here, it returns null whenever that logging module is not on the classpath.
     */
    public InnerLogBase GetInterLogAdapter() {
        String[] adapters = new String[]{"com.galnenix.tools.log.umlog.UMLogUtil"};
        InnerLogBase adapter = null;
        for (int i = 0; i < adapters.length; i++) {
            adapter = GetAdapterByType(adapters[i], InnerLogBase.class);
            if (adapter != null) break;
        }
        return adapter;
    }

    /**
     * The adapter gets the call only when logging is enabled (flag 1) and init has finished;
     * JQAdCore gets it every time.
     */
    public void OnResume(Context context) {
        if (_prop.get_useUseUMLog() == 1 && isUMInit) {
            get_InnerLogAdapter().onResume(context);
        }

        JQAdCore.getInstance().OnResume(context);
    }

    public void OnPause(Context context) {
        if (_prop.get_useUseUMLog() == 1 && isUMInit) {
            get_InnerLogAdapter().onPause(context);
        }

        JQAdCore.getInstance().OnPause(context);
    }

    /**
     * Only the ad core receives destroy, because InnerLogBase has no destroy callback.
     */
    public void OnDestroy(Context context) {
        JQAdCore.getInstance().OnDestroy(context);
    }

    /**
     * Does nothing unless logging is enabled and both the app key and the channel are non-empty;
     * the message secret is always passed as an empty string.
     */
    public void PreInitUMSDK(Context context) {
        if (_prop.get_useUseUMLog() == 1) {
            if (!_prop.get_umAppKey().equals("") && !_prop.get_umAppChannel().equals("")) {
                get_InnerLogAdapter().preInit(context, _prop.get_umAppKey(), "", _prop.get_umAppChannel());
            }
        }
    }

    /**
     * Runs preInit with the application context before init, then marks the adapter as ready. If
     * the key or channel is empty, nothing runs and isUMInit stays false, so OnResume and OnPause
     * keep skipping the adapter.
     */
    public void InitUMSDKAfterPermission(Context context) {
        if (_prop.get_useUseUMLog() == 1) {
            if (!_prop.get_umAppKey().equals("") && !_prop.get_umAppChannel().equals("")) {
                PreInitUMSDK(context.getApplicationContext());
                get_InnerLogAdapter().init(context, _prop.get_umAppKey(), "", _prop.get_umAppChannel());
                isUMInit = true;
            }
        }
    }


    /**
     * Each typed put writes only non-null values, so a null argument leaves any existing entry for
     * that key in the Bundle untouched.
     */
    public static class BundleUtil {
        public static void putString(String key, String value, Bundle bundle) {
            if (value != null) {
                bundle.putString(key, value);
            }
        }

        public static void putBoolean(String key, Boolean value, Bundle bundle) {
            if (value != null) {
                bundle.putBoolean(key, value);
            }
        }

        public static void putInt(String key, Integer value, Bundle bundle) {
            if (value != null) {
                bundle.putInt(key, value);
            }
        }

        public static void putLong(String key, Long value, Bundle bundle) {
            if (value != null) {
                bundle.putLong(key, value);
            }
        }

        public static void putDouble(String key, Double value, Bundle bundle) {
            if (value != null) {
                bundle.putDouble(key, value);
            }
        }

        public static void putByte(String key, Byte value, Bundle bundle) {
            if (value != null) {
                bundle.putByte(key, value);
            }
        }

        public static void putChar(String key, Character value, Bundle bundle) {
            if (value != null) {
                bundle.putChar(key, value);
            }
        }

        public static void putFloat(String key, Float value, Bundle bundle) {
            if (value != null) {
                bundle.putFloat(key, value);
            }
        }

        public static void putShort(String key, Short value, Bundle bundle) {
            if (value != null) {
                bundle.putShort(key, value);
            }
        }

        public static void putCharSequence(String key, CharSequence value, Bundle bundle) {
            if (value != null) {
                bundle.putCharSequence(key, value);
            }
        }

        public static void putStringArray(String key, String[] value, Bundle bundle) {
            if (value != null) {
                bundle.putStringArray(key, value);
            }
        }

        public static void putBooleanArray(String key, boolean[] value, Bundle bundle) {
            if (value != null) {
                bundle.putBooleanArray(key, value);
            }
        }

        public static void putIntArray(String key, int[] value, Bundle bundle) {
            if (value != null) {
                bundle.putIntArray(key, value);
            }
        }

        public static void putLongArray(String key, long[] value, Bundle bundle) {
            if (value != null) {
                bundle.putLongArray(key, value);
            }
        }

        public static void putDoubleArray(String key, double[] value, Bundle bundle) {
            if (value != null) {
                bundle.putDoubleArray(key, value);
            }
        }

        public static void putByteArray(String key, byte[] value, Bundle bundle) {
            if (value != null) {
                bundle.putByteArray(key, value);
            }
        }

        public static void putCharArray(String key, char[] value, Bundle bundle) {
            if (value != null) {
                bundle.putCharArray(key, value);
            }
        }

        public static void putFloatArray(String key, float[] value, Bundle bundle) {
            if (value != null) {
                bundle.putFloatArray(key, value);
            }
        }

        public static void putShortArray(String key, short[] value, Bundle bundle) {
            if (value != null) {
                bundle.putShortArray(key, value);
            }
        }

        public static void putCharSequenceArray(String key, CharSequence[] value, Bundle bundle) {
            if (value != null) {
                bundle.putCharSequenceArray(key, value);
            }
        }

        public static void putStringArrayList(String key, ArrayList<String> value, Bundle bundle) {
            if (value != null) {
                bundle.putStringArrayList(key, value);
            }
        }

        public static void putIntegerArrayList(String key, ArrayList<Integer> value, Bundle bundle) {
            if (value != null) {
                bundle.putIntegerArrayList(key, value);
            }
        }

        public static void putCharSequenceArrayList(String key, ArrayList<CharSequence> value, Bundle bundle) {
            if (value != null) {
                bundle.putCharSequenceArrayList(key, value);
            }
        }

        /**
         * Dispatches on the runtime type, and the order of the checks matters. String is tested
         * before CharSequence, and String[] before CharSequence[], since a String[] is also an
         * instance of CharSequence[]. Boxed numbers and chars unbox through the typed helpers.
         */
        public static void put(String key, Object object, Bundle bundle) {
            if (object != null) {
                if (object instanceof String) {
                    putString(key, (String) object, bundle);
                } else if (object instanceof Boolean) {
                    putBoolean(key, (Boolean) object, bundle);
                } else if (object instanceof Integer) {
                    putInt(key, (Integer) object, bundle);
                } else if (object instanceof Long) {
                    putLong(key, (Long) object, bundle);
                } else if (object instanceof Double) {
                    putDouble(key, (Double) object, bundle);
                } else if (object instanceof Byte) {
                    putByte(key, (Byte) object, bundle);
                } else if (object instanceof Character) {
                    putChar(key, (Character) object, bundle);
                } else if (object instanceof Float) {
                    putFloat(key, (Float) object, bundle);
                } else if (object instanceof Short) {
                    putShort(key, (Short) object, bundle);
                } else if (object instanceof CharSequence) {
                    putCharSequence(key, (CharSequence) object, bundle);
                } else if (object instanceof String[]) {
                    putStringArray(key, (String[]) object, bundle);
                } else if (object instanceof boolean[]) {
                    putBooleanArray(key, (boolean[]) object, bundle);
                } else if (object instanceof int[]) {
                    putIntArray(key, (int[]) object, bundle);
                } else if (object instanceof long[]) {
                    putLongArray(key, (long[]) object, bundle);
                } else if (object instanceof double[]) {
                    putDoubleArray(key, (double[]) object, bundle);
                } else if (object instanceof byte[]) {
                    putByteArray(key, (byte[]) object, bundle);
                } else if (object instanceof char[]) {
                    putCharArray(key, (char[]) object, bundle);
                } else if (object instanceof float[]) {
                    putFloatArray(key, (float[]) object, bundle);
                } else if (object instanceof short[]) {
                    putShortArray(key, (short[]) object, bundle);
                } else if (object instanceof CharSequence[]) {
                    putCharSequenceArray(key, (CharSequence[]) object, bundle);
                } else if (object instanceof ArrayList && ((ArrayList) object).size() > 0) {
                    ArrayList arrayList = (ArrayList) object;
                    if (arrayList.get(0) instanceof String) {
                        putStringArrayList(key, arrayList, bundle);
                    } else if (arrayList.get(0) instanceof Integer) {
                        putIntegerArrayList(key, arrayList, bundle);
                    } else if (arrayList.get(0) instanceof CharSequence) {
                        putCharSequenceArrayList(key, arrayList, bundle);
                    }
                } else {
                    // Unsupported types are logged and skipped rather than thrown, so the caller
                    // is never told that the value was not stored.
                    Log.d("BundleUtil", "Can not put " + object + "to Bundle");
                }
            } else {
                Log.d("BundleUtil", "Skipped insertion into Bundle because value is null.");
            }

        }

    }
}
