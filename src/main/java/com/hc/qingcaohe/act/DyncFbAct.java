/*
 * Lets the user write a short post, attach up to six pictures and publish it. Picked pictures are
 * queued in bitmaps. Publishing uploads them one at a time on a background thread through
 * PostFile, whose results come back to mHandler on the main thread. Each uploaded URL is appended
 * to imgurls, and after the last one the text and URLs go to HcData.dyncfb. The server reply
 * reaches update only while the screen is resumed, because the observer is added in onResume and
 * removed in onPause.
 */
package com.hc.qingcaohe.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.HbpInfo;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.http.PostFile;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.PopUtils;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

/**
 * 动态发布.
 */
public class DyncFbAct extends BaseActivity implements View.OnClickListener {

	private Button top_left, top_right;
	private TextView top_title;
	LinearLayout llPage;
	EditText vText;
	LinearLayout vPhotos;
	ImageView vAddImg;
	TextView vMsg;

	/**
	 * Used by closeKeyBoard to hide the soft keyboard before the picture chooser is shown.
	 */
	InputMethodManager manager;
	DialogUtils dialogUtils;

	@Override
	protected int getLayoutId() {
		return R.layout.act_dync_fb;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		dialogUtils = new DialogUtils(this,getLayoutInflater());
		popUtils = new PopUtils(DyncFbAct.this);
		// PostFile is bound to mHandler here, so every upload started by rUploadFile reports its
		// result as a message on that handler.
		postFile = new PostFile(mHandler);
		initView();
	}
    @Override
    public void onResume() {
    	super.onResume();
    	// Pairs with deleteObserver in onPause, so update only receives HcData results while this
    	// screen is in front.
    	HcData.getInstance().addObserver(this);
    }
    @Override
    public void onPause() {
    	super.onPause();
    	HcData.getInstance().deleteObserver(this);
    }

