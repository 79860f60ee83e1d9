/*
 * Parcelable result holding a status and a URL nested under an hbpinfo key. It can be parsed from
 * JSON or rebuilt from a Parcel.
 */
package com.hc.qingcaohe.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class HbpInfo implements Parcelable{
	public int status;
	public String url;
	
	public int type;
	
	public HbpInfo(String str) throws Exception{
		JSONObject jo = new JSONObject(str);
		if(!jo.isNull("hbpinfo")){
			// Re-parses the text of hbpinfo, so either a nested object or a string holding JSON is
			// accepted. Missing or null keys leave status 0 and url null.
			JSONObject hbpinfo = new JSONObject(jo.getString("hbpinfo"));
			if(!hbpinfo.isNull("status")){
				status = hbpinfo.getInt("status");
			}
			if(!hbpinfo.isNull("url")){
				url = hbpinfo.getString("url");
			}
		}
	}
	
	public HbpInfo(){
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match createFromParcel, which reads status and then url. type is
		// not written, so a copy made through a Parcel has type 0.
		dest.writeInt(status);
		dest.writeString(url);
	}

	public static final Creator<HbpInfo> CREATOR = new Creator<HbpInfo>() {

		@Override
		public HbpInfo createFromParcel(Parcel source) {
			HbpInfo data = new HbpInfo();
			data.status = source.readInt();
			data.url = source.readString();
			return data;
		}

		@Override
		public HbpInfo[] newArray(int size) {
			return null;
		}
	};

	public void setType(int key) {
		this.type = key;
	}
}
