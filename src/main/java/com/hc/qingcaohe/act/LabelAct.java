/*
 * Lets the user keep up to three text tags in three fixed slots, each with a delete icon. The
 * starting tags arrive comma-separated in the "et1" extra. A new tag typed into et_label goes to
 * the first free slot, and the counter i tracks how many slots are filled. Deleting a slot shifts
 * the later tags down, so filled slots stay contiguous from the first. The back button joins the
 * filled slots with commas and returns them under "STEP1RESULT" with result code 110.
 */
package com.hc.qingcaohe.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;

import java.io.UnsupportedEncodingException;

public class LabelAct extends BaseActivity implements View.OnClickListener {

	String str_et_label;
	String str_label;
	ImageView img_label00, img_label01, img_label02, img_label_empty;
	TextView tv_label00, tv_label01, tv_label02;
	private Button top_left,bt_label_add;
	private Context context;
	String label;
	private TextView top_title;
	private TextView mTextView;
	EditText et_label;
	/**
	 * Set by the text watcher: 0 when the text captured before a change is under 4 GBK bytes, 1
	 * otherwise.
	 */
	int label_z = 0;
	/**
	 * Number of filled tag slots, from 0 to 3; it picks the slot that bt_label_add writes next.
	 */
	int i = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.act_label;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		context = LabelAct.this;
		top_left = (Button) findViewById(R.id.top_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_left.setBackgroundResource(R.drawable.icon_back);
		Intent it = getIntent();
		// The "et1" extra is required, because the split below runs on it directly.
		this.str_label = it.getStringExtra("et1");
		this.str_label = this.str_label.toString();
		String[] newsplitstr = str_label.split(",");

		top_title.setText("标签");
		top_left.setOnClickListener(this);
		et_label = (EditText) findViewById(R.id.et_label);
		mTextView = (TextView) findViewById(R.id.mTextView);
		// 添加监听
		et_label.addTextChangedListener(mTextWatcher);
		img_label00 = (ImageView) findViewById(R.id.img_label00);
		img_label00.setOnClickListener(this);
		img_label01 = (ImageView) findViewById(R.id.img_label01);
		img_label01.setOnClickListener(this);
		img_label02 = (ImageView) findViewById(R.id.img_label02);
		img_label02.setOnClickListener(this);
		// 清除文本
		img_label_empty = (ImageView) findViewById(R.id.img_label_empty);
		img_label_empty.setOnClickListener(this);
		// 添加按钮
		bt_label_add = (Button) findViewById(R.id.bt_label_add);
		bt_label_add.setOnClickListener(this);

		tv_label00 = (TextView) findViewById(R.id.tv_label00);
		tv_label01 = (TextView) findViewById(R.id.tv_label01);
		tv_label02 = (TextView) findViewById(R.id.tv_label02);
		// Only the first three parts are shown, and i ends as the smaller of the part count and 3.
		// For "ab,cd", slots 0 and 1 are filled and i becomes 2.
		for (int j = 0; j < newsplitstr.length; j++) {
			if (j == 0) {
				tv_label00.setText(newsplitstr[j]);
				tv_label00.setVisibility(View.VISIBLE);
				img_label00.setVisibility(View.VISIBLE);
				i = 1;
			}
			if (j == 1) {
				tv_label01.setText(newsplitstr[j]);
				tv_label01.setVisibility(View.VISIBLE);
				img_label01.setVisibility(View.VISIBLE);
				i = 2;
			}
			if (j == 2) {
				tv_label02.setText(newsplitstr[j]);
				tv_label02.setVisibility(View.VISIBLE);
				img_label02.setVisibility(View.VISIBLE);
				i = 3;
			}
		}
		// An empty extra splits into one empty part, which the loop put in slot 0. A first part
		// under 2 characters is hidden again and i is reset to 0, while later slots are left as
		// set.
		if(newsplitstr[0].toString().length()<2){
			tv_label00.setVisibility(View.GONE);
			img_label00.setVisibility(View.GONE);
			i=0;
		}
		tv_label00.setOnClickListener(this);
		tv_label01.setOnClickListener(LabelAct.this);
		tv_label02.setOnClickListener(LabelAct.this);
	}

