/*
 * Holds one air-quality reading: an id, an address, aqi and three description strings. It can be
 * built from a JSON object string, passed between Android components as a Parcelable, or written
 * with Java serialization.
 */
package com.hc.qingcaohe.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PM2p5Info implements Parcelable, Serializable {

    public int id;// 城市id
    public String address = "";// 地址
    public int aqi;// aqi

    public String level_desc = "";// level_desc
    public String air_desc = "";// air_desc
    public String main_pol = "";// main_pol

    /**
     * Used by CREATOR, which fills the fields itself after construction.
     */
    public PM2p5Info() {
    }

    /**
     * A missing key gives 0 for a number and an empty string for a text; only malformed JSON
     * throws.
     */
    public PM2p5Info(String s) throws JSONException {
        JSONObject j_obj = new JSONObject(s);
        this.id = j_obj.optInt("id");
        this.address = j_obj.optString("address");
        this.aqi = j_obj.optInt("aqi");

        this.level_desc = j_obj.optString("level_desc");
        this.air_desc = j_obj.optString("air_desc");
        this.main_pol = j_obj.optString("main_pol");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: int, string, int, then
     * three strings. A new field must go at the same position in both methods, or every later
     * value is read from the wrong slot.
     */
    public static final Creator<PM2p5Info> CREATOR = new Creator<PM2p5Info>() {
        public PM2p5Info createFromParcel(Parcel source) {

            PM2p5Info j_ele = new PM2p5Info();

            j_ele.id = source.readInt();
            j_ele.address = source.readString();
            j_ele.aqi = source.readInt();

            j_ele.level_desc = source.readString();
            j_ele.air_desc = source.readString();
            j_ele.main_pol = source.readString();

            return j_ele;

        }

        public PM2p5Info[] newArray(int size) {
            return new PM2p5Info[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.address);
        dest.writeInt(this.aqi);

        dest.writeString(this.level_desc);
        dest.writeString(this.air_desc);
        dest.writeString(this.main_pol);
    }

}
