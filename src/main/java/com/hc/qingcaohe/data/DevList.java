/*
 * Keeps the device list stored through SettingHelper. The no-argument constructor and refresh load
 * the stored JSON array and mark each entry groupType 1, and save writes the current list back.
 * The string constructor parses a given array without that marking.
 */
package com.hc.qingcaohe.data;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.utils.SettingHelper;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DevList implements Serializable {
	public ArrayList<DevInfo> devs = new ArrayList<DevInfo>();

	/**
	 * A parse failure is only printed, and the list keeps the entries added before the failing
	 * element.
	 */
	public DevList() {
		String devs_str = SettingHelper.getDevs(HCApplication.getInstance());
		try {
			addLocDevs(devs_str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public DevList(String data) throws JSONException {
		JSONArray array = new JSONArray(data);
		int n = array.length();
		for (int i = 0; i < n; i++) {
			DevInfo info = new DevInfo(array.getJSONObject(i).toString());
			devs.add(info);
		}
	}

	public void refresh() {
		// Clearing first means the list then holds only what the stored string yields, up to any
		// parse error.
		devs.clear();
		String devs_str = SettingHelper.getDevs(HCApplication.getInstance());
		try {
			addLocDevs(devs_str);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void addLocDevs(String data) throws JSONException {
		JSONArray array = new JSONArray(data);
		int n = array.length();
		for (int i = 0; i < n; i++) {
			DevInfo info = new DevInfo(array.getJSONObject(i).toString());
			info.groupType = 1;
			devs.add(info);
		}
	}

	public JSONArray getJSONArray(int groupType) {
		JSONArray array = new JSONArray();
		for (int i = 0; i < devs.size(); i++) {
			array.put(devs.get(i).toJSONObj());
		}
		return array;
	}

	/**
	 * Overwrites the stored list with toJSONObj of every device, so only the fields toJSONObj
	 * writes survive a save followed by a reload.
	 */
	public void save() {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < devs.size(); i++) {
			jsonArray.put(devs.get(i).toJSONObj());
		}
		SettingHelper.setDevs(HCApplication.getInstance(), jsonArray.toString());
	}

}
