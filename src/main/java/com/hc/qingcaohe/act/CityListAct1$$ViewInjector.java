/*
 * Binds the five views CityListAct1 reads from its layout and sends clicks on three of them to its
 * single onClick method, using ButterKnife's Injector contract. inject looks up each id in source
 * through the Finder, stores the cast view in the target's package-visible field, and attaches a
 * DebouncingOnClickListener where a click handler is declared. reset clears the same five fields.
 */
package com.hc.qingcaohe.act;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class CityListAct1$$ViewInjector<T extends CityListAct1> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when source has no view with this id, and
    // castView fails the same way when the view does not fit the field's type, so a layout without
    // any of these ids stops injection.
    view = finder.findRequiredView(source, R.id.top_left, "field 'top_left' and method 'onClick'");
    target.top_left = finder.castView(view, R.id.top_left, "field 'top_left'");
    // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession; each
    // listener passes the clicked view, which onClick compares against the injected fields.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_right, "field 'top_right' and method 'onClick'");
    target.top_right = finder.castView(view, R.id.top_right, "field 'top_right'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
    target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
    view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch' and method 'onClick'");
    target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
  }

  /**
   * Nulls exactly the five fields inject set and leaves the listeners on the views; the target
   * must not use these fields again until inject runs.
   */
  @Override public void reset(T target) {
    target.top_left = null;
    target.top_right = null;
    target.top_title = null;
    target.etSearch = null;
    target.gridview = null;
  }
}
