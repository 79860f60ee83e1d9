/*
 * Binds the views of a HomeFrag layout to the fragment's fields, sends clicks on top_left,
 * top_right and top_title to its onClick, and reset undoes the binding.
 */
package com.hc.qingcaohe.act;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.utils.UtilsIndicatorView;

public class HomeFrag$$ViewInjector<T extends HomeFrag> implements ButterKnife.Injector<T> {

  /**
   * Each required view is looked up by id in source and cast to its field's type. ButterKnife
   * throws if an id is missing, and the quoted description names the field in that error. Views
   * are bound one after another, so a failure stops binding partway through.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_left, "field 'top_left' and method 'onClick'");
    target.top_left = finder.castView(view, R.id.top_left, "field 'top_left'");
    // DebouncingOnClickListener drops a click that follows another one too quickly, so a double
    // tap reaches onClick once; target is final so the anonymous listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_right, "field 'top_right' and method 'onClick'");
    target.top_right = finder.castView(view, R.id.top_right, "field 'top_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_indicate, "field 'main_indicate'");
    target.main_indicate = finder.castView(view, R.id.main_indicate, "field 'main_indicate'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title' and method 'onClick'");
    target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_bg, "field 'top_bg'");
    target.top_bg = finder.castView(view, R.id.top_bg, "field 'top_bg'");
    view = finder.findRequiredView(source, R.id.rll_bg, "field 'rll_bg'");
    target.rll_bg = finder.castView(view, R.id.rll_bg, "field 'rll_bg'");
    view = finder.findRequiredView(source, R.id.ivtop_f, "field 'ivtop_f'");
    // ivtop_f is declared as a plain View, so no cast is needed.
    target.ivtop_f = view;
    view = finder.findRequiredView(source, R.id.vp1, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.vp1, "field 'mPager'");
  }

  /**
   * Clears all eight bound fields so the fragment keeps no reference to a discarded view
   * hierarchy.
   */
  @Override public void reset(T target) {
    target.top_left = null;
    target.top_right = null;
    target.main_indicate = null;
    target.top_title = null;
    target.top_bg = null;
    target.rll_bg = null;
    target.ivtop_f = null;
    target.mPager = null;
  }
}
