package com.hc.qingcaohe;

import stub.server.LocalServer;

/**
 * Starts the local stand-in server (stub.server.LocalServer) once and points the app at it
 * through the hc.server setting, which HCApplication reads when it is created. Tests call start()
 * in @BeforeClass.
 */
public final class TestServer {
	private static LocalServer server;

	private TestServer() {
	}

	/** Starts the server if it is not running yet, sets hc.server and returns its base URL. */
	public static synchronized String start() {
		if (server == null) {
			server = LocalServer.start();
		}
		System.setProperty("hc.server", server.baseUrl());
		return server.baseUrl();
	}

	/** The running server (for its SMS codes and version), started if need be. */
	public static synchronized LocalServer server() {
		start();
		return server;
	}
}
