package com.hc.qingcaohe.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.HcPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次使用时的引导页：StartAct 在首次启动时打开它，滑到最后一页点按钮进入主界面。
 */
public class LoadAct extends BaseActivity {

	ViewPager mPager;

	@Override
	protected int getLayoutId() {
		return R.layout.act_load;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		mPager = (ViewPager) findViewById(R.id.viewpager);
		List<View> views = new ArrayList<View>();
		views.add(guideImage(R.drawable.newload1));
		views.add(guideImage(R.drawable.newload3));
		View last = getLayoutInflater().inflate(R.layout.v_load3, null);
		last.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoadAct.this, MainGroupAct.class));
				finish();
			}
		});
		views.add(last);
		mPager.setAdapter(new HcPageAdapter(views));
	}

	private View guideImage(int resId) {
		ImageView img = new ImageView(this);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setImageResource(resId);
		return img;
	}
}
