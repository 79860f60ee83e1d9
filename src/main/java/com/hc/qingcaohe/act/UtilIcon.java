/*
 * Maps a pair of code strings, eeid and eletype, to one of four map marker drawables, with icon1
 * as the fallback for anything unmatched.
 */
package com.hc.qingcaohe.act;

import com.hc.qingcaohe.R;

public class UtilIcon {
	/**
	 * 获取图标
	 * 
	 * @param eeid
	 * @param eletype
	 */
	public static int Icon(String eeid, String eletype) {
		int ico = R.drawable.wyy_map_icon4;
		// eeid "0" gives icon4 for eletype "1" or "3" and icon3 for "2"; eeid "1" gives icon2 for
		// "1". Every other pair, such as ("0","5") or a null argument, ends at icon1. The
		// constant-first equals calls never throw on null.
		if ("0".equals(eeid) && "1".equals(eletype)) {
			ico = R.drawable.wyy_map_icon4;
		} else if ("0".equals(eeid) && "2".equals(eletype)) {
			ico = R.drawable.wyy_map_icon3;
		} else if ("0".equals(eeid) && "3".equals(eletype)) {
			ico = R.drawable.wyy_map_icon4;
		} else if ("1".equals(eeid) && "3".equals(eletype)) {
			ico = R.drawable.wyy_map_icon1;
		} else if ("1".equals(eeid) && "1".equals(eletype)) {
			ico = R.drawable.wyy_map_icon2;
		} else if ("1".equals(eeid) && "2".equals(eletype)) {
			ico = R.drawable.wyy_map_icon1;
		} else {
			ico = R.drawable.wyy_map_icon1;
		}
		return ico;
	}
}
