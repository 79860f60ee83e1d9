/*
 * Shows and edits push notification preferences, which are kept as a JSON string through
 * SettingHelper and also sent to the server through HcData. On init it requests the current
 * settings and registers as an HcData observer, which stays in place until onDestroy. When a
 * PushSetInfo arrives in update, it is stored locally, parsed back into psInfo and copied onto the
 * checkboxes, radio group and time labels by setChks. Each click on a checkbox or radio button,
 * and each time picked, calls setPush. That method starts from the stored JSON, overlays the
 * current widget states, saves the result and sends it to the server.
 */
package com.hc.qingcaohe.act;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.PushSetInfo;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.DateUtil;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Observable;

/**
 * 推送通知
 */
public class PushSettingAct extends BaseActivity implements View.OnClickListener {
	private Button top_left;
	private TextView top_title;

	CheckBox cbNewMsg, cbHealth, cbWeather, cbFollow,cbComment,cbAct,cbNoDisturb,cdAlarmforcast;
	RadioGroup rgChooseTime;
	RadioButton rbWholeday, rbTimequantum;
	LinearLayout llSetting, llTime, llTimeStart, llTimeEnd;
	TextView tvTimeStart, tvTimeEnd;
	private static final int START_TIME_PICKER_ID = 1;
	private static final int END_TIME_PICKER_ID = 2;
	Calendar calendar = Calendar.getInstance();
	/**
	 * Tells the shared time listener which label to write: 0 for start, 1 for end. onClick sets it
	 * before the picker is shown.
	 */
	int timeType;
	/**
	 * Picked times in minutes since midnight, e.g. 07:05 gives 7*60+5 = 425.
	 */
	int timeStart;
	int timeEnd;
	private DialogUtils mDialogUtils;
	PushSetInfo psInfo,psInfo1;
	public static int status = 0;

	TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			view.clearFocus();

			int h = view.getCurrentHour();
			int m = view.getCurrentMinute();

			String sh, sm;
			// Hours and minutes are zero-padded so the label matches the "HH:mm" pattern that
			// onCreateDialog parses; 9 and 5 become "09:05".
			if (h < 10)
				sh = "0" + h;
			else
				sh = "" + h;

			if (m < 10)
				sm = "0" + m;
			else
				sm = "" + m;

			if (timeType == 0) {
				timeStart = h * 60 + m;
				tvTimeStart.setText(sh + ":" + sm);
			} else if (timeType == 1) {
				timeEnd = h * 60 + m;
				tvTimeEnd.setText(sh + ":" + sm);
			}
			// setPush reads the times back from the labels, so the label must be updated before
			// this call.
			setPush();

		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.act_pushsetting;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		HcData.getInstance().getPushSet(HCApplication.getAppId(),
				SettingHelper.getAccount(this),
				SettingHelper.getDevice_token(this));
		HcData.getInstance().addObserver(this);

