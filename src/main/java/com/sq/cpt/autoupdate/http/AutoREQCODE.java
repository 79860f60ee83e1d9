/*
 * Holds the request code used when sending the version-check request.
 */
package com.sq.cpt.autoupdate.http;

import com.sq.cpt.http.utils.REQCODE;

public class AutoREQCODE {
	public static REQCODE CHECK_VERSION;
}
