/*
 * Parses a ranking reply: the "rank" array inside "hbpinfo" becomes a list of CityInfo1 entries in
 * array order, and "date" is copied as text. reqCode is not set here and stays 0.
 */
package com.hc.qingcaohe.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RAQIRank {

    public int reqCode = 0;
    public String date = "";
    public ArrayList<CityInfo1> cities = new ArrayList<CityInfo1>();

    public RAQIRank(String s) throws JSONException {
        JSONObject j_obj = new JSONObject(s);
        if (!j_obj.isNull("hbpinfo")) {
            JSONObject j_s = j_obj.getJSONObject("hbpinfo");

            if (!j_s.isNull("rank")) {
                JSONArray j_arr = new JSONArray(j_s.getString("rank"));
                for (int i = 0; i < j_arr.length(); i++) {
                    CityInfo1 j = new CityInfo1(j_arr.getJSONObject(i).toString());
                    cities.add(j);
                }
            }

            // Read after the list, so a bad rank entry throws before date is set.
            date = j_s.optString("date");
        }
    }
}
