/*
 * About screen: it shows a title, a back button and the app version, and reacts to taps on three
 * entries. The view fields are assigned by AboutAct$$ViewInjector's inject, which init relies on.
 * Tapping the site or weibo entry opens a fixed web address with ACTION_VIEW, the wechat entry
 * copies an account name to the clipboard and shows a toast, and the back button finishes the
 * activity.
 */
package com.hc.qingcaohe.act;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;

public class AboutAct extends BaseActivity {
	@InjectView(R.id.about_tv_site)
	TextView about_tv_site;
	@InjectView(R.id.about_tv_weibo)
	TextView about_tv_weibo;
	@InjectView(R.id.about_tv_wechat)
	TextView about_tv_wechat;
	@InjectView(R.id.top_title)
	TextView top_title;
	@InjectView(R.id.top_left)
	Button top_left;
	@InjectView(R.id.about_tv_1)
	TextView about_tv_1;

	@Override
	protected int getLayoutId() {
		return R.layout.act_about;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		top_title.setText("关于");
		top_left.setBackgroundResource(R.drawable.icon_back);
		// The version text comes from HCApplication.getAppVersion.
		about_tv_1.setText(HCApplication.getInstance().getAppVersion());

	}

	@OnClick({ R.id.about_tv_site, R.id.about_tv_weibo, R.id.about_tv_wechat,
			R.id.top_left })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.about_tv_site:
			Uri uri = Uri.parse("http://www.samplebrand.example");
			// If no installed app handles ACTION_VIEW for the address, startActivity throws
			// ActivityNotFoundException.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		case R.id.about_tv_weibo:
			Uri uri1 = Uri.parse("http://weibo.com/samplebrand");
			Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);
			startActivity(intent1);
			break;
		case R.id.about_tv_wechat:
			String wechat = "samplebrand";
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// The clip's label and its text are both the account name.
			ClipData clip = ClipData.newPlainText(wechat, wechat);
			cmb.setPrimaryClip(clip);
			Toast.makeText(
					AboutAct.this,
					"SampleBrand公众号已经复制到剪贴板，到微信搜索中黏贴就能找到我们啦~",
					Toast.LENGTH_LONG).show();
			break;
		case R.id.top_left:
			finish();
			break;
		}
	}

}
