package com.hc.qingcaohe.data;

import static org.junit.Assert.assertEquals;

import org.json.JSONException;
import org.junit.Test;

public class RMsgListTest {

	@Test
	public void parsesCountsAndMessages() throws JSONException {
		RMsgList list = new RMsgList("{\"devMsgNum\":2,\"cmmMsgNum\":1,\"actMsgNum\":0,\"msginfo\":["
				+ "{\"msgid\":7,\"msgtype\":1,\"msgtitle\":\"t\",\"msgcontent\":\"c\",\"msgdate\":\"d\"},"
				+ "{\"msgid\":8,\"msgtype\":2,\"mitems\":[{\"name\":\"a\"},{\"name\":\"b\"}]}]}");
		assertEquals(2, list.devMsgNum);
		assertEquals(1, list.cmmMsgNum);
		assertEquals(2, list.msginfos.size());
		assertEquals(7, list.msginfos.get(0).msgid);
		assertEquals("t", list.msginfos.get(0).msgTitle);
		assertEquals(2, list.msginfos.get(1).msgType);
		assertEquals("b", list.msginfos.get(1).name);
	}

	@Test(expected = JSONException.class)
	public void messageWithoutIdFailsTheList() throws JSONException {
		new RMsgList("{\"msginfo\":[{\"msgtype\":1}]}");
	}
}
