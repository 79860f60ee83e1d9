/*
 * Binds AboutAct's view fields from the layout and routes clicks to its onClick. inject finds each
 * view by id, casts it to the field's type and assigns it; four of the views also get a click
 * listener calling target.onClick with the clicked view, which onClick tells apart by id. reset
 * sets every bound field back to null.
 */
package com.hc.qingcaohe.act;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class AboutAct$$ViewInjector<T extends AboutAct> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when the id is not found, quoting the description string, so a layout
   * missing any of these ids fails here rather than later with a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.about_tv_site, "field 'about_tv_site' and method 'onClick'");
    target.about_tv_site = finder.castView(view, R.id.about_tv_site, "field 'about_tv_site'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_tv_weibo, "field 'about_tv_weibo' and method 'onClick'");
    target.about_tv_weibo = finder.castView(view, R.id.about_tv_weibo, "field 'about_tv_weibo'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_tv_wechat, "field 'about_tv_wechat' and method 'onClick'");
    target.about_tv_wechat = finder.castView(view, R.id.about_tv_wechat, "field 'about_tv_wechat'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // top_title is bound without a listener, unlike the clickable views.
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
    target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
    view = finder.findRequiredView(source, R.id.top_left, "field 'top_left' and method 'onClick'");
    target.top_left = finder.castView(view, R.id.top_left, "field 'top_left'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // about_tv_1 is also bound without a listener; AboutAct uses it for the version text.
    view = finder.findRequiredView(source, R.id.about_tv_1, "field 'about_tv_1'");
    target.about_tv_1 = finder.castView(view, R.id.about_tv_1, "field 'about_tv_1'");
  }

  /**
   * Nulling the fields releases the target's references to the views.
   */
  @Override public void reset(T target) {
    target.about_tv_site = null;
    target.about_tv_weibo = null;
    target.about_tv_wechat = null;
    target.top_title = null;
    target.top_left = null;
    target.about_tv_1 = null;
  }
}
