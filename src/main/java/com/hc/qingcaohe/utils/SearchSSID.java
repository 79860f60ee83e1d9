package com.hc.qingcaohe.utils;

import android.os.Handler;

import com.hc.qingcaohe.HCApplication;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Arrays;

/**
 * The channel of the device's hotspot set-up: while the phone is joined to the device's hotspot,
 * the frames of Tool go as UDP datagrams to the device's port (CONSTANT.UDPBroadPort) at the
 * network's broadcast address (HCApplication.getBoardAddr), and each datagram that comes back
 * reaches the handler as message 1 with its bytes.
 */
public class SearchSSID extends Thread {

	private final Handler handler;
	private DatagramSocket socket;

	public SearchSSID(Handler handler) {
		this.handler = handler;
		setDaemon(true);
		try {
			socket = new DatagramSocket();
			socket.setBroadcast(true);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		byte[] buf = new byte[65535];
		while (socket != null && !socket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(packet);
				handler.obtainMessage(1, Arrays.copyOf(buf, packet.getLength())).sendToTarget();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Closes the socket, which ends the receive loop. */
	public void close() {
		if (socket != null) {
			socket.close();
		}
	}

	public void sendMsg(byte[] data) {
		try {
			InetAddress addr = InetAddress.getByName(HCApplication.getInstance().getBoardAddr());
			socket.send(new DatagramPacket(data, data.length, addr, CONSTANT.UDPBroadPort));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
