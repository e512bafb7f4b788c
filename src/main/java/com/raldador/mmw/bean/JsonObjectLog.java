/*
 * Builds the common JSON payload of a log event by filling itself with device, app, channel,
 * network and location fields when constructed. The constructor pulls values from the application
 * class, the network and game utilities, the current channel keys and the system, and calls the
 * instance helpers for android id, oaid and version data. The oaid comes from an asynchronous SDK
 * callback and is cached in a static field shared by all instances. Two static helpers read the
 * channel metadata entry and cut it at its last underscore.
 */
package com.raldador.mmw.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.raldador.mmw.MyApplication;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.util.NetworkUtils;
import com.raldador.mmw.util.SkinConfig;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectLog extends JSONObject {
    /**
     * Shared by every instance; starts empty and keeps the last non-empty oaid the SDK reported,
     * so it carries over from one log to the next.
     */
    static String oaidStr = "";

    public JsonObjectLog(Context context) {
        // Logs the channel and subchannel keys that are written to cid and scid below.
        GameUtils.logWithTag("JsonObjectLog", String.format(
                "JsonObjectLog->mainChannel:%s subChannel:%s", SkinConfig.lastSkinKey, SkinConfig.lastSkinValue));
        try {
            put("did", MyApplication.getDid());//设备id
            put("mac", NetworkUtils.getMacAddress());//MAC地址
            put("uid", "");//用户id。暂空
            // The oaid arrives through a listener; if that callback has not fired yet when getOaid
            // returns, this field is an empty string, and the logs built after it carry the oaid.
            put("oaid", getOaid(context));//oaid
            put("androidId", getAndroidId(context));//androidId
            put("versionCode", getVersionCode(context));//版本号
            put("versionName", getVersionName(context));//版本名称
            // Read once at construction; an instance used later still carries the time it was
            // built.
            put("dt", GameUtils.formatDateTime(System.currentTimeMillis()));//日志产生的时间
            put("gid", "-1");//默认为-1
            put("cid", SkinConfig.lastSkinKey);//渠道id
            put("scid", SkinConfig.lastSkinValue);//子渠道
            put("dw", context.getResources().getDisplayMetrics().widthPixels);//屏幕宽度
            put("dh", context.getResources().getDisplayMetrics().heightPixels);//屏幕高度
            put("pt", Build.MODEL.toLowerCase());//机型。 Build.MODEL
            put("st", "android");//系统类型  Android
            put("sv", Build.VERSION.RELEASE);//系统版本 Build.VERSION.RELEASE
            put("nt", NetworkUtils.getNetworkType(context));//网络类型
            put("appfl", GameUtils.formatDateTime(MyApplication.getFirstRunTime()));//首次运行时间
            put("fl", GameUtils.formatDateTime(MyApplication.getFirstRunTime()));//首次运行时间
            put("ip", NetworkUtils.getIpAddress(context));//IP地址
            put("ct", MyApplication.getCity());//城市
            put("lon", MyApplication.getLongitude());//经度
            put("lat", MyApplication.getLatitude());//纬度
            put("pv", MyApplication.getProvince());//省份
            put("v", "v1.0");//版本
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getAndroidId(Context context) {
        String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // A null id becomes an empty string, so the field is never absent from the log.
        return androidId == null || "".equals(androidId) ? "" : androidId;
    }

    /**
     * Takes the part after the last underscore of RALDADOR_CHANNEL, e.g. "x_12_34" gives "34".
     * Returns null when the value is empty or missing, or when the lookup throws.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = appInfo.metaData.getString("RALDADOR_CHANNEL");
            if (!TextUtils.isEmpty(channel)) {
                channel = channel.substring(channel.lastIndexOf("_") + 1);
                return channel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getSubChannel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = appInfo.metaData.getString("RALDADOR_CHANNEL");
            if (!TextUtils.isEmpty(channel)) {
                // Drops the first character and everything from the last underscore on. If the
                // value has no underscore, lastIndexOf gives -1, substring throws, and the catch
                // returns null, as it also does when metaData is null.
                channel = channel.substring(1, channel.lastIndexOf("_"));
                return channel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getOaid(Context context) {
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                // Ignores null, empty and the literal text null, so a bad report never replaces an
                // oaid already cached.
                if (oaid != null && !oaid.equals("") && !oaid.equals("null")) {
                    oaidStr = oaid;
                }
            }
        });
        return oaidStr;
    }

    public String getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String version;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The int code is turned into text; if the package cannot be found the field is an
            // empty string.
            version = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }
        return version;
    }

    public String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String version;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Prefixes the name with v, e.g. versionName 1.2 gives v1.2.
            version = "v" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }
        return version;
    }
}
