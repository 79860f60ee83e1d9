/*
 * Binds the views of PM2p5RankAct's layout to its fields and routes their clicks to its onClick.
 * inject looks up each view by id from the source, casts it into the matching target field, and
 * gives clickable views a DebouncingOnClickListener that forwards the clicked view. reset clears
 * the same fields again. aqi_layout_home gets only a click listener and no field, so the activity
 * looks that view up itself.
 */
package com.hc.qingcaohe.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class PM2p5RankAct$$ViewInjector<T extends PM2p5RankAct> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing, so each of these
    // views must exist in the layout.
    view = finder.findRequiredView(source, R.id.top_left, "field 'top_left' and method 'onClick'");
    target.top_left = finder.castView(view, R.id.top_left, "field 'top_left'");
    // Suppresses rapid repeat clicks, then passes the view on so onClick can compare it with the
    // injected fields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
    target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
    view = finder.findRequiredView(source, R.id.top_right, "field 'top_right' and method 'onClick'");
    target.top_right = finder.castView(view, R.id.top_right, "field 'top_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llPage, "field 'llPage'");
    target.llPage = finder.castView(view, R.id.llPage, "field 'llPage'");
    view = finder.findRequiredView(source, R.id.vChangeOrder, "field 'vChangeOrder' and method 'onClick'");
    target.vChangeOrder = finder.castView(view, R.id.vChangeOrder, "field 'vChangeOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vPTime, "field 'vPTime'");
    target.vPTime = finder.castView(view, R.id.vPTime, "field 'vPTime'");
    view = finder.findRequiredView(source, R.id.lvList, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lvList, "field 'mListView'");
    // The click listener is set here, while initView assigns the aqi_layout_home field with
    // findViewById.
    view = finder.findRequiredView(source, R.id.aqi_layout_home, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls only the fields set in inject; the click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.top_left = null;
    target.top_title = null;
    target.top_right = null;
    target.llPage = null;
    target.vChangeOrder = null;
    target.vPTime = null;
    target.mListView = null;
  }
}
