package com.hc.qingcaohe.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.hc.qingcaohe.TestServer;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.MD5Util;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.data.RLogin;

import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class A12ShotTmp {
	@BeforeClass
	public static void s() { TestServer.start(); }

	static void shot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 720, 1280);
		Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("/tmp/a12shot/" + name + ".png"));
	}

	@Test
	public void shots() throws Exception {
		final RLogin[] got = new RLogin[1];
		HcData.getInstance().addObserver((o, d) -> { if (d instanceof RLogin) got[0] = (RLogin) d; });
		HcData.getInstance().login(0, "13800138000", MD5Util.getMD5("123456"), "i", "t");
		while (got[0] == null) { Thread.sleep(20); ShadowLooper.idleMainLooper(); }
		android.content.Context c = RuntimeEnvironment.getApplication();
		SettingHelper.setAccount(c, "13800138000"); SettingHelper.setSessiontoken(c, got[0].sessiontoken); SettingHelper.setLoginState(c, true);
		HcData.getInstance().attent("13800138000", 1, 1, 0);
		Thread.sleep(500); ShadowLooper.idleMainLooper();
		HcData.getInstance().joinIn("13800138000", 1, 1); Thread.sleep(300); ShadowLooper.idleMainLooper();
		HcData.getInstance().joinIn("13800138000", 1, 0); Thread.sleep(300); ShadowLooper.idleMainLooper();
		MessageAct m = Robolectric.buildActivity(MessageAct.class, new Intent(c, MessageAct.class)).setup().get();
		for (int i = 0; i < 30; i++) { Thread.sleep(30); ShadowLooper.idleMainLooper(); }
		shot(m, "centre");
		NewsMessageAct n = Robolectric.buildActivity(NewsMessageAct.class, new Intent(c, NewsMessageAct.class)).setup().get();
		ShadowLooper.idleMainLooper();
		shot(n, "news");
		MessageActD d = Robolectric.buildActivity(MessageActD.class, new Intent(c, MessageActD.class)).setup().get();
		for (int i = 0; i < 30; i++) { Thread.sleep(30); ShadowLooper.idleMainLooper(); }
		shot(d, "boxd");
	}
}
