/*
 * Switches the password field between visible and masked input when the checkbox changes, then
 * moves the caret to the end of the text.
 */
package com.velmevan.smartconfig.lib;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;

final class PasswordToggleListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	final SmartConfigActivity activity;

	PasswordToggleListener(SmartConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton,
			boolean isShowPwd) {
		activity.pwdEt
				.setInputType(isShowPwd ? InputType.TYPE_CLASS_TEXT
						: InputType.TYPE_TEXT_VARIATION_PASSWORD);
		if (isShowPwd) {
			// Input types combine a class flag with a variation flag, so the variation is OR'd
			// with TYPE_CLASS_TEXT.
			activity.pwdEt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			activity.pwdEt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		Editable etext = activity.pwdEt.getText();
		// Places the selection at the text length so the caret sits after the last character once
		// the input type has changed.
		Selection.setSelection(etext, etext.length());
	}

}
