/*
 * Binds the warning-details screen's left, right and title views and its list to HomeWcwAct by id.
 * Each of the three top views gets a debouncing listener that forwards to the activity's onClick,
 * which decides by identity what each click does. reset clears the four fields so the activity
 * drops its references to these views.
 */
package com.hc.qingcaohe.act;

import android.view.View;

import butterknife.ButterKnife;

import com.hc.qingcaohe.R;

public class HomeWcwAct$$ViewInjector<T extends com.hc.qingcaohe.act.HomeWcwAct> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The title is made clickable here as well, even though the activity declares it as a
    // TextView.
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title' and method 'onClick'");
    target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The view is cast to SListView, the type of the target field, so a different view type under
    // this id fails the cast.
    view = finder.findRequiredView(source, R.id.home_wcw_list, "field 'list'");
    target.list = finder.castView(view, R.id.home_wcw_list, "field 'list'");
  }

  @Override public void reset(T target) {
    target.top_left = null;
    target.top_right = null;
    target.top_title = null;
    target.list = null;
  }
}
