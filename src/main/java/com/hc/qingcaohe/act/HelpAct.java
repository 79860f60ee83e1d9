/*
 * Shows help content in two ways: a ListView whose adapter renders question and answer pairs from
 * an RHelpList, and a WebView that loads a fixed help page. Everything is set up once in init,
 * after the injected views exist. The only interaction is the return image, which goes back.
 */
package com.hc.qingcaohe.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.RHelpList;

public class HelpAct extends BaseActivity {
	
	@InjectView(R.id.img_top_return)
	ImageView img_return;
	
	@InjectView(R.id.top_title)
	TextView top_title;
	
	@InjectView(R.id.top_right)
	Button top_right;
	
	@InjectView(R.id.listView1)
	ListView listView;
	
	WebView mWebView;
	RHelpList dataList;
	private Context context;
	@Override
	protected int getLayoutId() {
		return R.layout.setting_help;
	}
	
	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		context = this;
		top_right.setVisibility(View.GONE);
		top_title.setText(getString(R.string.setting_menu_help));
		
		// The list shows whatever a new RHelpList holds; nothing here adds entries or notifies the
		// adapter later.
		dataList = new RHelpList();
		
		BaseAdapter baseAdapter = new BaseAdapter() {
			
			@SuppressLint("ViewHolder")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each row inflates a fresh item view and ignores convertView, so rows are never
				// recycled.
				convertView = getLayoutInflater().inflate(R.layout.item_help, null);
				TextView tv_q = (TextView) convertView.findViewById(R.id.tv_q);
				TextView tv_a = (TextView) convertView.findViewById(R.id.tv_a);
				
				RHelpList.RHelpInfo info = dataList.list.get(position);
				// Questions are drawn in orange; answers keep the color set in the layout.
				tv_q.setTextColor(getResources().getColor(R.color.orange));
				tv_q.setText(info.q);
				tv_a.setText(info.a);
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				// Every row reports id 0, so rows cannot be told apart by id.
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return dataList.list.get(position);
			}
			
			@Override
			public int getCount() {
				return dataList.list.size();
			}
		};
		listView.setAdapter(baseAdapter);
		
		mWebView = (WebView) findViewById(R.id.webView1);
		// Color 0 is fully transparent, so the activity background shows through the page.
		mWebView.setBackgroundColor(0);
		
		mWebView.getSettings().setJavaScriptEnabled(false);
		
		mWebView.loadUrl("http://www.help-site.example/help.html");
		
		mWebView.setWebViewClient(new WebViewClient() {
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view,String url) {
	                view.loadUrl(url);
	                return true;
	            }
	        });
	}

	@OnClick(R.id.img_top_return)
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Only the return image is bound to this method, so the default branch is not reached by
		// injected clicks.
		case R.id.img_top_return:
			onBackPressed();
			break;

		default:
			break;
		}
	}
}
