/*
 * Holds one named measurement read from a JSON object: its numeric value, unit, standard labels
 * and publish time.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ComInfoData implements Serializable {

    public String std;
    public Double val;
    public String pubtime;
    public String name;
    public String unit;
    public String standard;

    public ComInfoData(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        pubtime = obj.optString("pubtime");
        // optDouble gives NaN when "val" is absent or not numeric, so val is never null after this
        // constructor but may be NaN.
        this.val = obj.optDouble("val");
        this.unit = obj.optString("unit");
        this.standard = obj.optString("standard");
        this.std = obj.optString("std");
        this.name = obj.optString("name");

    }
}