	PopUtils popUtils;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The PopUtils picture helper turns the chooser's result into a bitmap; when it returns
		// null, nothing is added.
		Bitmap bitmap = popUtils.getGetPic().GetBitMap(requestCode, resultCode, data);
		if(bitmap!=null){
			// Six pictures at most: with six already queued, a seventh is refused with a toast.
			if(bitmaps.size()>=6){
				HcUtil.showToast(this,"图片数量不得超过6张");
			}else{
				final View v_addpic = LayoutInflater.from(this).inflate(R.layout.item_addpic, null, false);
				ImageView ivPic = (ImageView) v_addpic.findViewById(R.id.ivPic);
				ImageButton vDel = (ImageButton) v_addpic.findViewById(R.id.vDel);
				ivPic.setImageBitmap(bitmap);
				// The delete button removes both the preview view and the matching bitmap from the
				// queue, so that picture is not uploaded.
				View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()){
							case R.id.vDel:
								vPhotos.removeView(v_addpic);
								bitmaps.remove(bitmap);
								break;
						}
					}
				};
				vDel.setOnClickListener(onClickListener);
				bitmaps.add(bitmap);
				vPhotos.addView(v_addpic);
			}
		}
	}

	PostFile postFile;
	/**
	 * Upload queue: rUploadFile always sends index 0, and the handler removes index 0 once its URL
	 * has arrived.
	 */
	ArrayList<Bitmap> bitmaps = new ArrayList<>();
	/**
	 * Comma-joined URLs of the pictures already uploaded, passed to dyncFb(String) once the queue
	 * is empty.
	 */
	String imgurls = "";
	/**
	 * Created during activity construction on the main thread, so dispatchMessage and its changes
	 * to bitmaps and the dialog run on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case -8:
				// A failure closes the dialog and warns only when arg1 is 0; other arg1 values
				// change nothing here.
				if (msg.arg1 == 0) {
					dialogUtils.stopDialog();
					HcUtil.showToast(DyncFbAct.this,getString(R.string.toast_post_pic_failed));
				}
				break;
			case 8:
				HbpInfo hbpInfo = (HbpInfo) msg.obj;
				if (hbpInfo != null) {
					// A success needs type 0 and a non-empty url; anything else ends the chain
					// with a failure toast.
					if (hbpInfo.type == 0 && hbpInfo.url != null
							&& !StrUtil.isEmpty(hbpInfo.url)) {
						// The first URL is stored alone and each later one gets a leading comma,
						// so URLs a then b give "a,b".
						if (TextUtils.isEmpty(imgurls)) {
							imgurls += hbpInfo.url;
						} else {
							imgurls += "," + hbpInfo.url;
						}
						if(bitmaps.size()>0){
							bitmaps.remove(0);
						}
						// Uploads are chained: the next thread starts only after the previous
						// picture's URL has come back.
						if (bitmaps.size() > 0) {
							new Thread(rUploadFile).start();
						} else {
							// With the queue empty, the dialog stays open with new text until
							// update gets the publish reply or an error.
							dialogUtils.setText("正在发布");
							dyncFb(imgurls);
						}
					} else {
						HcUtil.showToast(DyncFbAct.this,getString(R.string.toast_post_pic_failed));
						dialogUtils.stopDialog();
					}
				} else {
					dialogUtils.stopDialog();
					HcUtil.showToast(DyncFbAct.this,getString(R.string.toast_post_pic_failed));
				}
				break;
			}
		}
	};

	/**
	 * Sends only the head of the queue; the handler removes it after success. An IOException is
	 * printed here; PostFile has already reported it to the handler as a failure.
	 */
	Runnable rUploadFile = new Runnable() {
		@Override
		public void run() {
			if (bitmaps.size() > 0) {
				try {
					HashMap<String, String> map = new HashMap<>();
					map.put("type", "0");
					postFile.post(CONSTANT.Url + "uploadhdfsresource", map,
							bitmaps.get(0));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	};

	void initView() {
		top_left = (Button) findViewById(R.id.top_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right = (Button) findViewById(R.id.top_right);
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_title.setText("发布动态");
		top_right.setText("发布");
		top_right.setVisibility(View.VISIBLE);
		top_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		top_right.setTextColor(getResources().getColor(R.color.orange));
		top_right.setPadding(10, 10, 10, 10);
		top_left.setOnClickListener(this);
		top_right.setOnClickListener(this);

		llPage = (LinearLayout) findViewById(R.id.llPage);
		vText = (EditText) findViewById(R.id.vText);
		vPhotos = (LinearLayout) findViewById(R.id.vPhotos);
		vAddImg = (ImageView) findViewById(R.id.vAddImg);
		vMsg = (TextView) findViewById(R.id.vMsg);

		vAddImg.setOnClickListener(this);

		vText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts down from 140; for example, 25 typed characters show "还可以输入115字".
				int lenth = 140-s.toString().length();
				vMsg.setText("还可以输入"+lenth+"字");
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == top_left) {
			finish();
		} else if (v == top_right) {
			dyncFb();
		}else if (v == vAddImg) {
			closeKeyBoard();
			// The keyboard is hidden first, then the picture chooser is shown anchored on llPage.
			popUtils.showImgView(llPage);
		}
	}


	// 关闭软键盘
	private void closeKeyBoard() {
		View focus = this.getCurrentFocus();
		if (focus != null) {
			manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Second step of a post with pictures, called by mHandler after the last upload with the
	 * comma-joined URLs.
	 */
	private void dyncFb(String imgUrl) {
		String text = vText.getText().toString();
		HcData.getInstance().dyncfb(SettingHelper.getAccount(this), text, imgUrl);
	}

	/**
	 * Text made only of spaces counts as empty, but other whitespace does not. With no pictures
	 * the post is sent and the screen waits for the reply.
	 */
	private void dyncFb() {
		String text = vText.getText().toString();
		if (TextUtils.isEmpty(text.replaceAll(" ", ""))&&bitmaps.size()<=0) {
			HcUtil.showToast(this, "请输入内容或上传图片");
		} else {
			// Without pictures, the post goes straight to HcData with an empty image string. With
			// pictures, rUploadFile starts the upload chain and mHandler publishes afterwards. In
			// both branches the dialog cannot be cancelled.
			if (bitmaps.size() <= 0) {
				HcData.getInstance().dyncfb(SettingHelper.getAccount(this),
						text, "");
				dialogUtils.setText("正在发布");
				dialogUtils.setCancelable(false);
				dialogUtils.showDialog();
			} else {
				dialogUtils.setText("正在上传图片");
				dialogUtils.setCancelable(false);
				dialogUtils.showDialog();
				new Thread(rUploadFile).start();
			}
		}
	}

	@Override
	public void update(final Observable observable, final Object data) {
		if (data instanceof ErrorData) {
			final ErrorData errorData = (ErrorData) data;
			dialogUtils.stopDialog();
			if (errorData != null) {
				Toast.makeText(this, errorData.getErrorMsg(errorData.errorCode),
						Toast.LENGTH_LONG).show();
			}
		} else if (data instanceof RSuc) {
			RSuc rSuc = (RSuc) data;
			if (rSuc != null) {
				switch (rSuc.reqCode) {
				case 126:
					Toast.makeText(this, "发布成功", Toast.LENGTH_LONG).show();
					// RESULT_OK tells the calling screen that the post went through before this
					// one closes.
					setResult(RESULT_OK);
					finish();
					break;
				}
			}
		}
	}
}
