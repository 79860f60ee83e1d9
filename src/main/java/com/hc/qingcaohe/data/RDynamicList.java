/*
 * Parses a feed reply: each object in the "dynamic" array under "hbpinfo" becomes a DynamicInfo,
 * kept in array order in dycList.
 */
package com.hc.qingcaohe.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDynamicList {

    public int reqCode = 0;
    public ArrayList<DynamicInfo> dycList = new ArrayList<DynamicInfo>();

    public RDynamicList(String s) throws JSONException {
        JSONObject j_obj = new JSONObject(s);
        if (!j_obj.isNull("hbpinfo")) {
            JSONObject j = j_obj.getJSONObject("hbpinfo");
            // A missing or JSON null dynamic key leaves dycList empty. An element that is not an
            // object throws JSONException from getJSONObject.
            if (!j.isNull("dynamic")) {
                JSONArray j_arr = new JSONArray(j.getString("dynamic"));
                for (int i = 0; i < j_arr.length(); i++) {
                    DynamicInfo j2 = new DynamicInfo(j_arr.getJSONObject(i).toString());
                    dycList.add(j2);
                }
            }
        }
    }
}
