package com.hc.qingcaohe.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A date picker dialog for the profile's dates: it opens on the date of the field's text
 * (yyyy-MM-dd, today when the text holds none) and hands the chosen day to the IDTPickerOK.
 */
public class DateTimePickerSave {
	private Activity mActivity;
	private IDTPickerOK mOK;

	public DateTimePickerSave(Activity activity, IDTPickerOK ok) {
		mActivity = activity;
		mOK = ok;
	}

	public void dateTimePickerDialog(final int type, String date) {
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (ParseException e) {
			// no date in the field yet: today
		}
		new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Calendar chosen = Calendar.getInstance();
				chosen.set(year, month, day);
				mOK.onDateTimeOK(chosen, type);
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
