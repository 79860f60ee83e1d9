/*
 * Binds the six widgets of HomeWyyAct's layout to its fields and sends clicks on the three header
 * views to its onClick method. inject runs against the inflated layout, and reset nulls the same
 * six fields so the activity no longer holds the views.
 */
package com.hc.qingcaohe.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class HomeWyyAct$$ViewInjector<T extends HomeWyyAct> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids fails here with the
   * description string naming the field. The view is then cast to that field's declared widget
   * type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.top_left, "field 'top_left' and method 'onClick'");
    target.top_left = (Button) finder.castView(view, R.id.top_left, "field 'top_left'");
    // DebouncingOnClickListener drops repeated clicks fired in rapid succession, so a quick double
    // tap on back or map reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.top_right, "field 'top_right' and method 'onClick'");
    target.top_right = (Button) finder.castView(view, R.id.top_right, "field 'top_right'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.top_title, "field 'top_title' and method 'onClick'");
    target.top_title = (TextView) finder.castView(view, R.id.top_title, "field 'top_title'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The search box, list and empty-state label get no listeners here; HomeWyyAct attaches its
    // text watcher and adapter itself.
    view = (View) finder.findRequiredView(source, R.id.wyy_etSearch, "field 'etSearch'");
    target.etSearch = (EditText) finder.castView(view, R.id.wyy_etSearch, "field 'etSearch'");
    view = (View) finder.findRequiredView(source, R.id.home_wyy_list, "field 'list'");
    target.list = (ListView) finder.castView(view, R.id.home_wyy_list, "field 'list'");
    view = (View) finder.findRequiredView(source, R.id.tv_null, "field 'tv_null'");
    target.tv_null = (TextView) finder.castView(view, R.id.tv_null, "field 'tv_null'");
  }

  @Override public void reset(T target) {
    target.top_left = null;
    target.top_right = null;
    target.top_title = null;
    target.etSearch = null;
    target.list = null;
    target.tv_null = null;
  }
}
