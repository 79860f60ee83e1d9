package com.hc.qingcaohe.ui;

import java.util.Calendar;

/**
 * Receives the date (and time) chosen in a DateTimePicker or DateTimePickerSave dialog; type is
 * the value the caller opened the dialog with, to tell its fields apart.
 */
public interface IDTPickerOK {
	void onDateTimeOK(Calendar c, int type);
}
