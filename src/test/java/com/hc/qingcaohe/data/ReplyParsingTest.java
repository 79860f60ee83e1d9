package com.hc.qingcaohe.data;

import static org.junit.Assert.assertEquals;

import org.json.JSONException;
import org.junit.Test;

public class ReplyParsingTest {

	@Test
	public void deviceWhoseNameHasAStrayPercentIsStillRead() throws JSONException {
		DevInfo dev = new DevInfo("{\"devcode\":\"D1\",\"devname\":\"50%\",\"devport\":8899}");
		assertEquals("D1", dev.devcode);
		assertEquals("8899", dev.devport);
	}

	@Test
	public void userInfoErrorReplyWithoutHbpinfoLeavesTheFieldsEmpty() throws JSONException {
		RUserInfo info = new RUserInfo("{\"status\":45}");
		assertEquals("", info.account);
		assertEquals("", info.nickname);
	}
}
