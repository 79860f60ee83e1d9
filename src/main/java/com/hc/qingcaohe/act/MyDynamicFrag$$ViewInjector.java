/*
 * Binds MyDynamicFrag's header buttons and title, search bar, list container, not-logged-in panel,
 * login button and list to views found in the source. The left and right header buttons, the
 * search bar and the login button all share one onClick target. That target tells them apart by
 * comparing the clicked view with these fields, so each field assignment must stay alongside its
 * listener.
 */
package com.hc.qingcaohe.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class MyDynamicFrag$$ViewInjector<T extends com.hc.qingcaohe.act.MyDynamicFrag> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_left, "field 'top_left' and method 'onClick'");
    target.top_left = finder.castView(view, R.id.top_left, "field 'top_left'");
    // Each of the four clickable views gets its own debouncing listener, and all of them pass the
    // clicked view to the same onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
    target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
    view = finder.findRequiredView(source, R.id.top_right, "field 'top_right' and method 'onClick'");
    target.top_right = finder.castView(view, R.id.top_right, "field 'top_right'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.vSearch, "field 'vSearch' and method 'onClick'");
    target.vSearch = finder.castView(view, R.id.vSearch, "field 'vSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.llList, "field 'llList'");
    target.llList = finder.castView(view, R.id.llList, "field 'llList'");
    view = finder.findRequiredView(source, R.id.llNologin, "field 'llNologin'");
    target.llNologin = finder.castView(view, R.id.llNologin, "field 'llNologin'");
    view = finder.findRequiredView(source, R.id.btnTologin, "field 'btnTologin' and method 'onClick'");
    target.btnTologin = finder.castView(view, R.id.btnTologin, "field 'btnTologin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onClick(v);
        }
      });
    // The list is bound last and gets no click binding; its listeners are set in the fragment.
    view = finder.findRequiredView(source, R.id.lvList, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lvList, "field 'mListView'");
  }

  /**
   * Nulls all eight fields, while the four click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.top_left = null;
    target.top_title = null;
    target.top_right = null;
    target.vSearch = null;
    target.llList = null;
    target.llNologin = null;
    target.btnTologin = null;
    target.mListView = null;
  }
}
