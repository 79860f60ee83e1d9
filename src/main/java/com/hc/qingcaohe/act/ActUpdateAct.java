/*
 * Loads an existing activity record by the "id" extra and lets the user edit and resubmit it.
 * onCreate shows a loading dialog and asks HcData for the record. While the screen is resumed it
 * observes HcData, and update fills the form from an RActInfo, reports any ErrorData as a failure,
 * and closes with RESULT_OK on an RSuc whose reqCode is 128. Time fields are edited through
 * DateTimePicker, which calls back onDateTimeOK with the type number that onClick passed in. The
 * city is picked in CityListAct under request code 103, which fills both the visible name and the
 * hidden id that the save sends.
 */
package com.hc.qingcaohe.act;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.dao.MyDAO;
import com.hc.qingcaohe.data.ActInfo;
import com.hc.qingcaohe.data.CityInfo;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RActInfo;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.DateTimePicker;
import com.hc.qingcaohe.ui.IDTPickerOK;
import com.hc.qingcaohe.utils.DateUtil;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class ActUpdateAct extends BaseActivity implements View.OnClickListener,
		Observer, IDTPickerOK {

	private Button top_left;
	private TextView top_title;
	private Button top_right;

	EditText vTitle;
	TextView vStarttime, vEndtime, vCity, vCityId, vBMEndTime;
	EditText vAddress, vZzz, vDjr, vPhone, vLabel;
	CheckBox vNeedr;
	LinearLayout llBMEndTime;
	Button btnOK;

	MyDAO dao;

	/**
	 * Record id from the "id" extra; it stays 0 when there are no extras or the key is missing. It
	 * is used both for the initial load and as actid on save.
	 */
	int id;

	Calendar calendar = Calendar.getInstance();

	private static final int START_TIME_PICKER_ID = 1;
	private static final int END_TIME_PICKER_ID = 2;
	private static final int BMEND_TIME_PICKER_ID = 3;

	private DialogUtils mDialogUtils;

	DateTimePicker dtPicker;

	/**
	 * timeType is set by onClick (1 start, 2 end, 3 sign-up deadline) and read by
	 * onDateSetListener to choose which field to write.
	 */
	int timeType, timeStart, timeEnd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_actupdate);
		dao = new MyDAO(this);
		dtPicker = new DateTimePicker(this, this);

		// With no extras, id stays 0 and the load request is still sent.
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			id = b.getInt("id", 0);
		}

		initView();

		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Replies only reach this screen between onResume and onPause, so a reply that arrives
		// while the screen is paused is not applied to the form.
		HcData.getInstance().addObserver(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		HcData.getInstance().deleteObserver(this);
	}

	/**
	 * Seeds a DatePickerDialog from the field's text parsed with the pattern "HH:mm". Any id other
	 * than the two handled returns null. The chosen date goes to onDateSetListener, which picks
	 * its target field from timeType rather than from this id.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		DatePickerDialog dialog = null;

		Calendar c = Calendar.getInstance();

		Date d;
		switch (id) {
		case START_TIME_PICKER_ID:
			d = DateUtil
					.strToDate(vStarttime.getText().toString(), "HH:mm");
			c.setTime(d);
			dialog = new DatePickerDialog(this, onDateSetListener,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH) - 1,
					c.get(Calendar.DAY_OF_MONTH));

			break;
		case END_TIME_PICKER_ID:
			d = DateUtil
					.strToDate(vEndtime.getText().toString(), "HH:mm");
			c.setTime(d);
			dialog = new DatePickerDialog(this, onDateSetListener,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH) - 1,
					c.get(Calendar.DAY_OF_MONTH));

			break;

		default:

			break;
		}

		return dialog;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// -1 equals Activity.RESULT_OK, and 103 is the request code used when vCity is tapped.
		if (resultCode == -1) {

			if (requestCode == 103) {

				int cityId = data.getExtras().getInt("cityId");

				// A cityId of 0, which getInt also returns when the key is absent, leaves the
				// current city and id unchanged.
				if (cityId > 0) {
					String cityName = data.getExtras().getString("cityName");
					vCity.setText(cityName);
					vCityId.setText(cityId + "");
				}

			}
		}
	}

	/**
	 * Binds the views and routes taps to onClick. It must run before initData, because update
	 * writes into these views when the record arrives.
	 */
	void initView() {
		top_left = (Button) findViewById(R.id.top_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right = (Button) findViewById(R.id.top_right);

		top_left.setBackgroundResource(R.drawable.icon_back);
		top_title.setText("修改活动信息");
		top_left.setOnClickListener(this);

		vTitle = (EditText) findViewById(R.id.vTitle);
		vStarttime = (TextView) findViewById(R.id.vStarttime);
		vEndtime = (TextView) findViewById(R.id.vEndtime);

		vCityId = (TextView) findViewById(R.id.vCityId);
		vCity = (TextView) findViewById(R.id.vCity);
		vAddress = (EditText) findViewById(R.id.vAddress);

		vZzz = (EditText) findViewById(R.id.vZzz);
		vDjr = (EditText) findViewById(R.id.vDjr);
		vPhone = (EditText) findViewById(R.id.vPhone);

		vNeedr = (CheckBox) findViewById(R.id.vNeedr);
		llBMEndTime = (LinearLayout) findViewById(R.id.llBMEndTime);
		vBMEndTime = (TextView) findViewById(R.id.vBMEndTime);

		vLabel = (EditText) findViewById(R.id.vLabel);

		btnOK = (Button) findViewById(R.id.btnOK);

		btnOK.setOnClickListener(this);

		vStarttime.setOnClickListener(this);
		vEndtime.setOnClickListener(this);
		vBMEndTime.setOnClickListener(this);
		vCity.setOnClickListener(this);
		vNeedr.setOnClickListener(this);

	}

	/**
	 * The loading dialog stays up until update receives the record, an RSuc or an ErrorData.
	 */
	void initData() {

		mDialogUtils = new DialogUtils(this, getLayoutInflater());
		mDialogUtils.setText("加载中...");
		mDialogUtils.showDialog();

		HcData.getInstance().actOne(id, 1);

	}

	@Override
	public void onClick(View v) {

		if (v == top_left) {

			finish();
		} else if (v == vStarttime) {
			// The same number is stored in timeType and passed to dtPicker, so onDateTimeOK's type
			// selects the matching field. The field's current text seeds the picker.
			timeType = 1;
			dtPicker.dateTimePickerDialog(1, vStarttime.getText().toString()
					.trim());
		} else if (v == vEndtime) {
			timeType = 2;
			dtPicker.dateTimePickerDialog(2, vEndtime.getText().toString()
					.trim());
		} else if (v == vBMEndTime) {
			timeType = 3;
			dtPicker.dateTimePickerDialog(3, vBMEndTime.getText().toString()
					.trim());
		} else if (v == vCity) {
			startActivityForResult(new Intent(this, CityListAct.class), 103);
		} else if (v == vNeedr) {

			// The deadline row is only shown or hidden; its text is still sent on save whether the
			// box is checked or not.
			if (vNeedr.isChecked()) {
				llBMEndTime.setVisibility(View.VISIBLE);
			} else {
				llBMEndTime.setVisibility(View.GONE);
			}

		} else if (v == btnOK) {
			// Text fields are trimmed and URL-encoded through StrUtil. city is the raw numeric id
			// from the hidden vCityId, not the name. isSign is 1 when the box is checked and 0
			// otherwise.
			ActInfo actInfo = new ActInfo();
			actInfo.actid = id;
			actInfo.title = StrUtil.URLEncode(vTitle.getText().toString()
					.trim());
			actInfo.startDate = StrUtil.URLEncode(vStarttime.getText()
					.toString().trim());
			actInfo.endDate = StrUtil.URLEncode(vEndtime.getText().toString()
					.trim());

			actInfo.city = vCityId.getText().toString();

			actInfo.address = StrUtil.URLEncode(vAddress.getText().toString()
					.trim());

			actInfo.host = StrUtil.URLEncode(vZzz.getText().toString().trim());
			actInfo.linkMan = StrUtil.URLEncode(vDjr.getText().toString()
					.trim());
			actInfo.linkManPhone = StrUtil.URLEncode(vPhone.getText().toString()
					.trim());

			actInfo.isSign = vNeedr.isChecked() == true ? 1 : 0;
			actInfo.jionEndTime = StrUtil.URLEncode(vBMEndTime.getText()
					.toString().trim());

			actInfo.tag = StrUtil.URLEncode(vLabel.getText().toString().trim());

			// No dialog is shown for the save, so the result only becomes visible when update
			// receives RSuc 128 (a toast and the screen closes) or ErrorData (a failure toast).
			HcData.getInstance().actUpdate(SettingHelper.getAccount(this),
					actInfo);
		}

	}

	@Override
	public void update(Observable observable, Object data) {
		// Errors from both the load and the save land here. The dialog is closed if it is showing,
		// and the screen stays open.
		if (data instanceof ErrorData) {
			ErrorData data1 = (ErrorData) data;
			if (mDialogUtils.isShow()) {
				mDialogUtils.stopDialog();
			}
			HcUtil.showToast(this, "操作失败");

		} else if (data instanceof RActInfo) {
			RActInfo data1 = (RActInfo) data;
			ActInfo info = data1.actInfo;

			vTitle.setText(info.title);
			vStarttime.setText(info.startDate);
			vEndtime.setText(info.endDate);

			// The record gives the city's name; vCityId gets its id, so a save without a new
			// pick keeps the city.
			vCity.setText(info.city);
			// Only an exact name match sets the id. If several cities match, the last one wins. If
			// none matches, vCityId keeps its previous text, which is empty on first load.
			for (CityInfo c : dao.getCities1(info.city, null)) {
				if (c.cityName.equals(info.city)) {
					vCityId.setText(c.cityId + "");
				}
			}
			vAddress.setText(info.address);
			vZzz.setText(info.host);
			vDjr.setText(info.linkMan);
			vPhone.setText(info.linkManPhone);
			// Any nonzero isSign counts as checked.
			vNeedr.setChecked(info.isSign == 0 ? false : true);

			// The deadline is only copied when signing is on. Otherwise vBMEndTime keeps whatever
			// text it already had.
			if (vNeedr.isChecked()) {
				llBMEndTime.setVisibility(View.VISIBLE);
				vBMEndTime.setText(info.jionEndTime);
			} else {
				llBMEndTime.setVisibility(View.GONE);
			}

			vLabel.setText(info.tag);

			if (mDialogUtils.isShow()) {
				mDialogUtils.stopDialog();
			}
		} else if (data instanceof RSuc) {
			RSuc data1 = (RSuc) data;

			// Only reqCode 128 closes the screen. Any other RSuc just dismisses the dialog.
			if (data1.reqCode == 128) {
				HcUtil.showToast(this, "修改成功");
				this.setResult(RESULT_OK);
				this.finish();
			}

			if (mDialogUtils.isShow()) {
				mDialogUtils.stopDialog();
			}

		}
	}

	/**
	 * Writes an unpadded year-month-day. monthOfYear is zero-based, so monthOfYear 2 with
	 * dayOfMonth 5 gives "-3-5" after the year.
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			view.clearFocus();

			if (timeType == 1) {
				vStarttime.setText(year + "-" + (monthOfYear + 1) + "-"
						+ dayOfMonth);
			} else if (timeType == 2) {
				vEndtime.setText(year + "-" + (monthOfYear + 1) + "-"
						+ dayOfMonth);
			} else if (timeType == 3) {
				vBMEndTime.setText(year + "-" + (monthOfYear + 1) + "-"
						+ dayOfMonth);
			}
		}
	};

	/**
	 * Builds "yyyy-MM-dd HH:mm" with zero-padded parts. For example, Calendar.MONTH 2, day 7, hour
	 * 9 and minute 5 give "-03-07 09:05" after the year, because MONTH is zero-based and needs the
	 * +1.
	 */
	@Override
	public void onDateTimeOK(Calendar c, int type) {

		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		String s_year = "" + year;
		String s_month = "";
		if (month < 10) {
			s_month = "0" + month;
		} else {
			s_month = "" + month;
		}

		String s_day = "";
		if (day < 10) {
			s_day = "0" + day;
		} else {
			s_day = "" + day;
		}

		String s_hour = "";
		if (hour < 10) {
			s_hour = "0" + hour;
		} else {
			s_hour = "" + hour;
		}

		String s_minute = "";
		if (minute < 10) {
			s_minute = "0" + minute;
		} else {
			s_minute = "" + minute;
		}

		// Types other than 1, 2 or 3 change no field.
		if (type == 1) {
			vStarttime.setText(s_year + "-" + s_month + "-" + s_day + " "
					+ s_hour + ":" + s_minute);
		} else if (type == 2) {
			vEndtime.setText(s_year + "-" + s_month + "-" + s_day + " "
					+ s_hour + ":" + s_minute);

		} else if (type == 3) {
			vBMEndTime.setText(s_year + "-" + s_month + "-" + s_day + " "
					+ s_hour + ":" + s_minute);
		}

	}

}
