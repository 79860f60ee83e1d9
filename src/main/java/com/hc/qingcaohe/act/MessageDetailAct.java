/*
 * Shows one message's detail screen, either from a serialized RMsgDetail passed in the Intent or
 * by asking the shared HcData for it by id and waiting for the Observer callback. init registers
 * this activity with HcData and onDestroy removes it, so update runs only while the screen exists.
 * initDataToView fills the title, date and content, then reveals at most one media area chosen by
 * msgType: text, image, video, voice or web page. Voice clips are played from a fixed folder on
 * external storage and, if missing, fetched on a background thread guarded by isDownLoading.
 */
package com.hc.qingcaohe.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.hc.qingcaohe.AsyncImageLoader;
import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.Utils;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RMsgDetail;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.LOG;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;
import com.hc.qingcaohe.utils.VoiceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class MessageDetailAct extends BaseActivity implements Observer,
		View.OnClickListener {
	private DialogUtils mDialogUtils;

	TextView tvMsgTitle;
	TextView tvMsgDate;
	TextView tvMsgContent;

	WebView mWebView;
	ImageView mImageView;
	VideoView mVideoView;
	Button btnVoice;
	LinearLayout layout_voice;

	AsyncImageLoader mAsyncImageLoader;
	DisplayImageOptions options;

	private Button top_left, btn_save;
	private TextView top_title;

	int from = 0;
	
	@Override
	protected int getLayoutId() {
		return R.layout.act_message_detail;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// Registering before any request is sent means the reply to getMessageDetail below cannot
		// arrive before this observer is attached.
		HcData.getInstance().addObserver(this);
		Intent intent = getIntent();
		mDialogUtils = new DialogUtils(this, getLayoutInflater());

		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("消息详情");
		top_left = (Button) findViewById(R.id.top_left);
		top_left.setBackgroundResource(R.drawable.icon_back);
		btn_save = (Button) findViewById(R.id.top_right);
		btn_save.setVisibility(View.GONE);
		top_left.setOnClickListener(this);

		// The image shows a placeholder while loading and a fallback image on failure, and is
		// cached in memory and on disk. Corners are rounded with radius 100, and RGB_565 uses two
		// bytes per pixel instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(com.hc.qingcaohe.R.drawable.img_no)
				.showImageOnFail(com.hc.qingcaohe.R.drawable.header_no2)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		tvMsgTitle = (TextView) findViewById(R.id.tv_title);
		tvMsgContent = (TextView) findViewById(R.id.tv_content);
		tvMsgDate = (TextView) findViewById(R.id.tv_date);
		// With fromList 0 or absent, a passed msginfo is shown directly with no network call.
		// Otherwise, or when msginfo is missing, the detail is fetched by msgid. If neither extra
		// is present the screen stays empty.
		if (intent.getIntExtra("fromList", 0) == 0) {
			if (intent.hasExtra("msginfo")) {
				RMsgDetail r = (RMsgDetail) intent.getSerializableExtra("msginfo");
				initDataToView(r);
			} else {
				if (intent.hasExtra("msgid")) {
					// The isShow check keeps a second request from reopening a loading dialog that
					// is already visible.
					if (!mDialogUtils.isShow()) {
						mDialogUtils.setText("加载中...");
						mDialogUtils.showDialog();
					}
					HcData.getInstance().getMessageDetail(intent.getStringExtra("msgid"), SettingHelper.getAccount(this));
				}				
			}
		} else {
			if (intent.hasExtra("msgid")) {
				if (!mDialogUtils.isShow()) {
					mDialogUtils.setText("加载中...");
					mDialogUtils.showDialog();
				}
				HcData.getInstance().getMessageDetail(intent.getStringExtra("msgid"), SettingHelper.getAccount(this));
			}
		}

				
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HcData.getInstance().deleteObserver(this);
	}


	void initDataToView(RMsgDetail r) {
		if(r != null)
		{
			tvMsgTitle.setText(r.msgTitle);
			tvMsgDate.setText(r.msgDate);
			// The generic content text is set first. For msgType 0 it is then replaced by
			// msgDetail, while the other types keep it alongside their media view.
			tvMsgContent.setText(r.getMsgContent());
			// Unknown msgType values fall to default and leave only the title, date and content
			// text.
			switch (r.msgType) {
			case 0:// string
				tvMsgContent.setText(r.msgDetail);
				break;
			case 1:// picture
				initImage(r.url);
				break;
			case 2:// video
				initVideo(r.url);
				break;
			case 3:// voice
				initVoice(r.url);
				break;
			case 4:// webview
				initWebView(r.url, r.msgDetail);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The views and VoiceUtils are looked up once and kept, so repeated calls reuse the same
	 * button and player helper.
	 */
	private void initVoice(String url) {
		if (layout_voice == null) {
			layout_voice = (LinearLayout) findViewById(R.id.linear_btn_voice);
		}
		layout_voice.setVisibility(View.VISIBLE);
		if (btnVoice == null) {
			btnVoice = (Button) findViewById(R.id.btn_voice);
		}
		if (mVoiceUtils == null) {
			mVoiceUtils = new VoiceUtils(btnVoice);
		}
		
		// The local copy is expected in this folder under the name Utils.getStrFileLast(url, "/")
		// returns. The click handler builds the same path to test for it and to play it.
		String mFilePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() +  "/.hc/qingcaohe/voice";
		String FileName = Utils.getStrFileLast(url, "/");
		
		layout_voice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap first checks that the SD card is readable. If the file exists, the tap
				// stops playback when isPlay is true and starts it otherwise. If the file is
				// missing, the tap starts a download unless one is already running, so the user
				// taps again once the file has arrived.
				if(!HcUtil.isSDCardCanRead())
				{
					HcUtil.showToast(MessageDetailAct.this,"未检测到SD卡，无法播放");
					return ;
				}
				File file = new File(mFilePath + "/" + FileName);
				LOG.D("onClick:"+mFilePath + "/" + FileName);
				
				if( file.exists())
				{
					if (mVoiceUtils == null) {
						mVoiceUtils = new VoiceUtils(btnVoice);
					}
					if(mVoiceUtils.isPlay())
					{
						mVoiceUtils.stopPlaying();
					}
					else
					{
						mVoiceUtils.startplay(mFilePath + "/" + FileName);
					}
				}
				else
				{
					if(isDownLoading)
					{
						HcUtil.showToast(MessageDetailAct.this,"正在加载语音文件...");
						return ;
					}
					if(url != null)
					{
						startDown(url);
						HcUtil.showToast(MessageDetailAct.this,"开始加载语音文件。。。");
					}
				}					
			}
		});
	}

	private void initWebView(String url, String msgDetail) {
		LOG.D("#initWebView url:"+ url + ",msgDetail:" + msgDetail);
		if (mWebView == null) {
			mWebView = (WebView) findViewById(R.id.webView1);
		}
		mWebView.setVisibility(View.VISIBLE);
		WebSettings mSettings = mWebView.getSettings();
		mSettings.setJavaScriptEnabled(true); // 可用JS
		mSettings.setSaveFormData(true);// 保存表单数据
		mSettings.setSavePassword(false);
		mSettings.setSupportZoom(true); // 支持缩放

		// A non-empty url wins over msgDetail. msgDetail is rendered as inline UTF-8 HTML only
		// when url is empty.
		if (!TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
			LOG.D("#initWebView webview.loadUrl");
		} else if (!TextUtils.isEmpty(msgDetail)) {
			LOG.D("#initWebView webview.loadData");
			mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
			mWebView.loadData(msgDetail, "text/html", "UTF-8");
		}
		// Returning true after loading the link in the same view keeps link taps inside this
		// WebView.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	private void initVideo(String url) {
		if (mVideoView == null) {
			mVideoView = (VideoView) findViewById(R.id.videoView1);
		}
		mVideoView.setVisibility(View.VISIBLE);

		MediaController mc = new MediaController(this);
		mc.setAnchorView(mVideoView);

		mVideoView.setMediaController(mc);
		// With an empty url the VideoView is still shown with its controls but has no source.
		if (!TextUtils.isEmpty(url)) {
			mVideoView.setVideoURI(Uri.parse(url));
		}
		mVideoView.requestFocus();

		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
			}
		});
	}

	private void initImage(String url) {
		if (mImageView == null) {
			mImageView = (ImageView) findViewById(R.id.imageView1);
		}
		mImageView.setVisibility(View.VISIBLE);
		if (mAsyncImageLoader == null) {
			mAsyncImageLoader = new AsyncImageLoader();
		}

		if (!StrUtil.isEmpty(url)) {
			// Absolute http and https URLs are loaded as given. Anything else is treated as a path
			// and appended to the fixed image host.
			if (url.contains("http:") || url.contains("https:")) {
				ImageLoader.getInstance()
						.displayImage(url, mImageView, options);
			} else {
				// relative paths are served from the image host
				ImageLoader.getInstance().displayImage(
						"http://www.image-host.example" + url, mImageView, options);
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// The loading dialog is closed for every notification, including those for other requests.
		if(mDialogUtils.isShow())
		{
			mDialogUtils.stopDialog();
		}
		if (data instanceof ErrorData) {
			ErrorData error = (ErrorData) data;
			// Only errors and details tagged reqCode 71 are acted on; other notifications only
			// close the dialog.
			if (error.reqCode == 71) {
				if (error.errorMsg != null
						&& !StrUtil.isEmpty(error.errorMsg.trim())) {
					// A non-blank server message is preferred; otherwise the toast text is derived
					// from errorCode.
					HcUtil.showToast(this, StrUtil.getErrMsg(error.errorMsg));
				} else {
					HcUtil.showToast(this,
							error.getErrorMsg(error.errorCode));
				}
			}
		}
		else if(data instanceof RMsgDetail)
		{
			RMsgDetail r = (RMsgDetail)data;
			if(r.reqCode == 71)
			{
				initDataToView(r);
			}
		}
	}
	@Override
	public void onClick(View v) {
		if (top_left != null && v == top_left) {
			onBackPressed();
		}
	}
	VoiceUtils mVoiceUtils;
	/**
	 * Written on the download thread and read on the UI thread by the voice click handler; the
	 * field is not volatile.
	 */
	boolean isDownLoading = false;
	
	/**
	 * Runs Utils.downFile off the UI thread, first joining a url without "http" to CONSTANT.Url.
	 * isDownLoading is true while the download runs and false afterwards, whether the download
	 * returned or threw.
	 */
	private void startDown(final String fileUrl) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String url;
				try{
				isDownLoading = true;
				if(!fileUrl.contains("http"))
					url = CONSTANT.Url + fileUrl;
				else {
					url = fileUrl;
				 }					
				isDownLoading = Utils.downFile(url);
				isDownLoading = false;
				}catch(Exception e) {
					e.printStackTrace();
					isDownLoading = false;
				}
				
			}
		}).start();
		
		
	}

}
