/*
 * Binds CityListAct's header buttons, title, search box and list to its fields from source, and
 * routes clicks on both header buttons to target.onClick, which tells them apart by comparing the
 * view. reset clears all five fields.
 */
package com.hc.qingcaohe.act;

import android.view.View;

import butterknife.ButterKnife;

import com.hc.qingcaohe.R;

public class CityListAct$$ViewInjector<T extends com.hc.qingcaohe.act.CityListAct> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with this description, naming the field and the
    // method that need it.
    view = finder.findRequiredView(source, R.id.top_left, "field 'top_left' and method 'onClick'");
    target.top_left = finder.castView(view, R.id.top_left, "field 'top_left'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_right, "field 'top_right' and method 'onClick'");
    target.top_right = finder.castView(view, R.id.top_right, "field 'top_right'");
    // Debouncing drops a rapid second tap, so onClick, which starts another activity and finishes
    // this one, runs once per tap burst.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
    target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
    view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.lvList1, "field 'lvList1'");
    target.lvList1 = finder.castView(view, R.id.lvList1, "field 'lvList1'");
  }

  @Override public void reset(T target) {
    target.top_left = null;
    target.top_right = null;
    target.top_title = null;
    target.etSearch = null;
    target.lvList1 = null;
  }
}
