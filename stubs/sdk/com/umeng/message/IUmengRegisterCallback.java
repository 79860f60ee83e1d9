// Stand-in for the Umeng push SDK's registration callback (the type of HCApplication.mRegisterCallback).
package com.umeng.message;

public interface IUmengRegisterCallback {

	/** Called on the main thread with the device token once the push service has it. */
	void onRegistered(String registrationId);
}
