package com.hc.qingcaohe.adapter;

/**
 * 城市列表项的点击、关注、取消关注(由列表所在的Activity实现, 适配器把mContext转成它)
 */
public interface ICityItem {
	/** type: 1 城市, 0 设备 */
	void onCityItemClick(int cityId, String cityName, int type);

	void onCityAdd(int cityId, int index);

	void onCityDel(int cityId);
}
