/*
 * Binds the main tab screen's views for ButterKnife. inject looks up each view by id in the given
 * source, casts it to the target's field type and stores it. It also attaches click handlers to
 * the four tab check boxes. reset nulls the same six fields so the target no longer holds the
 * views.
 */
package com.hc.qingcaohe.act;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class MainGroupAct$$ViewInjector<T extends com.hc.qingcaohe.act.MainGroupAct> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears only in the error ButterKnife raises when the id is absent
    // from the layout, so a missing tab view fails at inject time rather than later as a null
    // field.
    view = (View) finder.findRequiredView(source, R.id.cb0, "field 'cb0' and method 'onClick'");
    target.cb0 = (CheckBox) finder.castView(view, R.id.cb0, "field 'cb0'");
    // Each tab box gets its own debouncing listener that forwards to the single onClick, which
    // tells the tabs apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.cb1, "field 'cb1' and method 'onClick'");
    target.cb1 = (CheckBox) finder.castView(view, R.id.cb1, "field 'cb1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.cb2, "field 'cb2' and method 'onClick'");
    target.cb2 = (CheckBox) finder.castView(view, R.id.cb2, "field 'cb2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.cb3, "field 'cb3' and method 'onClick'");
    target.cb3 = (CheckBox) finder.castView(view, R.id.cb3, "field 'cb3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // These two views are bound but get no listener.
    view = (View) finder.findRequiredView(source, R.id.vRedp1, "field 'vRedp1'");
    target.vRedp1 = (ImageView) finder.castView(view, R.id.vRedp1, "field 'vRedp1'");
    view = (View) finder.findRequiredView(source, R.id.live_title, "field 'live_title'");
    target.live_title = (LinearLayout) finder.castView(view, R.id.live_title, "field 'live_title'");
  }

  @Override public void reset(T target) {
    target.cb0 = null;
    target.cb1 = null;
    target.cb2 = null;
    target.cb3 = null;
    target.vRedp1 = null;
    target.live_title = null;
  }
}
