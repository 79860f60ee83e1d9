package com.hc.qingcaohe.data;

/**
 * 消息中心的一条消息（表news_center）
 */
public class NewsInfo {
	private String title;
	private String content;
	private String msgid;
	private String date;
	/** 编辑状态下是否选中 */
	public boolean ischeck;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
