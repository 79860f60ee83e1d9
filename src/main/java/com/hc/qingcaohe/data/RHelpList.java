/*
 * Builds a fixed, in-memory list of help question-and-answer pairs: the constructor fills list
 * through initData, and each entry is an RHelpInfo holding one question string and one answer
 * string.
 */
package com.hc.qingcaohe.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助问答列表
 */
public class RHelpList {

	public List<RHelpInfo> list=new ArrayList<RHelpInfo>();

	public RHelpList(){
		if(list==null){
			list=new ArrayList<RHelpInfo>();
		}
		initData();
	}
	
	/**
	 * Clears before adding, so calling it again resets the list to the same five entries instead
	 * of appending duplicates.
	 */
	void initData(){
		if(list==null){
			list=new ArrayList<RHelpInfo>();
		}
		list.clear();
		list.add(new RHelpInfo("Q：空气塔登录方式有哪些？","A：方法1：绿野门户网站用户可直接登录；\n方法2：在空气塔APP直接注册登录。"));
		list.add(new RHelpInfo("Q：如何修改登录密码？","A：空气塔首页，点击“设置” → “头像” → 资料编辑页面修改登录密码。"));
		list.add(new RHelpInfo("Q：新用户如何配置设备？","A：点击“连接设备” → “下一步” → 输入Wi-Fi密码 → 重新插拔设备电源，当电源指示闪烁时，点击“完成” → 设备连接成功。"));
		list.add(new RHelpInfo("Q：已经添加设备的用户，如何新增设备？",
				"A：方法1：空气塔首页，点击顶端▼按钮 → 设备管理 → 扫描新设备 → 点击“设备名称” → 点击“添加”；\n方法2：空气塔首页，点击顶端▼按钮 → 设备管理 → 右上角激活设备按钮 → 进入配置设备页面，其他操作同“新用户如何配置设备”。"));
		list.add(new RHelpInfo("Q：如何进行语音播报？", "A：空气塔首页，点击表情树或喇叭按钮，即可播报当前空气质量。若您的手机是安卓版本，请先安装语音播报插件。"));
	}

	public class RHelpInfo{
		public String q;
		public String a;

		public RHelpInfo(){
		}

		public RHelpInfo(String q,String a){
			this.q=q;
			this.a=a;
		}
	}

}
