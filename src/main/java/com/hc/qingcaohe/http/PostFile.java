package com.hc.qingcaohe.http;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.data.HbpInfo;
import com.hc.qingcaohe.utils.LOG;
import com.hc.qingcaohe.utils.SettingHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Uploads one picture as multipart/form-data. The reply goes to the handler as what=8 with the
 * parsed HbpInfo (its type taken from the "type" field), a failure as what=-8 with arg1=type.
 */
public class PostFile {
	private static final String LINE_END = "\r\n";
	private Handler mHandler;

	public PostFile(Handler handler) {
		mHandler = handler;
	}

	public void post(String url, Map<String, String> params, Bitmap bmp) throws IOException {
		int type = params.containsKey("type") ? Integer.parseInt(params.get("type")) : 0;
		HttpURLConnection conn = null;
		try {
			String boundary = "----HcFormBoundary" + System.currentTimeMillis();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			conn.setRequestProperty("account", SettingHelper.getAccount(HCApplication.getInstance()));
			conn.setRequestProperty("sessiontoken", SettingHelper.getSessiontoken(HCApplication.getInstance()));

			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				sb.append("--").append(boundary).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"").append(LINE_END);
				sb.append(LINE_END).append(e.getValue()).append(LINE_END);
			}
			sb.append("--").append(boundary).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"image.jpg\"").append(LINE_END);
			sb.append("Content-Type: image/jpeg").append(LINE_END).append(LINE_END);
			ByteArrayOutputStream image = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, image);

			OutputStream out = conn.getOutputStream();
			try {
				out.write(sb.toString().getBytes("UTF-8"));
				out.write(image.toByteArray());
				out.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			} finally {
				out.close();
			}

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				String reply = readAll(conn);
				LOG.D("###post file rec data-->" + reply);
				HbpInfo info = new HbpInfo(reply);
				info.setType(type);
				mHandler.sendMessage(mHandler.obtainMessage(8, info));
			} else {
				fail(type);
			}
		} catch (IOException e) {
			fail(type);
			throw e;
		} catch (Exception e) {
			// the reply was not the expected JSON
			e.printStackTrace();
			fail(type);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readAll(HttpURLConnection conn) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		InputStream in = conn.getInputStream();
		try {
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return bos.toString("UTF-8");
	}

	private void fail(int type) {
		Message msg = mHandler.obtainMessage(-8);
		msg.arg1 = type;
		mHandler.sendMessage(msg);
	}
}