	@Override
	public void onClick(View v) {

		int m_v = v.getId();
		switch (m_v) {
		case R.id.top_left:
			Intent it = new Intent();
			// The checks rely on filled slots being contiguous: the first empty slot ends the
			// list, so two tags give "first,second".
			if(tv_label00.getText().toString().trim().length()==0){
				label="";
				it.putExtra("STEP1RESULT",label);
				setResult(110, it);
				finish();
			}else if(tv_label01.getText().toString().trim().length()==0){
				label=tv_label00.getText().toString();
				it.putExtra("STEP1RESULT",label);
				setResult(110, it);
				finish();
			}else if(tv_label02.getText().toString().trim().length()==0){
				label=tv_label00.getText().toString()+","+tv_label01.getText().toString();
				it.putExtra("STEP1RESULT",label);
				setResult(110, it);
				finish();
			}else {
				label=tv_label00.getText().toString()+","+tv_label01.getText().toString()+","+tv_label02.getText().toString();
				it.putExtra("STEP1RESULT",label);
				setResult(110, it);
				finish();
			}
			
			break;
		// 添加
		case R.id.bt_label_add:
			str_et_label = et_label.getText().toString().trim();
			try {
				// Length is counted in GBK bytes, where a Chinese character counts 2 and an ASCII
				// character 1. The minimum is therefore two Chinese characters or four letters.
				if (str_et_label.getBytes("GBK").length >= 4) {
					switch (i) {
					case 0:
						tv_label00.setText(str_et_label);
						tv_label00.setVisibility(View.VISIBLE);
						img_label00.setVisibility(View.VISIBLE);
						et_label.setText("");
						i++;
						break;
					case 1:
						// A tag equal to an existing one after trimming is rejected. The input is
						// cleared and i advanced only when a slot is written.
						if (!tv_label00.getText().toString().trim().equals(str_et_label)) {
							tv_label01.setText(str_et_label);
							tv_label01.setVisibility(View.VISIBLE);
							img_label01.setVisibility(View.VISIBLE);
							et_label.setText("");
							i++;
						} else {
							HcUtil.showToast(context,
									this.getString(R.string.toast_saveuser_nickname_length3));
						}
						break;
					case 2:
						// Both earlier slots are compared, and a match with either rejects the
						// tag.
						if (tv_label00.getText().toString().trim().equals(str_et_label) | tv_label01.getText().toString().trim().equals(str_et_label)) {
							HcUtil.showToast(context,
									this.getString(R.string.toast_saveuser_nickname_length3));
						}else{
							tv_label02.setText(str_et_label);
							tv_label02.setVisibility(View.VISIBLE);
							img_label02.setVisibility(View.VISIBLE);
							et_label.setText("");
							i++;
						}
						break;
					// All three slots are full, so nothing is added.
					case 3:
						HcUtil.showToast(context,
								this.getString(R.string.toast_saveuser_nickname_length1));
						
						break;
					}
				} else {
					HcUtil.showToast(context,
							this.getString(R.string.toast_saveuser_nickname_length2));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		// 清除
		case R.id.img_label_empty:
			// Clears only the input box, not any saved tag.
			et_label.setText(null);
			break;
		// Each delete icon removes its own slot through textView.
		case R.id.img_label00:
			textView(0);
			break;
		case R.id.img_label01:
			textView(1);
			break;
		case R.id.img_label02:
			textView(2);
			break;
		}

	}

	TextWatcher mTextWatcher = new TextWatcher() {
		// afterTextChanged measures this text, captured before each change, rather than s.
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			mTextView.setText(s);
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = et_label.getSelectionStart();
			editEnd = et_label.getSelectionEnd();
			try {
				// Above 20 GBK bytes, for example 11 Chinese characters at 22 bytes, a toast is
				// shown and the character before the cursor is removed, along with any selected
				// text.
				if (temp.toString().trim().getBytes("GBK").length > 20) {
					Toast.makeText(LabelAct.this, "你输入的字数已经超过20个字符！",
							Toast.LENGTH_SHORT).show();
					// At position 0 nothing precedes the cursor, so nothing is removed.
					if (editStart > 0) {
						s.delete(editStart - 1, editEnd);
						int tempSelection = editStart;
						et_label.setText(s);
						et_label.setSelection(tempSelection);
					}
				} else if (temp.toString().trim().getBytes("GBK").length < 4) {
					label_z = 0;
				} else {
					label_z = 1;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Removes tag m_i, shifts the later tags down one slot and hides the last visible one. With
	 * tags A, B and C, deleting slot 0 leaves B and C in slots 0 and 1, hides slot 2 and lowers i
	 * from 3 to 2. i never goes below 0.
	 */
	void textView(int m_i) {
		switch (m_i) {
		case 0:
			if (tv_label01.getText().toString().trim().length() != 0) {
				if (tv_label02.getText().toString().length() != 0) {
					tv_label00.setText(tv_label01.getText().toString());
					tv_label01.setText(tv_label02.getText().toString());
					tv_label02.setText(null);
					tv_label02.setVisibility(View.GONE);
					img_label02.setVisibility(View.GONE);
					if (i > 0)
					i--;
				} else {
					tv_label00.setText(tv_label01.getText().toString());
					tv_label01.setText(null);
					tv_label01.setVisibility(View.GONE);
					img_label01.setVisibility(View.GONE);
					if (i > 0)
						i--;
				}
			} else {
				tv_label00.setText(null);
				tv_label00.setVisibility(View.GONE);
				img_label00.setVisibility(View.GONE);
				if (i > 0)
				i--;
			}
			break;
		case 1:
			// Slot 1 takes slot 2's tag if slot 2 has one; otherwise slot 1 is just emptied and
			// hidden.
			if (tv_label02.getText().toString().trim().length() != 0) {
				tv_label01.setText(tv_label02.getText().toString());
				tv_label02.setText(null);
				tv_label02.setVisibility(View.GONE);
				img_label02.setVisibility(View.GONE);
				if (i > 0)
				i--;
			} else {
				tv_label01.setText(null);
				tv_label01.setVisibility(View.GONE);
				img_label01.setVisibility(View.GONE);
				if (i > 0)
				i--;
			}
			break;
		case 2:
			// Nothing follows the last slot, so it is simply cleared.
			tv_label02.setText(null);
			tv_label02.setVisibility(View.GONE);
			img_label02.setVisibility(View.GONE);
			if (i > 0)
			i--;
			break;
		}
	}

}
