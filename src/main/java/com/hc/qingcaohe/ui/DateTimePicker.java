package com.hc.qingcaohe.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期+时间选择: 先选日期再选时间(打开时为字段中的yyyy-MM-dd HH:mm, 没有则为当前), 选好后交给IDTPickerOK
 */
public class DateTimePicker {
	private Activity mActivity;
	private IDTPickerOK mOK;

	public DateTimePicker(Activity activity, IDTPickerOK ok) {
		mActivity = activity;
		mOK = ok;
	}

	public void dateTimePickerDialog(final int type, String dateTime) {
		final Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTime));
		} catch (ParseException e) {
			// 字段中还没有时间: 当前时间
		}
		new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				c.set(year, month, day);
				new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						c.set(Calendar.HOUR_OF_DAY, hour);
						c.set(Calendar.MINUTE, minute);
						mOK.onDateTimeOK(c, type);
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
