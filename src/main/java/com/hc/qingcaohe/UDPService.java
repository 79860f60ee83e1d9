/*
 * Background service that owns one UDP socket bound to a system-chosen local port, used both to
 * send and to receive. onCreate opens the socket and starts tRead, which loops while isConn and
 * forwards each datagram's text to the current handler as what 0. write sends on a new thread
 * through the same socket, so replies addressed to that port arrive at tRead. getInstance returns
 * the last created service, or null before onCreate has run.
 */
package com.hc.qingcaohe;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.hc.qingcaohe.utils.LOG;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * UDP通信后台服务
 */
public class UDPService extends Service {
	private DatagramSocket socket;
	/**
	 * Volatile because tRead reads it while the main thread clears it in onDestroy.
	 */
	private volatile boolean isConn = false;

	private static UDPService udpService = null;

	public static UDPService getInstance() {
		return udpService;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		udpService = this;
		try {
			socket = new DatagramSocket();
			isConn = true;
			tRead.start();
		} catch (SocketException e) {
			e.printStackTrace();
			isConn = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isConn = false;
		// Closing the socket makes the blocked receive in tRead throw; the loop then sees isConn
		// false and ends.
		socket.close();
	}

	Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Created with the service but started only in onCreate, after the socket exists; a Thread can
	 * be started once only.
	 */
	Thread tRead = new Thread() {
		public void run() {
			while (isConn) {
				try {
					// A new zero-filled buffer each time, so the zero scan below cannot pick up
					// leftover bytes from a longer earlier datagram.
					byte[] recBuf = new byte[512];
					DatagramPacket recpacket = new DatagramPacket(recBuf,
							recBuf.length);
					socket.receive(recpacket);
					int i = 0;
					while (i < recBuf.length && recBuf[i] != 0) {
						i++;
					}
					String text = new String(recBuf, 0, i, "utf-8");
					// Until setHandler is called, received datagrams are only logged.
					if (handler != null) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = text;
						handler.sendMessage(msg);
					}
					LOG.D("UDPService read data-->" + text);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
	};

	public void write(final String host, final int port, final String data) {
		Thread t = new Thread() {
			public void run() {
				LOG.D("UDPService write data-->" + data);
				try {
					InetAddress serverAddr = InetAddress.getByName(host);
					byte[] buf = data.getBytes();// 将要发送的数据转化为字节数组。
					DatagramPacket packet = new DatagramPacket(buf, buf.length,
							serverAddr, port);// 用指定的地址和端口号创建发送包。
					// Sending through the shared socket makes the reply's destination port the one
					// tRead listens on.
					socket.send(packet);// 发送数据包。
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

}
