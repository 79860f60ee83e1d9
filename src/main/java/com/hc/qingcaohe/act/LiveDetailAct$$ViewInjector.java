/*
 * Attaches the views of a LiveDetailAct screen to its fields and wires its clicks. inject looks up
 * each id in the source through the Finder, casts the view into the matching field, and gives the
 * back, like and share views a listener that forwards to target.onClick. reset clears the same
 * eight fields that inject fills.
 */
package com.hc.qingcaohe.act;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class LiveDetailAct$$ViewInjector<T extends LiveDetailAct> implements Injector<T> {
    public void inject(Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the quoted text names the field and
        // method that needed it. A layout lacking any of these ids therefore stops injection at
        // that view.
        view = (View) finder.findRequiredView(source, R.id.live_detail_back, "field 'back' and method 'onClick'");
        target.back = finder.castView(view, R.id.live_detail_back, "field 'back'");
        // DebouncingOnClickListener drops a click that comes before the next frame after another
        // one, so a fast double tap reaches onClick once. The view itself is passed on, and
        // onClick matches it by reference.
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
     * Drops the activity's references to the views. The click listeners set in inject are not
     * removed and stay on the views.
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
