/*
 * Holds constants and helpers for the update check. showToast reuses one static Toast, so a new
 * message replaces the visible one instead of queueing behind it. getVersionUrl builds the
 * version-check request URL from application and device data.
 */
package com.hc.qingcaohe.download;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.StrUtil;

public class VersionUtils {
    public static boolean isLOG = true;
    public final static String FILE_DIR = "/.hc";
    public final static String APK_NAME = "/qingcaohe.apk";
    public final static String APK_INFO = "/qingcaohe";
    public final static int req_APK_NO_NOTICE = 10087;
    public final static int req_APK = 10088;
    public final static int req_DownAPK = 10089;
    //队列时使用的同一Toast
    private static Toast mToast;

    /**
     * The first call creates the Toast from ac. Later calls only swap the text and reset the
     * duration. If that throws, the old Toast is cancelled and rebuilt from the current ac. Centre
     * gravity is reapplied on every call before show.
     */
    public static void showToast(Context ac, String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(ac, msg, Toast.LENGTH_SHORT);
        } else {
            try {
                mToast.setText(msg);
                mToast.setDuration(Toast.LENGTH_SHORT);
            } catch (Exception e) {
                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }
                mToast = Toast.makeText(ac, msg, Toast.LENGTH_SHORT);
            }
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * Appends appid, a fixed ptype=1, the Android release as sversion, the app version and devid.
     * Every value except the IMEI in devid goes through StrUtil.URLEncode.
     */
    public static String getVersionUrl() {
        return CONSTANT.Url + "vcheck?appid="
                + StrUtil.URLEncode(HCApplication
                .getAppId()) + "&ptype=1" + "&sversion="
                + StrUtil.URLEncode(Build.VERSION.RELEASE)
                + "&appver="
                + StrUtil.URLEncode(HCApplication.getInstance()
                .getAppVersion()) + "&devid="
                + HCApplication.getInstance().getIMEI();
    }

}
