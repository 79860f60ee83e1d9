/*
 * Builds the JSON request strings for device messages. Each builder fills an inner object with the
 * device code and message fields, then wraps it under "devinfo" or "envinfo" together with an
 * "action" value from the constants below and the app IP from HCApplication. It returns the result
 * as text. A JSONException from put is caught and printed, so a builder still returns whatever was
 * put before the failure. getServerIP resolves the server host and stores its address through
 * SettingHelper, and the init builders read that stored address back as "sip".
 */
package com.hc.qingcaohe.data;

import android.text.TextUtils;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;

import java.net.InetAddress;
import java.text.DecimalFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PData {

    public static final String CONTROL_LIGHT = "switch";
    public static final String CONTROL_LIGHT2 = "status";
    public static final String C_INITDEV = "initdev";
    public static final String C_GETDATA = "report";
    public static final String C_CONTROL = "control";
    public static final String C_GETINFO = "getinfo";

    /**
     * Control message carrying one devlight value. Both control builders use the same action and
     * wrapper key, so the two differ only in the fields inside devinfo.
     */
    public static String getControlstr(String devcode, String devlight) {

        JSONObject j_content = new JSONObject();
        try {
            j_content.put("devcode", devcode);
            j_content.put("devlight", devlight);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject j_main = new JSONObject();
        try {
            j_main.put("action", PData.C_CONTROL);
            j_main.put("appip", HCApplication.getInstance().ip);
            j_main.put("devinfo", j_content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j_main.toString();
    }

    /**
     * devdate is the current time in yyyy-MM-dd HH:mm:ss form, taken when the string is built
     * rather than when it is sent.
     */
    public static String getControlstr(String devcode, String devuptime, String devlivetime) {
        JSONObject j_content = new JSONObject();
        try {
            j_content.put("devcode", devcode);
            j_content.put("devuptime", devuptime);
            j_content.put("devlivetime", devlivetime);
            j_content.put("devdate", StrUtil.getFormatDateStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject j_main = new JSONObject();
        try {
            j_main.put("action", PData.C_CONTROL);
            j_main.put("appip", HCApplication.getInstance().ip);
            j_main.put("devinfo", j_content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j_main.toString();
    }

    /**
     * In a report request the inner object goes under "envinfo" instead of "devinfo", and type is
     * sent as the string "0", not as a number.
     */
    public static String getReportPoststr(String devcode) {
        JSONObject j_content = new JSONObject();
        try {
            j_content.put("devcode", devcode);
            j_content.put("type", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject j_main = new JSONObject();
        try {
            j_main.put("action", C_GETDATA);
            j_main.put("appip", HCApplication.getInstance().ip);
            j_main.put("envinfo", j_content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j_main.toString();
    }

    public static String getInitPoststr(String devcode) {
        // The pattern always prints six decimals and forces no integer digit, so 116.4 becomes
        // "116.400000" and 0.5 becomes ".500000".
        DecimalFormat df = new DecimalFormat("###.000000");
        JSONObject j_content = new JSONObject();
        try {
            j_content.put("devcode", devcode);
            // myLoc is read from the application object and must already be set. A null myLoc
            // throws NullPointerException, which the JSONException handler does not catch.
            j_content.put("latitude", df.format(HCApplication.getInstance().myLoc.lat));
            j_content.put("longitude", df.format(HCApplication.getInstance().myLoc.lon));
            j_content.put("devdate", StrUtil.getFormatDateStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
            j_content.put("sip", SettingHelper.getServerIP(HCApplication.getInstance()));
            j_content.put("sport", CONSTANT.PORT);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject j_main = new JSONObject();
        try {
            j_main.put("action", C_INITDEV);
            j_main.put("appip", HCApplication.getInstance().ip);
            // The server address and port are repeated at the top level as well as inside envinfo.
            j_main.put("sip", SettingHelper.getServerIP(HCApplication.getInstance()));
            j_main.put("sport", CONSTANT.PORT);
            j_main.put("envinfo", j_content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j_main.toString();
    }

    public static String getInitPoststr(String devcode, CityInfo cityInfo) {
        String defaultStr;
        // With a cityId above 0 the city's own coordinates are sent. Otherwise, for example with
        // cityId 0, the one-argument overload sends the device location instead. A null cityInfo
        // throws NullPointerException here.
        if (cityInfo.cityId > 0) {
            DecimalFormat df = new DecimalFormat("###.000000");
            JSONObject j_content = new JSONObject();
            try {
                j_content.put("devcode", devcode);
                // Double.parseDouble throws NumberFormatException on a null or non-numeric value,
                // and this method does not catch it.
                j_content.put("latitude", df.format(Double.parseDouble(cityInfo.getLat())));
                j_content.put("longitude", df.format(Double.parseDouble(cityInfo.getLon())));
                j_content.put("devdate", StrUtil.getFormatDateStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
                j_content.put("sip", SettingHelper.getServerIP(HCApplication.getInstance()));
                j_content.put("sport", CONSTANT.PORT);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject j_main = new JSONObject();
            try {
                j_main.put("action", C_INITDEV);
                j_main.put("appip", HCApplication.getInstance().ip);
                j_main.put("sip", SettingHelper.getServerIP(HCApplication.getInstance()));
                j_main.put("sport", CONSTANT.PORT);
                j_main.put("envinfo", j_content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            defaultStr = j_main.toString();
        } else {
            defaultStr = getInitPoststr(devcode);
        }
        return defaultStr;
    }

    /**
     * Smallest request: only the action and the app IP, with no inner object.
     */
    public static String getGetInfoStr() {
        JSONObject j_main = new JSONObject();
        try {
            j_main.put("action", C_GETINFO);
            j_main.put("appip", HCApplication.getInstance().ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j_main.toString();
    }

    /**
     * InetAddress.toString gives the host name and the numeric address joined by "/", so after the
     * split the address is at index 1. The lookup blocks while the name resolves. Any exception,
     * including a failed lookup, is printed and leaves the stored IP unchanged.
     */
    public static void getServerIP() {
        try {
            InetAddress myServer = InetAddress.getByName(CONSTANT.IP);
            if (!TextUtils.isEmpty(myServer.toString())) {
                String[] str = myServer.toString().split("/");
                if (str.length > 1) {
                    String ip = str[1];
                    if (!TextUtils.isEmpty(ip)) {
                        SettingHelper.setServerIP(HCApplication.getInstance(), ip);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
