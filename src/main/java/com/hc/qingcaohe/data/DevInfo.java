/*
 * Describes one device, built from a JSON object, written back as JSON by toJSONObj and passed
 * between components as a Parcelable. The JSON constructor URL-decodes the name, defaults the
 * port, and accepts the city code and region name under lower-case or camel-case keys. toJSONObj,
 * writeToParcel and CREATOR each carry a different set of fields, so a field that must survive one
 * of these paths has to be added there explicitly. setLocate fills the position from the app-wide
 * current location held by HCApplication.
 */
package com.hc.qingcaohe.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.utils.StrUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevInfo implements Parcelable {
	public String isstate = "";

	public String getIsstate() {
		return isstate;
	}

	public void setIsstate(String isstate) {
		this.isstate = isstate;
	}

	private String normal;

	public String getNormal() {
		return normal;
	}

	public void setNormal(String normal) {
		this.normal = normal;
	}

	private String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String devcode = "";
	public String devname = "";
	public String devip = "";
	public String devmac = "";
	public String devport = "";
	public String devstatus = "1";

	private boolean isLocate = false;

	public int isonline;
	public boolean isOnline = false;
	public ArrayList<ElementInfo> eles = new ArrayList<ElementInfo>();

	/**
	 * The JSON constructor overwrites this default with optString, so it becomes "" when
	 * "devuptime" is absent.
	 */
	public String devuptime = "10";
	public int roomtypeid = 0;
	public int type = 0;
	public static final int TYPE_DEVICE = 0;
	public static final int TYPE_CITY = 1;
	public boolean open = false;
	public int showType = 0;
	public String showTitle = "";
	public int groupType = 0;
	public boolean isMenu = false;
	public boolean isCur = false;

	public String devlight = "";
	public double devlat;
	public double devlon;
	public String cityName = "";
	public int cityId;
	public String isshow;
	public String energyMode;
	public String bindType;
	public int LocateState = 0;

	public DevInfo() {

	}

	/**
	 * Turning location on replaces both coordinates with the app's current location, but only when
	 * either coordinate is 0 and both current values are non-null. For example, devlat 31.2 with
	 * devlon 0 gets both copied. Turning location off sets both to 0.
	 */
	public void setLocate(boolean isLocate) {
		this.isLocate = isLocate;
		if (this.isLocate) {
			// fill in a missing position from the current location
			if ((devlon == 0) || (devlat == 0)) {
				if ((HCApplication.getInstance().myLoc.lon != null)
						&& (HCApplication.getInstance().myLoc.lat != null)) {
					devlon = HCApplication.getInstance().myLoc.lon;
					devlat = HCApplication.getInstance().myLoc.lat;
				}
			}
		} else {
			devlon = 0;
			devlat = 0;
		}
	}

	public boolean isLocate() {
		return isLocate;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public DevInfo(String data) throws JSONException {
		JSONObject obj = new JSONObject(data);
		devcode = obj.optString("devcode");
		try {
			// The name arrives URL-encoded, so "a%20b" becomes "a b". On a malformed escape,
			// decode throws IllegalArgumentException and devname keeps its empty default.
			devname = URLDecoder.decode(obj.optString("devname"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		devip = obj.optString("devip");
		devmac = obj.optString("devmac");
		devport = obj.optString("devport");
		if (StrUtil.isEmpty(devport)) {
			devport = "9999";
		}
		// Only a present, non-null "devstatus" replaces the default "1".
		if (!obj.isNull("devstatus")) {
			devstatus = obj.getString("devstatus");
		}
		// Coordinates stay 0 when absent or null, which is the value setLocate treats as missing.
		if (!obj.isNull("latitude")) {
			devlat = obj.optDouble("latitude");
		}
		if (!obj.isNull("longitude")) {
			devlon = obj.optDouble("longitude");
		}
		devuptime = obj.optString("devuptime");
		roomtypeid = obj.optInt("roomtypeid");

		if (!obj.isNull("elementinfo")) {
			// The element list is re-parsed from its string form and each object is handed to
			// ElementInfo in array order.
			JSONArray array = new JSONArray(obj.getString("elementinfo"));
			int n = array.length();
			for (int i = 0; i < n; i++) {
				ElementInfo info = new ElementInfo(array.getJSONObject(i)
						.toString());
				eles.add(info);
			}
		}

		devlight = obj.optString("devlight");
		cityId = obj.optInt("aliascode");
		cityName = obj.optString("regionname");
		energyMode = obj.optString("energyMode");
		bindType = obj.optString("bindType");
		isshow = obj.optString("isshow");
		// The camel-case keys are used only when the lower-case ones give 0 or empty, so the
		// lower-case key wins when both are present.
		if(cityId == 0){
			cityId = obj.optInt("aliasCode");
		}
		if(TextUtils.isEmpty(cityName)){
			cityName = obj.optString("regionName");
		}
		devip = StrUtil.checkStr(devip);
		devname = StrUtil.checkStr(devname);
	}

	/**
	 * A device title is the name followed by the city in 【】 brackets, so name "Hall" with city
	 * "Paris" gives "Hall【Paris】". Any type other than the two constants gives "".
	 */
	public String getDisplayTitle() {
		if (type == TYPE_CITY) {
			return cityName;
		} else if (type == TYPE_DEVICE) {
			return devname + "【" + cityName + "】";
		}
		return "";
	}

	/**
	 * Writes the city code and region under the lower-case keys, which the JSON constructor reads
	 * first, so DevList.save output parses back to the same values. eles, devlight, energyMode and
	 * isshow are not written.
	 */
	public JSONObject toJSONObj() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("devcode", devcode);
			obj.put("devname", devname);
			obj.put("devip", devip);
			obj.put("devmac", devmac);
			obj.put("devport", devport);
			obj.put("devstatus", devstatus);
			obj.put("devuptime", devuptime);
			obj.put("roomtypeid", roomtypeid);

			obj.put("aliascode", cityId);
			obj.put("regionname", cityName);
			obj.put("latitude", devlat);
			obj.put("longitude", devlon);
			obj.put("bindType", bindType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(devcode);
		dest.writeString(devname);
		dest.writeString(devip);
		dest.writeString(devmac);
		dest.writeString(devport);
		dest.writeString(devstatus);
		dest.writeString(devuptime);
		dest.writeInt(roomtypeid);

		dest.writeString(cityName);
		dest.writeInt(cityId);
		dest.writeString(bindType);
		dest.writeString(normal);
		dest.writeString(state);
		dest.writeInt(isonline);
		dest.writeDouble(devlat);
		dest.writeDouble(devlon);
		dest.writeString(isshow);
		dest.writeString(energyMode);
		dest.writeInt(LocateState);
	}

	public static final Creator<DevInfo> CREATOR = new Creator<DevInfo>() {
		public DevInfo createFromParcel(Parcel source) {
			// Fields not read here, such as eles, type, groupType, isOnline and isLocate, keep the
			// defaults of the no-argument constructor.
			DevInfo data = new DevInfo();
			data.devcode = source.readString();
			data.devname = source.readString();
			data.devip = source.readString();
			data.devmac = source.readString();
			data.devport = source.readString();
			data.devstatus = source.readString();
			data.devuptime = source.readString();
			data.roomtypeid = source.readInt();
			data.cityName = source.readString();
			data.cityId = source.readInt();
			data.bindType = source.readString();
			data.normal = source.readString();
			data.state = source.readString();
			data.isonline = source.readInt();
			data.devlat = source.readDouble();
			data.devlon = source.readDouble();
			data.isshow = source.readString();
			data.energyMode = source.readString();
			data.LocateState = source.readInt();
			return data;
		}

		public DevInfo[] newArray(int size) {
			return null;
		}

	};
}
