/*
 * Sends one UDP datagram per call on its own thread, waits up to 10 s for a single reply, and
 * passes the reply text to the handler with the caller's msgWhat. A send or receive failure,
 * including a timeout, is only logged, so the handler gets no message in that case.
 */
package com.hc.qingcaohe;

import android.os.Handler;
import android.os.Message;

import com.hc.qingcaohe.utils.LOG;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

@Deprecated
/**
 * 已经被UDPService类取代
 */
public class UDPClient {

	public static void post(final String host,final int port,final int msgWhat, final String data,final Handler handler){
		Runnable r = new Runnable() {
			public void run() {
				LOG.D("UDPClient post data-->" + data);
				DatagramSocket socket = null;
				try {
					InetAddress serverAddr = InetAddress.getByName(host);
					byte[] buf = data.getBytes();// 将要发送的数据转化为字节数组。
					DatagramPacket packet = new DatagramPacket(buf, buf.length,
							serverAddr, port);// 用指定的地址和端口号创建发送包。
					socket = new DatagramSocket();// 创建 Socket 至于端口号问题，socket会自动分配一个可用的端口号。否则需要获得端口号。
					socket.setSoTimeout(10000);
					socket.send(packet);// 发送数据包。
					byte[] bs = new byte[1024];// 创建一个空的字节数组，用于存储即将收到的回传信息。
					DatagramPacket receivePacket = new DatagramPacket(bs,
							bs.length);// 创建用于接收的包。
					// Waits up to 10 s for a reply; a timeout ends in the catch and the socket is closed.
					socket.receive(receivePacket); // 接收数据
					/* 查看接收到底什么内容 */
					int i = 0;
					// The reply length is taken as the bytes before the first zero, relying on the
					// new buffer being zero-filled; a reply containing a zero byte is cut there.
					while (i < bs.length && bs[i] != 0) {
						i++;
					}
					String text = new String(bs, 0, i, "utf-8");
					Message msg = new Message();
					msg.what =msgWhat;
					msg.obj=text;
	                handler.sendMessage(msg);
					// Closing here and again in finally is harmless, since closing an already
					// closed DatagramSocket has no effect.
					socket.close();
					LOG.D("UDPClient rec data-->" + text);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (socket != null) {
						socket.close();
					}
				}
			}
		};
		new Thread(r).start();
	}

}
