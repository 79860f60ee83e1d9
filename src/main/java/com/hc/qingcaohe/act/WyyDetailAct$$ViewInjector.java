/*
 * Binds the views of the WyyDetailAct layout to that activity's fields and routes clicks on four
 * of them to its single onClick method. inject runs each lookup in a fixed order, fails on the
 * first id the layout lacks, and stores the cast view on the target. reset clears every bound
 * field again, so inject must run before the fields are read.
 */
package com.hc.qingcaohe.act;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class WyyDetailAct$$ViewInjector<T extends com.hc.qingcaohe.act.WyyDetailAct> implements ButterKnife.Injector<T> {
  /**
   * The Finder abstracts where views are looked up, and source is the object it searches, here the
   * activity's view hierarchy.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent; the quoted text names the field and method in
    // that error so the missing binding can be located.
    view = finder.findRequiredView(source, R.id.top_left, "field 'top_left' and method 'onClick'");
    target.top_left = (Button) finder.castView(view, R.id.top_left, "field 'top_left'");
    // The debouncing listener ignores taps that arrive before a previous debounced click has been
    // handled, so a double tap calls onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_right, "field 'top_right' and method 'onClick'");
    target.top_right = (Button) finder.castView(view, R.id.top_right, "field 'top_right'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title' and method 'onClick'");
    target.top_title = (TextView) finder.castView(view, R.id.top_title, "field 'top_title'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Only display views are bound from here on; company_name, main_products, data_sources,
    // sulfur_dioxide and list get no click listener.
    view = finder.findRequiredView(source, R.id.company_name, "field 'company_name'");
    target.company_name = (TextView) finder.castView(view, R.id.company_name, "field 'company_name'");
    view = finder.findRequiredView(source, R.id.wyy_detail_keep, "field 'wyy_detail_keep' and method 'onClick'");
    target.wyy_detail_keep = (TextView) finder.castView(view, R.id.wyy_detail_keep, "field 'wyy_detail_keep'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.main_products, "field 'main_products'");
    target.main_products = (TextView) finder.castView(view, R.id.main_products, "field 'main_products'");
    view = finder.findRequiredView(source, R.id.data_sources, "field 'data_sources'");
    target.data_sources = (TextView) finder.castView(view, R.id.data_sources, "field 'data_sources'");
    view = finder.findRequiredView(source, R.id.sulfur_dioxide, "field 'sulfur_dioxide'");
    target.sulfur_dioxide = (TextView) finder.castView(view, R.id.sulfur_dioxide, "field 'sulfur_dioxide'");
    // The field name differs from the id, so the error text refers to 'list' while the lookup uses
    // home_wyy_detail_list.
    view = finder.findRequiredView(source, R.id.home_wyy_detail_list, "field 'list'");
    target.list = (ListView) finder.castView(view, R.id.home_wyy_detail_list, "field 'list'");
  }

  /**
   * Only the fields are nulled; the click listeners set in inject stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.top_left = null;
    target.top_right = null;
    target.top_title = null;
    target.company_name = null;
    target.wyy_detail_keep = null;
    target.main_products = null;
    target.data_sources = null;
    target.sulfur_dioxide = null;
    target.list = null;
  }
}
