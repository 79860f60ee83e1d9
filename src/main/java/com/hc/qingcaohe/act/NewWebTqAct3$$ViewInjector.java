/*
 * Binds the title-bar and web-view fields of a NewWebTqAct3 to views found by id, and sends clicks
 * on three of those views to its onClick. inject can only run once the layout exists, because
 * every lookup is required and fails with the given field description when the id is absent. reset
 * clears the same five fields again.
 */
package com.hc.qingcaohe.act;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class NewWebTqAct3$$ViewInjector<T extends NewWebTqAct3> implements
		ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		// One scratch reference is reused throughout: each block looks a view up, casts it into
		// the target field, then may attach a listener to that same view.
		View view;
		view = (View) finder.findRequiredView(source, R.id.top_left,
				"field 'top_left' and method 'onClick'");
		target.top_left = (Button) finder.castView(view, R.id.top_left,
				"field 'top_left'");
		// The debouncing listener drops a second click that arrives before the first has been
		// handled, then forwards to the target's single onClick, which tells the views apart by
		// identity.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.top_title,
				"field 'top_title' and method 'onClick'");
		target.top_title = (TextView) finder.castView(view, R.id.top_title,
				"field 'top_title'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// top_bg and mWebView are only assigned; neither gets a listener.
		view = (View) finder.findRequiredView(source, R.id.top_bg,
				"field 'top_bg'");
		target.top_bg = (RelativeLayout) finder.castView(view, R.id.top_bg,
				"field 'top_bg'");
		view = (View) finder.findRequiredView(source, R.id.top_right,
				"field 'top_right' and method 'onClick'");
		target.top_right = (Button) finder.castView(view, R.id.top_right,
				"field 'top_right'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.webView1,
				"field 'mWebView'");
		target.mWebView = (WebView) finder.castView(view, R.id.webView1,
				"field 'mWebView'");
	}

	@Override
	public void reset(T target) {
		target.top_left = null;
		target.top_title = null;
		target.top_bg = null;
		target.top_right = null;
		target.mWebView = null;
	}
}
