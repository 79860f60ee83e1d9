package com.hc.qingcaohe.adapter;

import com.hc.qingcaohe.data.DevInfo;

/**
 * 设备列表的行回调（由列表所在的界面实现）
 */
public interface IDevItem {
	void onItemInfoClick(int position, boolean open);

	void onItemClick(DevInfo devInfo);

	void onDevSet(DevInfo devInfo);

	void onDevAdd(DevInfo devInfo);

	void onDevDel(DevInfo devInfo);
}
