package com.hc.qingcaohe.adapter;

/**
 * 关注列表项的关注/取消关注(由所在的Activity实现), type为列表的data2
 */
public interface IFollowItem {
	void onFollow(int id, int type);

	void onFollowOut(int id, int type);
}
