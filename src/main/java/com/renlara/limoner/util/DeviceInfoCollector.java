/*
 * Builds one DeviceInfo snapshot from build constants, display metrics, locale and time zone, the
 * carrier name and the active network. Each value is read straight from the platform at call time,
 * and nothing is cached.
 */
package com.renlara.limoner.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.renlara.limoner.entity.DeviceInfo;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Fills what the device tells without extra permissions. networkType is the active network's
 * ConnectivityManager type, null when there is none.
 */
public class DeviceInfoCollector {
    public static DeviceInfo collectDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.manufacturer = Build.MANUFACTURER;
        info.deviceName = Build.DEVICE;
        info.hostName = Build.HOST;
        info.cpuAbi = Build.CPU_ABI;
        info.osId = Build.VERSION.SDK_INT;
        info.osVersion = Build.VERSION.RELEASE;
        // Boot time is wall-clock time minus time since boot. At 1,000,000 ms now and 400,000 ms
        // elapsed, it gives 600,000 ms since the epoch.
        info.kernelBootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width and height are pixels in the current orientation, so rotating the device swaps
        // them, for example 1080x1920 versus 1920x1080.
        info.screenSize = dm.widthPixels + "x" + dm.heightPixels;
        info.screenDensity = String.valueOf(dm.densityDpi);
        // density is the scale factor (2.0 at 320 dpi), while densityDpi above holds the dots per
        // inch.
        info.screenPixelMetric = String.valueOf(dm.density);

        Locale locale = Locale.getDefault();
        info.language = locale.getLanguage();
        info.country = locale.getCountry();
        info.timeZone = TimeZone.getDefault().getID();

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Comes from TelephonyManager and may be empty on a device with no SIM or carrier.
        info.networkOperator = tm.getNetworkOperatorName();

        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        info.networkType = network == null ? null : network.getType();
        return info;
    }
}
