/*
 * Wraps a single-activity reply by handing the "hbpinfo" text to ActInfo. If hbpinfo is missing or
 * null, actInfo stays null, so callers must check it.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RActInfo implements Serializable {

    public int reqCode = 0;
    public ActInfo actInfo;

    public RActInfo(String s) throws JSONException {
        JSONObject j_obj = new JSONObject(s);
        if (!j_obj.isNull("hbpinfo")) {
            actInfo = new ActInfo(j_obj.getString("hbpinfo"));
        }
    }
}
