/*
 * Sends one request per call to a device over a new TCP connection on a background thread and
 * reports the reply to a Handler. post first claims the host through reserve, registers the socket
 * and its streams in the shared maps so clean can close them from another thread, writes the
 * payload, reads the reply, then removes the host so the next post to it can go ahead. A reply
 * segment is chosen only when it carries this app's ip and the action getAction gives for msgWhat.
 * When an exception reaches post's catch, the handler gets what 99 with the host as obj instead.
 */
package com.hc.qingcaohe;

import android.os.Handler;
import android.os.Message;

import com.hc.qingcaohe.data.TCPRetData;
import com.hc.qingcaohe.utils.LOG;
import com.hc.qingcaohe.utils.StrUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TCPClient {
	
	/**
	 * Keyed by host only, so at most one request per host can be in flight; the maps are plain
	 * HashMaps touched from several threads, guarded by locking on socketMap.
	 */
	public static HashMap<String, Socket> socketMap = new HashMap<String, Socket>();
	public static HashMap<String, DataOutputStream> dosmap = new HashMap<String, DataOutputStream>();
	public static HashMap<String, BufferedReader> brtMap = new HashMap<String, BufferedReader>();
	
	public static void post(final String host,final String port,final int msgWhat, final String data,final Handler handler){
		Runnable r = new Runnable() {
			public void run() {
				// If the host is already claimed, the call returns at once and the handler is sent
				// nothing.
				if (reserve(host)) {
					// The encrypted form is always computed, but it is sent only when
					// StrUtil.isEncrypt is set.
					String encodestr = StrUtil.encrypt(data);
					StrUtil.decrypt(encodestr);
					// The payload is two CRLF pairs followed by the plain or encrypted body.
					String data2 = "\r\n\r\n"
							+ (StrUtil.isEncrypt ? encodestr : data);
					LOG.D("TCPClient post data-->" + data);
					Message msg = null;
					Socket socket = null;
					try {
						socket = new Socket(InetAddress.getByName(host),
								Integer.parseInt(port));
						// A read waiting longer than 10 s throws, which leads to the catch and a
						// what 99 message.
						socket.setSoTimeout(10000);
						InputStream inputStream = socket.getInputStream();
						OutputStream outputStream = socket.getOutputStream();
						DataOutputStream dos = new DataOutputStream(outputStream);
						BufferedReader br = new BufferedReader(new InputStreamReader(
								inputStream));
						// Replaces the null placeholder left by reserve with the live socket and
						// streams, so clean can close them.
						synchronized (socketMap) {
						socketMap.put(host, socket);
						dosmap.put(host, dos);
						brtMap.put(host, br);
						}
						dos.writeBytes(data2); // 要发送的 数据
						// Created before reading, so msgWhat is still delivered with a null obj
						// when no segment matches.
						msg = new Message();
						msg.what = msgWhat;
						if (!StrUtil.isEncrypt) {
							char[] buff = new char[64];  
							  int len= 0;  
							  StringBuffer sb = new StringBuffer(); 
							  // Reads until the peer closes the stream, so the reply is complete
							  // only when the server closes its side; otherwise the 10 s timeout
							  // ends in the catch.
							  while((len=br.read(buff))!=-1)  
				              {  
				                  sb.append(new String(buff, 0, len));  
				              }  
								int sblen = sb.length();
								// 只处理以"$$"开头、以"##"结尾的回复
								if (sblen > 4
										&& sb.charAt(0) == '$' && sb.charAt(1) == '$'
										&& sb.charAt(sblen - 1) == '#' && sb
												.charAt(sblen - 2) == '#') {
									// 需要先将多条反馈的消息，全部取出后再续行处理！
									String msgs[] = sb.toString().split("##");
									// The first matching segment wins, e.g. "$$a##$$b##" splits
									// into "$$a" and "$$b" (trailing empty strings are dropped by
									// split), giving "a" and "b" after removing "$$".
									for (int i = 0; i < msgs.length; i++) {
										
										String str = msgs[i].replace("$$", "");
										TCPRetData retData = new TCPRetData(str);
										if (retData.appip.equals(HCApplication
												.getInstance().ip)
												&& retData.action
														.equals(getAction(msgWhat))) {
											msg.obj = str;
											break;
										}
										
									}
								}
						} else {
							byte[] inOutb = new byte[1024];
							// Takes only what one read returns, at most 1024 bytes; at end of
							// stream read gives -1, new byte[-1] throws, and the catch reports
							// what 99.
							int i = inputStream.read(inOutb);
							byte[] bytes = new byte[i];
							for (int j = 0; j < i; j++) {
								bytes[j] = inOutb[j];
							}
							String decode = StrUtil.decode(bytes);
							LOG.D("TCPClient rec data( syy )-->" +decode.toString()+":"+decode.length()+":"+bytes.length);
							int sblen = decode.length();
							if (sblen > 4
									&& decode.charAt(0) == '$'
									&& decode.charAt(1) == '$'
									&& decode.charAt(sblen - 1) == '#'
									&& decode.charAt(sblen - 2) == '#') {
								String msgs[] = decode.split("##");
								for (int j = 0; j < msgs.length; j++) {
									String str = msgs[j].replace("$$", "");
									TCPRetData retData = new TCPRetData(str);
									if (retData.appip.equals(HCApplication
											.getInstance().ip)
											&& retData.action
													.equals(getAction(msgWhat))) {
										msg.obj = str;
										break;
									}
									
								}
							}
						}
						
						
						// Removing the host releases the claim taken in reserve, so a later post
						// to the same host can run.
						synchronized (socketMap) {
						if (dosmap.containsKey(host))
							dosmap.remove(host);
						if (brtMap.containsKey(host))
							brtMap.remove(host);
						if (socketMap.containsKey(host))
							socketMap.remove(host);
						}
						dos.close();
						br.close();
						socket.close();
						
						
					handler.sendMessage(msg);
						LOG.D("TCPClient rec data-->"
							+ (msg == null || msg.obj == null ? "msg or msg.obj is null"
									: (String) msg.obj));
						
						
					
					} catch (Exception e) {
						e.printStackTrace();
						msg = handler.obtainMessage();
						msg.what = 99;// 网络出错
						msg.obj = host;
						
						handler.sendMessage(msg);
						

						// This removal is also needed on failure; without it the host would stay
						// claimed and every later post to it would be dropped.
						synchronized (socketMap) {
						if (dosmap.containsKey(host))
							dosmap.remove(host);
						if (brtMap.containsKey(host))
							brtMap.remove(host);
						if (socketMap.containsKey(host))
							socketMap.remove(host);
						}
						if (socket != null) {
							try {
								socket.close();
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}

					}
				}
			}
		};
		new Thread(r).start();
		
	}
	
	/**
	 * Maps a message code to the action expected in the reply; codes 3, 5, 66 and 67 (the light's
	 * switch) expect "control", 4 and 112 (the self-check) "report", and unknown codes give ""
	 * which matches no action.
	 */
	private static String getAction(int what){
		String action="";
		switch(what){
		case 1:action="getinfo";break;
		case 2:action="initdev";break;
		case 3:action="control";break;
		case 4:case 112:action="report";break;
		case 5:case 66:case 67:action="control";break;
		default:break;
		}
		return action;
	}
	
	/**
	 * Claims a host by storing a null placeholder under the lock, so a check and put from two
	 * threads cannot both succeed; the claim lasts until post removes the key.
	 */
	private static boolean reserve(String host) {
		synchronized (socketMap) {
			if (socketMap.containsKey(host))
				return false;
			socketMap.put(host, null);
			return true;
		}
	}
	
	/**
	 * Closes every registered reader, writer and socket, skipping the null placeholders of posts
	 * that have not connected yet. A post blocked in a read on a socket closed here gets an
	 * exception and reports what 99.
	 */
	public static void clean(){
		synchronized (socketMap) {
		//拿到Hashmap中的每一个元素, 把对应的流和Socket关闭.
		Iterator<Map.Entry<String, Socket>> iter = socketMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Socket> entry = iter.next();
			String key = entry.getKey();
			Socket val = entry.getValue();
			try {
				if (brtMap.containsKey(key)
						&& brtMap.get(key) != null) {
					brtMap.get(key).close();
				}
				if (dosmap.containsKey(key)
						&& dosmap.get(key) != null) {
					dosmap.get(key).close();
				}
				if (val != null)
					val.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The maps are cleared even if a close threw, so every host can be claimed again
		// afterwards.
		socketMap.clear();
		brtMap.clear();
		dosmap.clear();
		}
	}
}
