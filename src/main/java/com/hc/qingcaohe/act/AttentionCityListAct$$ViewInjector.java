/*
 * Binds the three title-bar views of AttentionCityListAct to its fields and sends clicks on the
 * left and right views to its onClick, each through a debouncing listener. The findRequiredView
 * calls throw, naming the given description, if an id is missing from the layout. reset sets the
 * three fields back to null.
 */
package com.hc.qingcaohe.act;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class AttentionCityListAct$$ViewInjector<T extends AttentionCityListAct>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_left, "field 'top_left' and method 'onClick'");
    target.top_left = finder.castView(view, R.id.top_left, "field 'top_left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
    target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
    // The layout id is top_right, but the field filled is top_rigt, which is the name the activity
    // declares.
    view = finder.findRequiredView(source, R.id.top_right, "field 'top_rigt' and method 'onClick'");
    target.top_rigt = finder.castView(view, R.id.top_right, "field 'top_rigt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.top_left = null;
    target.top_title = null;
    target.top_rigt = null;
  }
}
