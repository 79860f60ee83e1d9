// Stand-in for the Umeng social SDK's configuration: keeps the sign-in handlers the app sets up,
// so that the sign-in stand-in (UMSocialService) serves only the platforms that were set up.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {
	private static final SocializeConfig shared = new SocializeConfig();
	private final List<UMSsoHandler> handlers = new ArrayList<UMSsoHandler>();

	/** The one configuration of the process: every service and handler uses it. */
	public static SocializeConfig getSocializeConfig() {
		return shared;
	}

	public synchronized void setSsoHandler(UMSsoHandler handler) {
		for (int i = 0; i < handlers.size(); i++) {
			if (handlers.get(i).getPlatform() == handler.getPlatform()) {
				handlers.set(i, handler);
				return;
			}
		}
		handlers.add(handler);
	}

	/**
	 * The handler waiting for this activity result. The stand-in's handlers start no activity,
	 * so no result is theirs.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	/** The handler set up for this platform, or null. */
	public synchronized UMSsoHandler getHandler(SHARE_MEDIA platform) {
		for (UMSsoHandler handler : handlers) {
			if (handler.getPlatform() == platform) {
				return handler;
			}
		}
		return null;
	}

	/**
	 * Takes platforms off the share board. The stand-in shares through Android's chooser, which
	 * lists the installed apps, so there is nothing to take off.
	 */
	public void removePlatform(SHARE_MEDIA... platforms) {
	}
}
