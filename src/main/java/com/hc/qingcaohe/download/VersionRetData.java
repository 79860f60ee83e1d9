package com.hc.qingcaohe.download;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionRetData {
    public int status = 0;//"status": 0,
    public String hbpinfo = "";//hbpinfo


    /**
     * Throws JSONException when data is not a JSON object; a nested hbpinfo that is not valid JSON
     * is only logged and the top-level status is kept.
     */
    public VersionRetData(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        status = json.optInt("status");
        if (!json.isNull("hbpinfo")) {
            hbpinfo = json.getString("hbpinfo");
            try {
                JSONObject json1 = new JSONObject(hbpinfo);
                // A parsable hbpinfo overrides the top-level status; a missing status inside it
                // keeps the top-level value.
                status = json1.optInt("status", status);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }
}
