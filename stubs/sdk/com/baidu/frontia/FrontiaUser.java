// Stand-in for the Baidu Frontia SDK's social user: the user a platform authorised.
package com.baidu.frontia;

public class FrontiaUser {
	private final String id;
	private final String name;
	private final long expiresIn;

	public FrontiaUser(String id, String name, long expiresIn) {
		this.id = id;
		this.name = name;
		this.expiresIn = expiresIn;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** Seconds the authorisation lasts. */
	public long getExpiresIn() {
		return expiresIn;
	}
}
