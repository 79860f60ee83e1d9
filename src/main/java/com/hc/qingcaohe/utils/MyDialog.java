/*
 * A Dialog subclass that shows a separate inner Dialog, styled and built from
 * tv_msg_dialog_layout, instead of its own window. The close image dismisses that inner dialog.
 */
package com.hc.qingcaohe.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.hc.qingcaohe.R;

public class MyDialog extends Dialog{

	Dialog dialog;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inner dialog is only created in onCreate, using the context given to the constructor.
		dialog = new Dialog(context,R.style.myDialog);
		dialog.setContentView(R.layout.tv_msg_dialog_layout);
		ImageView imageView=(ImageView)dialog.findViewById(R.id.lat_check_close);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
	}
    public MyDialog(Context con) {
		super(con);
		context = con;
	}
    
    
	@Override
	public void show(){
		// onCreate is called by hand on the first show to build the inner dialog. super.show is
		// never called, so this outer dialog's own window stays hidden.
		if (dialog == null) {
			onCreate(null);
		}
		dialog.show();
	}
	
	@Override
	public void dismiss(){
		// dialog is null until the first show, so dismiss must come after show.
		dialog.dismiss();
	}
}