		mDialogUtils = new DialogUtils(this, this.getLayoutInflater());
		mDialogUtils.setText("加载中...");
		mDialogUtils.showDialog();

		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HcData.getInstance().deleteObserver(this);
	}

	public void initView() {
		top_left = (Button) findViewById(R.id.top_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("推送通知");
		top_left.setBackgroundResource(R.drawable.icon_back);

		cbNewMsg = (CheckBox) findViewById(R.id.cbNewMsg);
		cbHealth = (CheckBox) findViewById(R.id.cbHealth);
		cbWeather = (CheckBox) findViewById(R.id.cbWeather);
		cbFollow = (CheckBox) findViewById(R.id.cbFollow);
		cbComment = (CheckBox) findViewById(R.id.cbComment);
		cbAct = (CheckBox) findViewById(R.id.cbAct);
		cbNoDisturb = (CheckBox) findViewById(R.id.cbNoDisturb);
		cdAlarmforcast = (CheckBox) findViewById(R.id.cdAlarmforcast);

		rgChooseTime = (RadioGroup) findViewById(R.id.rgChooseTime);
		rbWholeday = (RadioButton) findViewById(R.id.rbWholeday);
		rbTimequantum = (RadioButton) findViewById(R.id.rbTimequantum);

		llSetting = (LinearLayout) findViewById(R.id.llSetting);
		llTime = (LinearLayout) findViewById(R.id.llTime);
		llTimeStart = (LinearLayout) findViewById(R.id.llTimeStart);
		llTimeEnd = (LinearLayout) findViewById(R.id.llTimeEnd);
		tvTimeStart = (TextView) findViewById(R.id.tvTimeStart);
		tvTimeEnd = (TextView) findViewById(R.id.tvTimeEnd);

		top_left.setOnClickListener(this);
		llTimeStart.setOnClickListener(this);
		llTimeEnd.setOnClickListener(this);
		cbNewMsg.setOnClickListener(this);
		cbHealth.setOnClickListener(this);
		cbWeather.setOnClickListener(this);
		cbFollow.setOnClickListener(this);
		cbComment.setOnClickListener(this);
		cbAct.setOnClickListener(this);
		cbNoDisturb.setOnClickListener(this);
		cdAlarmforcast.setOnClickListener(this);

		rbWholeday.setOnClickListener(this);
		rbTimequantum.setOnClickListener(this);
		// The time-range row is shown only when the period option is chosen. This also fires when
		// setChks calls check, so loaded settings set the row's visibility too.
		rgChooseTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbWholeday) {
					llTime.setVisibility(View.GONE);
				} else {
					llTime.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Most flags count as on when nonzero, but module and alarmforcast count as on only when
	 * exactly 1. setChecked and check do not fire click listeners, so filling the widgets here
	 * does not trigger setPush.
	 */
	private void setChks() {
		//新消息
		if (psInfo.message == 0)
			cbNewMsg.setChecked(false);
		else
			cbNewMsg.setChecked(true);

		//打卡提醒
		if (psInfo.health == 0)
			cbHealth.setChecked(false);
		else
			cbHealth.setChecked(true);

		//天气预警
		if (psInfo.weather == 0)
			cbWeather.setChecked(false);
		else
			cbWeather.setChecked(true);

		//关注成功
		if (psInfo.follow == 0)
			cbFollow.setChecked(false);
		else
			cbFollow.setChecked(true);

		//评论回复
		if (psInfo.comment == 0)
			cbComment.setChecked(false);
		else
			cbComment.setChecked(true);

		//公益活动
		if (psInfo.activity == 0)
			cbAct.setChecked(false);
		else
			cbAct.setChecked(true);

		//免打扰模式
		if (psInfo.module == 1)
			cbNoDisturb.setChecked(true);
		else
			cbNoDisturb.setChecked(false);
		//空气质量预警
		if (psInfo.alarmforcast == 1)
			cdAlarmforcast.setChecked(true);
		else
			cdAlarmforcast.setChecked(false);

		// type 1 selects the time-range option; any other value selects whole day.
		rgChooseTime.check(psInfo.type == 1 ? R.id.rbTimequantum : R.id.rbWholeday);
		tvTimeStart.setText(psInfo.starttime);
		tvTimeEnd.setText(psInfo.endtime);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		TimePickerDialog timePickDlg = null;
		final Calendar c = Calendar.getInstance();

		switch (id) {
			case START_TIME_PICKER_ID:
				Date d = DateUtil.strToDate(psInfo.starttime, "HH:mm");
				c.setTime(d);
				timePickDlg = new TimePickerDialog(PushSettingAct.this, onTimeSetListener, c
						.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
				break;
			case END_TIME_PICKER_ID:
				d = DateUtil.strToDate(psInfo.endtime, "HH:mm");
				c.setTime(d);
				timePickDlg = new TimePickerDialog(PushSettingAct.this, onTimeSetListener, c
						.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
				break;
		}
		return timePickDlg;
	}


	@Override
	public void update(Observable observable, final Object data) {
		// Every notification closes the loading dialog, including those that answer setPush.
		if (mDialogUtils.isShow()) {
			mDialogUtils.stopDialog();
		}
		if (data instanceof ErrorData) {
			ErrorData error = (ErrorData) data;
			int code = error.reqCode;

			// A non-blank server message is shown; otherwise the text is looked up from the error
			// code.
			if (error.errorMsg != null && !StrUtil.isEmpty(error.errorMsg.trim())) {
				HcUtil.showToast(this, StrUtil.getErrMsg(error.errorMsg));
			} else {
				HcUtil.showToast(this, error.getErrorMsg(error.errorCode));
			}
		} else if (data instanceof RSuc) {
			RSuc r = (RSuc) data;
			if (r.reqCode == 25) {

			}
		} else if (data instanceof PushSetInfo) {
			PushSetInfo pushSetInfo = (PushSetInfo) data;

			// The settings are saved and then parsed back from the stored string, so psInfo
			// matches the copy that setPush later starts from.
			SettingHelper.setPushSet(this, pushSetInfo.toJSONStr());
			psInfo = new PushSetInfo(SettingHelper.getPushSet(this));

			setChks();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == top_left) {
			this.finish();
		} else if (v == llTimeStart) {
			timeType = 0;
			showDialog(START_TIME_PICKER_ID);
		} else if (v == llTimeEnd) {
			timeType = 1;
			showDialog(END_TIME_PICKER_ID);
		} else if (v == cbNewMsg) {
			// A CompoundButton toggles its checked state before its click listener runs, so
			// setPush reads the new value.
			setPush();
		} else if (v == cbHealth) {
			setPush();
		} else if (v == cbWeather) {
			setPush();
		} else if (v == cbFollow) {
			setPush();
		} else if (v == cbComment) {
			setPush();
		} else if (v == cbAct) {
			setPush();
		} else if (v == cbNoDisturb) {
			setPush();
		} else if (v == cdAlarmforcast) {
			setPush();
		} else if(v == rbWholeday){
			setPush();
		} else if (v == rbTimequantum){
			setPush();
		}
	}

	private void setPush() {
		// Starting from the stored JSON means any PushSetInfo fields not assigned below keep their
		// saved values.
		psInfo = new PushSetInfo(SettingHelper.getPushSet(this));

		psInfo.module = cbNoDisturb.isChecked() ? 1 : 0;
		psInfo.type = rgChooseTime.getCheckedRadioButtonId() == R.id.rbTimequantum ? 1 : 0;
		// Times are taken from the label text, which onTimeSet updates before calling this
		// method.
		psInfo.starttime=tvTimeStart.getText().toString();
		psInfo.endtime = tvTimeEnd.getText().toString();

		psInfo.weather=cbWeather.isChecked()?1:0;
		psInfo.follow=cbFollow.isChecked()?1:0;
		psInfo.comment=cbComment.isChecked()?1:0;
		psInfo.activity=cbAct.isChecked()?1:0;
		psInfo.health=cbHealth.isChecked()?1:0;
		psInfo.message=cbNewMsg.isChecked()?1:0;
		//空气质量预警
		psInfo.alarmforcast=cdAlarmforcast.isChecked()?1:0;

		// The local copy is written before the server call, so it holds the user's choice whatever
		// the server replies.
		SettingHelper.setPushSet(this, psInfo.toJSONStr());

		HcData.getInstance().setPush(HCApplication.getAppId(),
				SettingHelper.getAccount(this), psInfo,
				SettingHelper.getDevice_token(this));
	}
}
