/*
 * Owns one UDP socket on port 49999 that both broadcasts to the activity's broadcast address and
 * receives replies. The activity calls open and startReceiving in onStart, and stopReceiving and
 * close in onStop.
 */
package com.velmevan.smartconfig.lib;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

final class UdpSender {

	final SmartConfigActivity activity;

	private InetAddress address;
	private int port;
	DatagramSocket socket;
	private DatagramPacket sendPacket;
	DatagramPacket receivePacket;
	byte[] receiveBuffer;
	volatile boolean receiving;

	public UdpSender(SmartConfigActivity activity) {
		this.activity = activity;
		this.port = 49999;
		this.receiveBuffer = new byte[512];
		this.receiving = true;
		try {
			// Resolved only once; if resolution fails, address stays null.
			address = InetAddress.getByName(activity.broadcastIp);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

	public final void open() {
		try {
			// Created unbound so that address reuse can be enabled before bind. The broadcast
			// option allows sends to a broadcast address.
			socket = new DatagramSocket(null);
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(port));
			socket.setBroadcast(true);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	public final void send(byte[] bytes) {
		// A new packet is built for each send and aimed at the same port the socket is bound to.
		sendPacket = new DatagramPacket(bytes, bytes.length, address, port);
		try {
			socket.send(sendPacket);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void close() {
		// Closing the socket also unblocks the receive thread's pending receive.
		if (socket != null) {
			socket.close();
		}
	}

	public final void startReceiving() {
		receiving = true;
		// The packet wraps the shared 512-byte buffer, so each datagram overwrites the previous
		// one and anything beyond 512 bytes is discarded.
		receivePacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
		new UdpReceiveThread(this).start();
	}

	public final void stopReceiving() {
		receiving = false;
	}
}
