// Stand-in for the Baidu Frontia SDK's entry point: one authorisation service for the process
// (see FrontiaAuthorization) and the current account. Works without an init call.
package com.baidu.frontia;

import com.baidu.frontia.api.FrontiaAuthorization;

public class Frontia {
	private static final FrontiaAuthorization authorization = new FrontiaAuthorization();
	private static FrontiaUser currentAccount;

	public static FrontiaAuthorization getAuthorization() {
		return authorization;
	}

	public static synchronized void setCurrentAccount(FrontiaUser user) {
		currentAccount = user;
	}
}
