/*
 * Binds BmListAct's three title-bar views to its fields through required lookups and sends
 * debounced clicks on the left view to onClick. reset sets the three fields back to null.
 */
package com.hc.qingcaohe.act;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class BmListAct$$ViewInjector<T extends BmListAct> implements ButterKnife.Injector<T> {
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
    // top_right is only bound; this injector gives it no click listener.
    view = finder.findRequiredView(source, R.id.top_right, "field 'top_right'");
    target.top_right = finder.castView(view, R.id.top_right, "field 'top_right'");
  }

  @Override public void reset(T target) {
    target.top_left = null;
    target.top_title = null;
    target.top_right = null;
  }
}
