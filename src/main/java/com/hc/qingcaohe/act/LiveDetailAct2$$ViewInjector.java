/*
 * Attaches the views of a LiveDetailAct2 screen to its fields and wires its clicks. inject finds
 * each id in the source, casts the view into its field, and routes the back, like and share views
 * to target.onClick. reset nulls those same eight fields.
 */
package com.hc.qingcaohe.act;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class LiveDetailAct2$$ViewInjector<T extends LiveDetailAct2> implements Injector<T> {
    public void inject(Finder finder, final T target, Object source) {
        View view;
        // A missing id makes findRequiredView fail, using the quoted text to name the field and
        // method that required the view.
        view = (View) finder.findRequiredView(source, R.id.live_detail_back, "field 'back' and method 'onClick'");
        target.back = finder.castView(view, R.id.live_detail_back, "field 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.title = finder.castView((View) finder.findRequiredView(source, R.id.live_detail_title, "field 'title'"), R.id.live_detail_title, "field 'title'");
        target.num = finder.castView((View) finder.findRequiredView(source, R.id.live_detail_likenum, "field 'num'"), R.id.live_detail_likenum, "field 'num'");
        target.img_like = finder.castView((View) finder.findRequiredView(source, R.id.live_img_like, "field 'img_like'"), R.id.live_img_like, "field 'img_like'");
        target.webview = finder.castView((View) finder.findRequiredView(source, R.id.live_detail_web, "field 'webview'"), R.id.live_detail_web, "field 'webview'");
        view = (View) finder.findRequiredView(source, R.id.live_detail_like, "field 'live_detail_like' and method 'onClick'");
        target.live_detail_like = finder.castView(view, R.id.live_detail_like, "field 'live_detail_like'");
        // The debouncing listener ignores a click that arrives before the next frame after the
        // previous one. The clicked view is passed through unchanged so that onClick can compare
        // it against its fields.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.live_detail_tit_layout = finder.castView((View) finder.findRequiredView(source, R.id.live_detail_tit_layout, "field 'live_detail_tit_layout'"), R.id.live_detail_tit_layout, "field 'live_detail_tit_layout'");
        view = (View) finder.findRequiredView(source, R.id.live_detail_share, "field 'share' and method 'onClick'");
        target.share = finder.castView(view, R.id.live_detail_share, "field 'share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the field references only. Listeners attached in inject remain on the views.
     */
    public void reset(T target) {
        target.back = null;
        target.title = null;
        target.num = null;
        target.img_like = null;
        target.webview = null;
        target.live_detail_like = null;
        target.live_detail_tit_layout = null;
        target.share = null;
    }
}
