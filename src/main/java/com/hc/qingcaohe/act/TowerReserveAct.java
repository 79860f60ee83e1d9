/*
 * Drives a booking screen in which three option panels act as a single-choice group and minus and
 * plus buttons change a quantity. Choosing a panel swaps the preview image and highlights that
 * panel. onCreate binds each view and registers this activity as the shared click listener, and
 * onClick dispatches on the clicked view's id.
 */
package com.hc.qingcaohe.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.R;

public class TowerReserveAct extends BaseActivity implements View.OnClickListener
{
	private LinearLayout cut,add,suit1,suit2,suit3;
	private ImageView back,imgbg;
	private TextView number,suittext1,suittext2,suittext3;
	/**
	 * Scratch copy of the quantity. onClick reloads it from the displayed text before each change,
	 * so the text view, not this field, holds the value between clicks.
	 */
	private int count;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kqt_yd_back:this.finish();break;
		// Each option case gives its own panel the selected background and white text, and resets
		// the other two panels to the plain background and the other text color, so exactly one
		// panel looks selected. Option 1 shows its own image, while options 2 and 3 show the same
		// one.
		case R.id.kqt_yd_suit1_bg:imgbg.setImageResource(R.drawable.kqtwm_cion);suit1.setBackgroundResource(R.drawable.bkbg_xz_icon);
		suit2.setBackgroundResource(R.drawable.bkbg_icon);suit3.setBackgroundResource(R.drawable.bkbg_icon);
		suittext1.setTextColor(Color.parseColor("#ffffff"));suittext2.setTextColor(Color.parseColor("#757474"));suittext3.setTextColor(Color.parseColor("#757474"));break;
		case R.id.kqt_yd_suit2_bg:imgbg.setImageResource(R.drawable.kqtjq_icon);suit2.setBackgroundResource(R.drawable.bkbg_xz_icon);
		suit1.setBackgroundResource(R.drawable.bkbg_icon);suit3.setBackgroundResource(R.drawable.bkbg_icon);
		suittext2.setTextColor(Color.parseColor("#ffffff"));suittext1.setTextColor(Color.parseColor("#757474"));suittext3.setTextColor(Color.parseColor("#757474"));break;
		case R.id.kqt_yd_suit3_bg:imgbg.setImageResource(R.drawable.kqtjq_icon);suit3.setBackgroundResource(R.drawable.bkbg_xz_icon);
		suit1.setBackgroundResource(R.drawable.bkbg_icon);suit2.setBackgroundResource(R.drawable.bkbg_icon);
		suittext3.setTextColor(Color.parseColor("#ffffff"));suittext1.setTextColor(Color.parseColor("#757474"));suittext2.setTextColor(Color.parseColor("#757474"));break;
		// Minus stops at 1: from 3 it shows 2, and from 1 it stays 1. The text must hold an
		// integer for parseInt to succeed.
		case R.id.kqt_yd_count_cut:count=Integer.parseInt(number.getText().toString().trim());if(count>1){count--;}number.setText(""+count);break;
		// Plus has no upper limit: from 5 it shows 6.
		case R.id.kqt_yd_count_add:count=Integer.parseInt(number.getText().toString().trim());count++;number.setText(""+count);break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kqtreservepage1);
		// This value is not written to the number view, so the text shown comes from the layout
		// until the first minus or plus click.
		count=1;
		
		back=(ImageView)findViewById(R.id.kqt_yd_back);back.setOnClickListener(this);
		
		imgbg=(ImageView)findViewById(R.id.kqt_yd_imgicon);imgbg.setOnClickListener(this);
		suit1=(LinearLayout)findViewById(R.id.kqt_yd_suit1_bg);suit1.setOnClickListener(this);
		suit2=(LinearLayout)findViewById(R.id.kqt_yd_suit2_bg);suit2.setOnClickListener(this);
		suit3=(LinearLayout)findViewById(R.id.kqt_yd_suit3_bg);suit3.setOnClickListener(this);
		suittext1=(TextView)findViewById(R.id.kqt_yd_suit1_text);suittext2=(TextView)findViewById(R.id.kqt_yd_suit2_text);
		suittext3=(TextView)findViewById(R.id.kqt_yd_suit3_text);
		add=(LinearLayout)findViewById(R.id.kqt_yd_count_add);add.setOnClickListener(this);
		cut=(LinearLayout)findViewById(R.id.kqt_yd_count_cut);cut.setOnClickListener(this);
		number=(TextView)findViewById(R.id.kqt_yd_count_text);
	}

}
