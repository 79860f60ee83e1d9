/*
 * Parses the same "hbpinfo", "rank" and "date" reply shape as RAQIRank, but builds each ranked
 * element as a CityInfo. Without hbpinfo the list stays empty and date stays an empty string.
 * reqCode is never set here.
 */
package com.hc.qingcaohe.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RAQIRank1 {

    public int reqCode = 0;
    public String date = "";
    public ArrayList<CityInfo> cities = new ArrayList<CityInfo>();

    public RAQIRank1(String s) throws JSONException {
        JSONObject j_obj = new JSONObject(s);
        if (!j_obj.isNull("hbpinfo")) {
            JSONObject j_s = j_obj.getJSONObject("hbpinfo");
            if (!j_s.isNull("rank")) {
                JSONArray j_arr = new JSONArray(j_s.getString("rank"));
                for (int i = 0; i < j_arr.length(); i++) {
                    CityInfo j = new CityInfo(j_arr.getJSONObject(i).toString());
                    cities.add(j);
                }
            }
            date = j_s.optString("date");
        }
    }
}
