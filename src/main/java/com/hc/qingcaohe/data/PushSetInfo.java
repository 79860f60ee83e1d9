/*
 * Holds push settings as int switches plus start and end time strings. The string constructor
 * accepts either a reply that wraps the settings under "hbpinfo" or a flat object. toJSONStr
 * writes the flat form, so its output can be read back by the same constructor.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSetInfo implements Serializable {

    public int module;
    public int type;
    public String starttime = "00:00";// 开始时间
    public String endtime = "00:00";// 结束时间

    public int weather;// 天气类
    public int follow;// 关注
    public int comment;// 评论
    public int health;// 健康出行

    public int activity;// 活动
    public int message;// 私信
    public int alarmforcast;// 重污染预警

    /**
     * Leaves both times at "00:00" and every switch at 0.
     */
    public PushSetInfo() {

    }

    /**
     * Malformed JSON is caught and printed, leaving the defaults. On valid JSON, though, a missing
     * starttime or endtime becomes an empty string through optString, replacing the "00:00"
     * default.
     */
    public PushSetInfo(String s) {
        try {
            JSONObject j_obj = new JSONObject(s);
            if (!j_obj.isNull("hbpinfo")) {
                JSONObject j_s = j_obj.getJSONObject("hbpinfo");
                this.module = j_s.optInt("module");
                this.type = j_s.optInt("type");

                this.starttime = j_s.optString("starttime");
                this.endtime = j_s.optString("endtime");

                this.weather = j_s.optInt("weather");

                this.follow = j_s.optInt("follow");
                this.comment = j_s.optInt("comment");
                this.health = j_s.optInt("health");

                this.activity = j_s.optInt("activity");
                this.message = j_s.optInt("message");
                this.alarmforcast = j_s.optInt("alarmforcast");

            } else {
                this.module = j_obj.optInt("module");
                this.type = j_obj.optInt("type");

                this.starttime = j_obj.optString("starttime");
                this.endtime = j_obj.optString("endtime");

                this.weather = j_obj.optInt("weather");

                this.follow = j_obj.optInt("follow");
                this.comment = j_obj.optInt("comment");
                this.health = j_obj.optInt("health");

                this.activity = j_obj.optInt("activity");
                this.message = j_obj.optInt("message");
                this.alarmforcast = j_obj.optInt("alarmforcast");

            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Puts all eleven fields under the same keys the constructor reads.
     */
    public String toJSONStr() {
        JSONObject j_obj = new JSONObject();
        try {
            j_obj.put("module", this.module);
            j_obj.put("type", this.type);
            j_obj.put("starttime", this.starttime);
            j_obj.put("endtime", this.endtime);
            j_obj.put("weather", this.weather);
            j_obj.put("follow", this.follow);
            j_obj.put("comment", this.comment);
            j_obj.put("health", this.health);
            j_obj.put("activity", this.activity);
            j_obj.put("message", this.message);
            j_obj.put("alarmforcast", this.alarmforcast);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return j_obj.toString();
    }

}
