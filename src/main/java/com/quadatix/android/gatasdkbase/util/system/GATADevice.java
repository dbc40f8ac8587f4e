/*
 * Static helpers that gather device and environment readings: build properties, screen, storage,
 * memory, audio and brightness levels, network and carrier details, and several identifiers. The
 * identifier lookups chain together: getDeviceId tries a stored value, then IMEI, Android ID, the
 * shared adId field and finally getSoleId, which hashes and persists a random value. The public
 * static flags isGetDevice and isGetAndroidId gate the hardware-address, IP and Android ID reads.
 * The shared DecimalFormat formats every percentage and size to two decimals. getCapabilities
 * packs proxy, SIM and Google Play checks into one bit mask.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.HashUtil;
import com.quadatix.android.gatasdkbase.util.PrefsUtil;
import com.quadatix.android.gatasdkbase.util.StringUtil;

import java.io.File;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class GATADevice {

    public static int battery = 0;
    public static int batteryFlag;
    public static int batteryStatus;
    /**
     * When false, getConnectedWifiMac and getMac return an empty string and getIp returns its
     * fallback address, all without touching WifiManager.
     */
    public static boolean isGetDevice = true;
    /**
     * When false, getAndroidID returns an empty string, so getDeviceId moves on to adId and
     * getSoleId, and getSoleId hashes the UUID alone.
     */
    public static boolean isGetAndroidId = true;
    /**
     * This is the third fallback in getDeviceId, after IMEI and Android ID, and stays null until
     * something assigns it.
     */
    public static String adId;
    /**
     * Two-decimal pattern shared by the brightness, volume, disk and RAM formatters, e.g. 0.5
     * becomes "0.50".
     */
    static DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public static String getAndroidID(Context context) {
        String androidID = "";
        if (!isGetAndroidId) {
            return "";
        }
        try {
            androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
        return androidID;
    }

    public static String getBrightness(Context ctx) {
        double currentBrightness = 0;
        try {
            // This reads brightness on the 0 to 255 scale; if the setting is missing it stays 0
            // and the result is "0.00".
            currentBrightness = Settings.System.getInt(ctx.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        double maxBrightness = 255;
        // The value is a percent of 255, e.g. 128 / 255 * 100 = 50.196..., which is formatted as
        // "50.20".
        double rate = currentBrightness / maxBrightness * 100;
        return decimalFormat.format(rate);
    }

    /**
     * An absent or unknown SIM state gives false and any other state gives true, but a restricted
     * environment turns the result into false regardless.
     */
    private static boolean ishasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        boolean hasSim = true;
        switch (telephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
                hasSim = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                hasSim = false;
                break;
        }
        // the restriction check runs regardless of the SIM state
        if (EnvironmentUtil.isRestricted(context)) {
            return false;
        }
        return hasSim;
    }

    public static Integer getCapabilities(Context ctx) {
        boolean isWifiProxy = isWifiProxy(ctx);
        boolean isSim = ishasSimCard(ctx);
        boolean isgude=isGooglePlay(ctx.getApplicationContext());
        // Bit value 1 means a proxy is set, 2 means a usable SIM and 16 means Google Play; e.g. a
        // proxy plus Google Play with no SIM gives 1 | 16 = 17.
        return (isWifiProxy ? 1 : 0) | (isSim ? 2 : 0) |(isgude?16:0);
    }

    /**
     * Returns the BSSID of the connected access point, null when WifiManager or the connection
     * info is missing or the call throws, and "" when isGetDevice is off.
     */
    public static String getConnectedWifiMac(Context ctx) {
        if (isGetDevice == false) {
            return "";
        }

        String wifimac = null;
        try {
            WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo info = wm.getConnectionInfo();
                if (info != null) {
                    wifimac = info.getBSSID();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifimac;
    }

    public static String getCuid(Context ctx) {
        // The first call generates a random UUID and persists it through PrefsUtil, so later calls
        // reuse the same value.
        String uuid = PrefsUtil.readCuid(ctx);
        if (StringUtil.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PrefsUtil.saveCuid(ctx, uuid);
        }
        return uuid;
    }

    public static String getDeviceBrand(Context context) {
        return Build.BRAND;
    }

    public static String getDeviceHardware() {
        return Build.HARDWARE;
    }

    public static String getDeviceHost() {
        return Build.HOST;
    }

    /**
     * Each fallback runs only while the value is still empty: stored id, IMEI, Android ID, adId,
     * then getSoleId. This method does not write its result back to PrefsUtil.
     */
    public static String getDeviceId(Context ctx) {
        String deviceId = PrefsUtil.readDeviceId(ctx);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getImei(ctx);
            if (TextUtils.isEmpty(deviceId))
                deviceId = getAndroidID(ctx);
            if (TextUtils.isEmpty(deviceId))
                deviceId = adId;
            if (TextUtils.isEmpty(deviceId))
                deviceId = getSoleId(ctx);
            // Turns null from every source into an empty string, so callers never receive null
            // from this method.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "";
            }
        }
        return deviceId;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getDeviceTags() {
        return Build.TAGS;
    }

    public static String getDeviceType(Context ctx) {
        return android.os.Build.MODEL;
    }

    public static String getFreeDisk() {
        String freeDisk;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            // blockSize is held as a long, so the multiplication below runs in long arithmetic and
            // large partitions do not overflow int.
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Available bytes on the data partition divided by 1024 give KiB, e.g. 2048 blocks of
            // 4096 bytes gives 8192, formatted as "8192.00".
            freeDisk = decimalFormat.format(availableBlocks * blockSize / 1024);
        } catch (Exception e) {
            e.printStackTrace();
            freeDisk = "";
        }
        return freeDisk;
    }

    public static String getFreeRAM(Context context) {
        String freeRam;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);

            // availMem is in bytes, and the integer division to KiB drops the fraction before
            // formatting, so the decimals are always ".00".
            freeRam = decimalFormat.format(mi.availMem / 1024);
        } catch (Exception e) {
            e.printStackTrace();
            freeRam = "";
        }
        return freeRam;
    }

    public static String getImei(Context ctx) {
        return ImeiUtil.getImei(ctx);
    }

    public static String getImeis(Context ctx) {
        // The resolved device id, which may itself be the IMEI or a later fallback, is handed to
        // ImeiUtil.
        return ImeiUtil.getImeis(ctx, getDeviceId(ctx));
    }

    public static String getIp(Context ctx) {
        // This value is returned unchanged when isGetDevice is off, Wi-Fi is disabled or an
        // exception occurs.
        String ipAdd = "10.0.0.1";
        if (isGetDevice == false) {
            return ipAdd;
        }
        try {
            WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled() == false) {
                return ipAdd;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ip = wifiInfo.getIpAddress();
            ipAdd = ((ip & 0xff)) + "." + (((ip >> 8) & 0xff)) + "." + (((ip >> 16) & 0xff)) + "."
                    + (((ip >> 24) & 0xff));
            return ipAdd;
        } catch (Exception e) {
            e.printStackTrace();
            return ipAdd;
        }
    }

    public static String getKeyboard(Context ctx) {
        return KeyboardUtil.getKeyboard(ctx);
    }

    public static String getMac(Context ctx) {
        // This path returns "", but disabled Wi-Fi and exceptions return null, so callers must
        // handle both.
        if (isGetDevice == false) {
            return "";
        }
        try {
            WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled() == false) {
                return null;
            }
            String mac = null;
            // From Android 6 on, the address is read from the wlan0 network interface instead of
            // from WifiInfo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mac = getWifiMacAddressAbove6();
            } else {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                mac = wifiInfo.getMacAddress();
            }
            return mac;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public static String getNetworkType(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Raw subtype codes are grouped into 2G, 3G or 4G and prefixed with the SIM
                // operator name. Any other mobile subtype, any other network type, or no active
                // network falls through to "NONE".
                switch (activeNetwork.getSubtype()) {
                    case 4:
                    case 1:
                    case 2:
                    case 11:
                    case 7:
                        return getOperator(ctx) + "2G";
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return getOperator(ctx) + "3G";
                    case 13:
                        return getOperator(ctx) + "4G";
                }
            }
        }
        return "NONE";
    }

    public static String getOperator(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimOperatorName();
    }

    public static String getOs() {
        return Build.VERSION.RELEASE;
    }

    public static String getResolution(Context ctx) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        display.getMetrics(dm);
        // Width and height of the default display in pixels, joined by '*', e.g. "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * The first call concatenates a random UUID with the Android ID, hashes it and persists it, so
     * later calls return the stored hash.
     */
    public static String getSoleId(Context ctx) {
        String soleId = PrefsUtil.readSoleId(ctx);
        if (StringUtil.isEmpty(soleId)) {
            String uuid = UUID.randomUUID().toString();
            String androidId = getAndroidID(ctx);
            soleId = HashUtil.hash(uuid + androidId);
            PrefsUtil.saveSoleId(ctx, soleId);
        }
        return soleId;
    }

    public static String getSystemLanguage(Context ctx) {
        Locale locale = ctx.getResources().getConfiguration().locale;
        // Only the language code is returned, without the country.
        return locale.getLanguage();
    }

    public static Long getSystemUptime() {
        if (Build.VERSION.SDK_INT >= 17) {
            // Wall-clock time minus time since boot (nanoseconds converted to milliseconds) gives
            // the boot moment as epoch milliseconds. Releases before API 17 get 0.
            return System.currentTimeMillis() - android.os.SystemClock.elapsedRealtimeNanos() / 1000000;
        }
        return 0L;
    }

    public static String getTotalDisk() {
        String totalDisk;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Same computation as getFreeDisk but over the total block count, giving total KiB.
            totalDisk = decimalFormat.format(totalBlocks * blockSize / 1024);
        } catch (Exception e) {
            e.printStackTrace();
            totalDisk = "";
        }
        return totalDisk;
    }

    public static String getTotalRAM(Context context) {
        String totalRam;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // totalMem in bytes is integer-divided to KiB before formatting.
            totalRam = decimalFormat.format(mi.totalMem / 1024);
        } catch (Exception e) {
            e.printStackTrace();
            totalRam = "";
        }
        return totalRam;
    }

    public static String getUserAgent(Context ctx) {
        try {
            if (ctx != null) {
                // A new WebView is created just to read its default user agent; a null context or
                // any exception yields null.
                return StringUtil.cleanUserAgent(new WebView(ctx).getSettings().getUserAgentString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getVolume(Context ctx) {
        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        double maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        double currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Music-stream volume as a percent of its maximum, guarded against a zero maximum; e.g. 7
        // of 15 gives 46.666..., formatted as "46.67".
        double rate = maxVolume == 0 ? 0 : currentVolume / maxVolume * 100;
        return decimalFormat.format(rate);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getWifiMacAddressAbove6() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    // Removes the trailing colon that the per-byte format leaves at the end.
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();

            }
        } catch (Exception e) {
        }
        return "";
    }

    private static boolean isGooglePlay(Context ctx) {
        return GooglePlayUtil.isGooglePlay(ctx);
    }

    private static boolean isWifiProxy(Context ctx) {
        // On API 14 and later the JVM http proxy properties are read, with -1 standing for no
        // port; older releases ask android.net.Proxy. A proxy counts only when both a host and a
        // port are present.
        boolean isIceCreamOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (isIceCreamOrLater) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A non-numeric port property throws NumberFormatException, which escapes this method
            // and getCapabilities.
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = android.net.Proxy.getHost(ctx);
            proxyPort = android.net.Proxy.getPort(ctx);
        }
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }
}
