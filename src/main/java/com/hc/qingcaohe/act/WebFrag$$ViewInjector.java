/*
 * Binds WebFrag's title-bar button, title text and web view into its fields, and routes clicks on
 * the button to the fragment's onClick. reset clears the same three fields that inject fills.
 */
package com.hc.qingcaohe.act;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class WebFrag$$ViewInjector<T extends WebFrag> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is used in ButterKnife's error when the id is missing from the
        // layout, so a missing view fails here instead of leaving the field null.
        view = (View) finder.findRequiredView(source, R.id.top_left, "field 'top_left' and method 'onClick'");
        target.top_left = finder.castView(view, R.id.top_left, "field 'top_left'");
        // DebouncingOnClickListener filters out clicks repeated in quick succession before handing
        // the view to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
        target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
        view = (View) finder.findRequiredView(source, R.id.webView1, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.webView1, "field 'mWebView'");
    }

    @Override public void reset(T target) {
        target.top_left = null;
        target.top_title = null;
        target.mWebView = null;
    }
}
