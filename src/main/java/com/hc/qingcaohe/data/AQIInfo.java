/*
 * Holds one city's air-quality reading, parsed from the object under "hbpinfo" in a JSON response,
 * with a list of PM2.5 entries that PM2p5Info builds from each element of "pm25". The JSON
 * constructor never sets cityId, cityName or reqCode, so callers set those. writeToParcel and
 * CREATOR move the same fields in the same order. A field added to one of them must go in at the
 * same position in the other.
 */
package com.hc.qingcaohe.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AQIInfo implements Parcelable, Serializable {
	public int cityId;

	public int reqCode = 0;

	public String cityName = "";

	public int aqi;
	public int rank;
	public int rankTotal;
	public String rankdesc = "";
	public String pmvalue;
	public String type = "";
	public String level = "";
	public String desc = "";
	public String warm_tip = "";
	public String date = "";

	public ArrayList<PM2p5Info> pm2p5s = new ArrayList<PM2p5Info>();

	public AQIInfo() {

	}

	/**
	 * When "hbpinfo" is missing or null, every field keeps its default. Inside it, optInt gives 0
	 * and optString gives an empty string for absent keys.
	 */
	public AQIInfo(String data) throws JSONException {
		JSONObject o = new JSONObject(data);
		if (!o.isNull("hbpinfo")) {
			JSONObject obj = o.getJSONObject("hbpinfo");
			aqi = obj.optInt("aqi");
			rank = obj.optInt("rank");
			rankTotal = obj.optInt("cityNums");
			rankdesc = obj.optString("rankdesc");

			pmvalue = obj.optString("pmvalue");
			type = obj.optString("type");
			level = obj.optString("level");
			desc = obj.optString("desc");
			warm_tip = obj.optString("warm_tip");
			date = obj.optString("date");

			if (!obj.isNull("pm25")) {
				// The array is re-parsed from the value's string form, so "pm25" parses the same
				// whether it is a real JSON array or a string that holds one.
				JSONArray j_pm25arr = new JSONArray(obj.getString("pm25"));
				for (int i = 0; i < j_pm25arr.length(); i++) {
					PM2p5Info info = new PM2p5Info(j_pm25arr.getJSONObject(i)
							.toString());
					pm2p5s.add(info);
				}
			}
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// rankTotal and reqCode are written right after rank.
		dest.writeInt(cityId);

		dest.writeString(cityName);

		dest.writeInt(aqi);
		dest.writeInt(rank);
		dest.writeInt(rankTotal);
		dest.writeInt(reqCode);
		dest.writeString(rankdesc);

		dest.writeString(pmvalue);
		dest.writeString(type);
		dest.writeString(level);
		dest.writeString(desc);
		dest.writeString(warm_tip);
		dest.writeString(date);
		dest.writeTypedList(pm2p5s);
	}

	public static final Parcelable.Creator<AQIInfo> CREATOR = new Parcelable.Creator<AQIInfo>() {
		public AQIInfo createFromParcel(Parcel source) {
			AQIInfo data = new AQIInfo();
			data.cityId = source.readInt();

			data.cityName = source.readString();

			data.aqi = source.readInt();
			data.rank = source.readInt();
			data.rankTotal = source.readInt();
			data.reqCode = source.readInt();
			data.rankdesc = source.readString();

			data.pmvalue = source.readString();
			data.type = source.readString();
			data.level = source.readString();
			data.desc = source.readString();
			data.warm_tip = source.readString();
			data.date = source.readString();
			// This read must stay last because writeTypedList is the final write, and it fills the
			// list the no-argument constructor already created.
			source.readTypedList(data.pm2p5s, PM2p5Info.CREATOR);
			return data;
		}

		public AQIInfo[] newArray(int size) {
			return null;
		}
	};
}
